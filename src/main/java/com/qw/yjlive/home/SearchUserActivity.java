/*
 * Lets the user look up another user by a typed query and opens that user's detail screen.
 * findView wires the back, search, clear and cancel buttons and the keyboard action key, so the
 * search button and the Enter key both reach searchUser. loadData picks the hint and not-found
 * text from the current user's sex, so it must run before a failed search can show the right
 * toast. searchUser sends the trimmed query through httpClient and, when the reply carries a
 * usable user id, starts AnchorDetailActivity with that id as a long extra.
 */
package com.qw.yjlive.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.BaseActivity;
import com.sdk.keepbackground.R;

import app.api.ApiClient;
import app.api.ToastUtils;
import app.api.UserManager;

public class SearchUserActivity extends BaseActivity {

    public EditText searchEdit;
    /**
     * Set in loadData to one of two string resources, chosen by isWoman.
     */
    public String hintText;
    /**
     * Toast text shown when a search finds no user; also set in loadData.
     */
    public String resultHint;
    /**
     * Stays false when there is no user info, so the man-variant strings are the default.
     */
    public boolean isWoman=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    public boolean keyboardEnable() {
        return false;
    }

    @Override
    public void findView(View view) {
        searchEdit = view.findViewById(R.id.search_edit);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(com.hyphenate.easeui.R.id.tv_cancel).setOnClickListener(this);

        // Several IME actions and a hardware Enter key-down all start a search. The event can be
        // null for IME actions, hence the null check. Returning true consumes the action, and
        // false leaves any other action to the editor.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    ||actionId == EditorInfo.IME_ACTION_DONE
                    ||actionId == EditorInfo.IME_ACTION_GO
                    ||actionId == EditorInfo.IME_ACTION_NEXT
                    ||actionId == EditorInfo.IME_ACTION_SEND
                    ||(event!=null&&event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                //处理事件
                searchUser();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.iv_close:
               // Clears the query only; no search is sent.
               searchEdit.setText("");
               break;
           case R.id.iv_back:
               finish();
               break;
           case R.id.tv_search:
               searchUser();
               break;
           // Unlike the back button, cancel hides the soft keyboard before closing.
           case com.hyphenate.easeui.R.id.tv_cancel:
               KeyboardUtils.hideSoftInput(this);
               finish();
               break;

       }
    }

    @Override
    public void loadData() {
        UserDetailInfoBean userInfo=UserManager.getInstance().getUserInfo();
        if(userInfo!=null){
            // A sex value of "0" sets isWoman; any other value, or no user info, keeps it false.
            isWoman=TextUtils.equals("0",userInfo.getSex());
        }
        hintText=isWoman?getResources().getString(com.hyphenate.easeui.R.string.search_user_hint_woman):getResources().getString(com.hyphenate.easeui.R.string.search_user_hint_man);
        resultHint=isWoman?getResources().getString(com.hyphenate.easeui.R.string.search_user_result_hint_woman):getResources().getString(com.hyphenate.easeui.R.string.search_user_result_hint_man);
        searchEdit.setHint(hintText);
    }



    public final void searchUser(){
        // The text is trimmed, so whitespace-only input counts as empty and sends no request.
        String s =searchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            return;
        }
        httpClient.searchUser(s,new ApiClient.ResultCallback<NetBaseResponseBean>(){

            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                // The data is read as a gson LinkedTreeMap, and userId is cast to String, so the
                // reply must carry the id as a JSON string.
                LinkedTreeMap data = (LinkedTreeMap) response.getData();
                String userId = (String) data.get("userId");
                if(TextUtils.isEmpty(userId)){
                    ToastUtils.showToast(resultHint);
                    return;
                }

                // An empty id and the id "0" are both treated as no match and show resultHint.
                if("0".equals(userId)){
                    ToastUtils.showToast(resultHint);
                   return;
                }

                Intent intent=new Intent(SearchUserActivity.this, AnchorDetailActivity.class);
                // The id is passed as a long extra (for example "12345" becomes 12345L), so the
                // receiver must read "anchor_id" with a long getter.
                intent.putExtra("anchor_id", Long.parseLong(userId));
                startActivity(intent);
            }
            @Override
            public void onError(String message) {
                // API errors are shown to the user with the callback's message unchanged.
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {

            }

        });
    }
}
