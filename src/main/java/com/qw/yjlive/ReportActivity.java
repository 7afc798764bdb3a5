/*
 * Builds a report against another user: a list of report types, a short description, a row of
 * screenshot tiles, and an option to blacklist the same user. loadReportTypes fetches the
 * "business_report" dictionary and turns each entry into a RadioButton whose view id is the
 * entry's value. Each ReportPicView tile sends back its current list through a callback, and
 * showPics rebuilds the row from that list. submitReport reads the uploaded image urls from
 * UserManager's row-uri map. The UserManager caches are cleared when the views are set up and
 * again in onDestroy, so each visit starts with an empty image map.
 */
package com.qw.yjlive;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.ReportAddRequestBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.yjlive.widget.ReportPicView;

import app.api.ApiClient;
import app.api.LogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ScreenUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {
  /**
   * This key holds the reported user's id as a long; mReportUserId stays 0 when there are no
   * extras.
   */
  private static final String EXTRA_BUNDLE = "extra_bundle";
  public RadioGroup mReportTypeGroup;
  public LinearLayout mPicContainer;
  public ImageButton mBlacklistSwitch;
  public Button mConfirmButton;

  public long mReportUserId;

  public EditText mDescriptionEdit;
  public TextView countView;

  public LinearLayout.LayoutParams mLayoutParams;
  //举报时是否同时拉黑(默认否 env=false)
  public boolean env = false;

  @Override
  public int getLayoutId() {
    return R.layout.activity_presonal_report;
  }

  @Override
  public void findView(View view) {
    // The caches are cleared before any tile exists, so leftover uploads from an earlier report
    // are not sent.
    UserManager.getInstance().clearCaches();
    mReportTypeGroup = view.findViewById(R.id.type_group);

    mDescriptionEdit = view.findViewById(R.id.tv_edittext);
    mPicContainer = view.findViewById(R.id.ll_photo_container);
    mBlacklistSwitch = view.findViewById(R.id.swit);
    mConfirmButton = view.findViewById(R.id.btn_confirm);
    countView = view.findViewById(R.id.tv_count);

    setSwitchState(env);
    mBlacklistSwitch.setOnClickListener(this);
    mConfirmButton.setOnClickListener(this);

    RowsBean rowsBean = new RowsBean();
    rowsBean.setType("1001");
    rowsBean.setAlbumUrl("local_url");
    rowsBean.setPath("local_path");
    // One quarter of the screen width left after two 15dp margins, e.g. 1080px at density 3: (1080
    // - 45*2) / 4 = 247.5, which becomes 247px.
    int itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 15.0F) * 2) / 4.0F);
    mLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    mPicContainer.setOrientation(LinearLayout.HORIZONTAL);

    // The row starts with a single tile of type "1001" built above.
    addPicView(rowsBean);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if(v==mBlacklistSwitch){
      // Each tap flips the blacklist choice, and the icon is redrawn to match.
      env=!env;
      setSwitchState(env);
    }else if(v==mConfirmButton){
      submitReport();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    UserManager.getInstance().clearCaches();
  }

  /**
   * A true value shows the "on" icon, despite the parameter's name.
   */
  public final void setSwitchState(boolean close) {
    if (mBlacklistSwitch != null)
      mBlacklistSwitch.setImageResource(close ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
  }




  public static void bindReportTypes(ReportActivity activity, NetBaseResponseBean<List<DictionaryDataBean>> responseBody) {
    activity.addReportTypeButtons(responseBody);
  }

  @Override
  public void loadData() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      mReportUserId = extras.getLong(EXTRA_BUNDLE);
    }
    loadReportTypes();
  }


  public final void loadReportTypes() {
    // The loading view is dismissed in both onComplete and onError, so it closes whether or not
    // the fetch works.
    showLoading();

    httpClient.getDictionaryData("business_report",new ApiClient.ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>>() {
      @Override
      public void onNext(@NonNull NetBaseResponseBean<List<DictionaryDataBean>> netBaseResponseBean) {
        bindReportTypes(ReportActivity.this, netBaseResponseBean);
      }

      @Override
      public void onComplete() {
        dismissLoading();
      }

      @Override
      public void onError(String e) {
        dismissLoading();
      }
    });
  }

  public final void submitReport() {

    showLoading();

    // Only the map's values are sent, in the map's iteration order.
    Map<String, String> rowUriMap = UserManager.getInstance().getRowUriMap();
    List<String> reports = new ArrayList<>();
    for (Map.Entry<String, String> map : rowUriMap.entrySet()) {
      reports.add(map.getValue());
    }
    // Images are checked before the type, and each failed check dismisses loading before it
    // returns.
    if(reports.size()==0){
      ToastUtils.showToast("举报图片不能小于一张");
      dismissLoading();
      return;
    }

    if (mReportTypeGroup.getCheckedRadioButtonId() == -1) {
      ToastUtils.showToast("请选择举报类型");
      dismissLoading();
      return;
    }

    ReportAddRequestBean addRequestBean = new ReportAddRequestBean();
    addRequestBean.setDescription(getTrimmedText(mDescriptionEdit));
    // The checked button id is the dictionary value set in createTypeButton; the check above
    // makes sure one is checked.
    addRequestBean.setReportType(String.valueOf(mReportTypeGroup.getCheckedRadioButtonId()));
    addRequestBean.setReportUserId(mReportUserId);

    // The blacklist id is sent only when the switch is on; otherwise it is left unset.
    if (env)
      addRequestBean.setBlacklistUserId(mReportUserId);

    addRequestBean.setReportImgs(reports);
    httpClient.submitReport(addRequestBean,new ApiClient.ResultCallback<NetBaseResponseBean>() {
      @Override
      public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
        ToastUtils.showToast("举报成功");
        dismissLoading();
        // The screen closes only on success. After an error (ResponseObserver also completes
        // then) it stays open so the user can retry.
        finish();
      }
      @Override
      public void onComplete() {
        dismissLoading();
      }
      @Override
      public void onError(String e) {
        ToastUtils.showToast(e);
        dismissLoading();
      }
    });
  }

  /**
   * mPicContainer and mLayoutParams must already be set up by findView; a null container is only
   * logged.
   */
  public final void addPicView(@NonNull RowsBean bean) {
    if (null == mPicContainer) {
      LogUtils.error("请正确传值,不能为空");
      return;
    }
    ReportPicView view = new ReportPicView(this);
    view.setReportView(bean);
    view.setLayoutParams(mLayoutParams);
    // The callback argument is the tile's full list, not a number, and showPics redraws the whole
    // row from it.
    view.setCallback(count -> showPics(count));
    mPicContainer.addView(view);
  }

  public final void showPics(@NonNull List<RowsBean> result) {
    // The row is cleared and rebuilt, so tiles are never added twice.
    mPicContainer.removeAllViews();
    updateCount(result.size());
    for(int i=0;i<result.size();i++){
      // With 4 screenshots the add tile is not shown; it stays in the list for the count and for
      // a later removal.
      if (result.size() > 4 && TextUtils.equals("1001", result.get(i).getType())) {
        continue;
      }
      addPicView(result.get(i));
    }
    dismissLoading();
  }

  public final void updateCount(int size) {
    if (null != countView){
      // The count leaves out the "1001" tile, e.g. a list of 5 shows "4/4" and the initial single
      // tile shows "0/4".
      countView.setText(MessageFormat.format("{0}/4", size - 1));
    }
  }
  public final void addReportTypeButtons(NetBaseResponseBean<List<DictionaryDataBean>> reportTypes) {
    List<DictionaryDataBean> data = reportTypes.getData();
    // The buttons are added in the order the dictionary returns them.
    for (int x = 0; x < data.size(); x++) {
      RadioButton button = createTypeButton(data.get(x));
      mReportTypeGroup.addView(button);
    }
  }

  public final String getTrimmedText(EditText editText) {
    String text = "";
    if (editText != null) {
      // Returns an empty string for a null view, so the description is never null.
      text = editText.getText().toString().trim();
    }
    return text;
  }

  public final RadioButton createTypeButton(DictionaryDataBean type) {
    if (null == type) {
      return null;
    }
    RadioButton button = new RadioButton(this);
    button.setTextColor(getResources().getColor(R.color.report_title_color));
    button.setTextSize(12);
    button.setPadding(
            DensityUtils.dip2px(this, 15.0F),
            DensityUtils.dip2px(this, 10.0F),
            DensityUtils.dip2px(this, 20.0F),
            DensityUtils.dip2px(this, 10.0F)
    );
    // Removing the default radio circle leaves the selector drawable on the right as the only
    // check mark.
    button.setButtonDrawable(null);

    Drawable drawable = getResources().getDrawable(R.drawable.c2c_select);
    // setCompoundDrawables uses the bounds exactly as given, so the 18dp box set here is the size
    // that is drawn.
    drawable.setBounds(0, 0, DensityUtils.dip2px(this, 18.0F), DensityUtils.dip2px(this, 18.0F));
    button.setCompoundDrawables(null, null, drawable, null);

    String text = type.getDictLabel();
    button.setText(TextUtils.isEmpty(text) ? "" : text);
    // dictValue must parse as an integer; it becomes the view id that submitReport sends as the
    // report type.
    button.setId(Integer.valueOf(type.getDictValue()));
    button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    return button;
  }
}
