/*
 * Handles the server's answer to a template removal request. The row leaves the screen only on
 * success, and an error shows its message as a toast.
 */
package com.qw.yjlive;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.api.ApiClient;
import app.api.ToastUtils;

public class DeleteRequestCallback implements ApiClient.ResultCallback<NetBaseResponseBean> {
    public final DeleteConfirmListener listener;

    public DeleteRequestCallback(DeleteConfirmListener deleteConfirmListener) {
        this.listener = deleteConfirmListener;
    }

    @Override
    public void onNext(@NonNull NetBaseResponseBean bean) {
        // The stored position is the row confirmed in the dialog, so the local list changes only
        // after the server accepts the removal.
        listener.activity.removeTemplate(listener.position);
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void onComplete() {

    }
}
