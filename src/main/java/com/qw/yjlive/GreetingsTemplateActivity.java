/*
 * Shows the user's greeting templates in a single-column list that is fetched again on every
 * resume, switching to an empty layout when there are none. Adapter callbacks route each action:
 * tapping a row opens the edit screen, the add button opens it for a new template, and the auto
 * switch calls setAutoTemplate. Deleting runs through a confirm dialog, then DeleteConfirmListener
 * sends the request and DeleteRequestCallback calls removeTemplate. The add button allows at most
 * five templates. The views and adapter assigned in findView are used by every later callback.
 */
package com.qw.yjlive;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.GreetingTemplateAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.device.DensityUtils;
import app.api.listener.AdapterListener;

import java.util.List;

/**
 * 打招呼话术设定
 */
public class GreetingsTemplateActivity extends BaseActivity {
    /**
     * Assigned only in the success path of setAutoTemplate, from the adapter's data.
     */
    public List<GreetingTemplateBean> templates;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * Public because DeleteConfirmListener reads it to find the template at the confirmed
     * position.
     */
    public GreetingTemplateAdapter adapter;

    @Override
    public void findView(View v) {
        HeadView head = v.findViewById(R.id.headView);
        head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        TextView emptyDescTv = v.findViewById(R.id.tv_empty_view_greetings);
        // The five-template limit in this message matches the check in onAddClick.
        emptyDescTv.setText("当前您还没有配置一键打招呼模板\n最多可创建5个打招呼模板哦");
        emptyDescTv.setGravity(Gravity.CENTER);

        // 空界面UI
        emptyView = v.findViewById(R.id.rl_empty_view);

        v.findViewById(R.id.btn_greetings_add_template).setOnClickListener(this::onAddClick);

        TextView bottomTips = v.findViewById(R.id.tv_bottom_tips);
        bottomTips.setOnClickListener(this::onTipsClick);
        // setFlags replaces every paint flag rather than adding one, so anti-aliasing must be
        // turned back on afterwards.
        bottomTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bottomTips.getPaint().setAntiAlias(true);

        recyclerView = v.findViewById(R.id.rv_greetings);
        // A span count of 1 lays the grid out as one column, and the decoration is given the same
        // span count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(Utils.getContext(), 11), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GreetingTemplateAdapter();
        adapter.setOnItemActionListener(new AdapterListener() {
            @Override
            public void onPlayClick(String url, ImageView view) {

            }

            @Override
            public void onRemoveClick(int position) {
                confirmDelete(position);
            }

            @Override
            public void onItemClick(int position) {
                List<GreetingTemplateBean> list = adapter.getData();
                if (list != null && list.size() > position) {
                    GreetingTemplateBean bean = list.get(position);
                    Bundle bundle = new Bundle();
                    // Existing rows open the editor with their own id, isNew false and their name,
                    // while onAddClick sends isNew true and no name.
                    bundle.putInt("templateId", bean.getTemplateId());
                    bundle.putBoolean("isNew", false);
                    bundle.putString("templateName", bean.getTemplateName());
                    goToActivityWithBundle(GreetingsTemplateEditActivity.class, bundle);
                }
            }

            @Override
            public void onStateChanged(int templateId, boolean isAuto) {
                // The local row keeps its old auto value until the server call in setAutoTemplate
                // succeeds.
                setAutoTemplate(templateId, isAuto);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTemplates();
    }

    /**
     * Called from onResume, so the list is fetched again each time the screen returns, including
     * after the edit screen closes. Non-empty rows replace the adapter data. Null or empty rows
     * show the empty view and clear the old adapter data.
     */
    public final void loadTemplates() {
        httpClient.getGreetingTemplateList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>> bean) {
                List<GreetingTemplateBean> rows = bean.getData().getRows();
                if (rows != null && rows.size() > 0) {
                    showEmptyView(false);
                    adapter.setData(rows);
                } else {
                    // Clearing the old list in place leaves the item count at zero, so onAddClick
                    // then allows adding and starts ids at 1.
                    List<GreetingTemplateBean> old = adapter.getData();
                    if (old != null) {
                        old.clear();
                    }
                    adapter.notifyDataSetChanged();
                    showEmptyView(true);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_greetings_template_set;
    }

    public final void onAddClick(View v) {
        // Nothing happens while the adapter is null; five or more rows only show the limit toast.
        if (adapter != null && adapter.getItemCount() < 5) {
            List<GreetingTemplateBean> list = adapter.getData();
            int templateId;
            if (list != null && list.size() > 0) {
                // The new id is the last row's id plus one: with rows whose ids are 3, 4 and 7,
                // the new template gets 8.
                templateId = adapter.getData().get(adapter.getItemCount() - 1).getTemplateId() + 1;
            } else {
                templateId = 1;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("templateId", templateId);
            bundle.putBoolean("isNew", true);
            goToActivityWithBundle(GreetingsTemplateEditActivity.class, bundle);
        } else if (adapter != null && adapter.getItemCount() >= 5) {
            ToastUtils.showToast("最多只能编辑5条内容哦~");
        }
    }

    public final void confirmDelete(int position) {
        // The right button, not the left, goes to DeleteConfirmListener.rightClick, which sends
        // the delete request.
        DialogUtils.showPinkConfirmDialog("删除后将不能再使用该模板内容\n请谨慎删除",
                "取消", "删除", new DeleteConfirmListener(this, position));
    }

    /**
     * Called by DeleteRequestCallback after the server confirms; an empty adapter returns before
     * any toast.
     */
    public void removeTemplate(@IntRange(from = 0) int position) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        List<GreetingTemplateBean> list = adapter.getData();
        if (list != null && list.size() > position) {
            list.remove(position);
        }
        ToastUtils.showToast("招呼模板删除成功");
        // Remaining rows are pushed back to the adapter, and removing the last one switches to the
        // empty layout.
        if (list != null && list.size() > 0) {
            adapter.setData(list);
        } else {
            // 显示空布局
            showEmptyView(true);
        }
    }

    public final void onTipsClick(View v) {
        DialogUtils.showGreetingsDialog();
    }

    public final void setAutoTemplate(int templateId, boolean isAuto) {
        // The server receives 1 to turn auto greeting on and 0 to turn it off.
        httpClient.setGreetingAutoReply(templateId, isAuto ? 1 : 0, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                templates = adapter.getData();
                // Every row whose id matches is updated, then setData redraws the list with the
                // new auto flags.
                for (int i = 0; i < templates.size(); i++) {
                    GreetingTemplateBean template = templates.get(i);
                    if (templateId == template.getTemplateId()) {
                        template.setAuto(isAuto ? 1 : 0);
                    }
                }
                adapter.setData(templates);
                showAutoResultToast(isAuto);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
                // Rebinding from the unchanged data redraws every row from its stored auto value
                // after a failed request.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void showAutoResultToast(boolean isAuto) {
        ToastUtils.showToast(isAuto ? "该模板设置为自动打招呼成功" : "该模板设置已取消自动打招呼");
    }

    public final void showEmptyView(boolean isShow) {
        // The empty layout and the list are always shown one at a time, never both.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
