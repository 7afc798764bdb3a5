/*
 * Deletes a greeting template once the user confirms the dialog: the right button sends the
 * removal request for the row at the stored position. The left button does nothing.
 */
package com.qw.yjlive;

import com.qw.commonutilslib.bean.GreetingTemplateBean;

import app.api.listener.DialogClickListener;

import java.util.List;

public class DeleteConfirmListener implements DialogClickListener {
    public final GreetingsTemplateActivity activity;
    public final int position;

    public DeleteConfirmListener(GreetingsTemplateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void leftClick() {

    }

    @Override
    public void rightClick() {
        List<GreetingTemplateBean> list = activity.adapter.getData();
        // The position was captured when the dialog opened, so it is checked against the current
        // list size before indexing.
        if (list != null && list.size() > position) {
            GreetingTemplateBean bean = list.get(position);
            activity.httpClient.removeGreetingTemplate(bean.getTemplateId(), new DeleteRequestCallback(this));
        }
    }
}
