/*
 * Base for app dialogs. The constructor applies a fixed dialog style, and onCreate sets the layout
 * from getLayoutId and then calls initViews. Subclasses can therefore look up their views only in
 * initViews or later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.api.ResourceStyle;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(@NonNull Context context) {
        super(context, ResourceStyle.AppCompat_Dialog);
    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

}
