/*
 * Shows a centered dialog with a title icon, a close button and two tabs that switch between two
 * child fragments placed in one container. onCreateView inflates the layout, and initViews wires
 * the clicks, reuses any child fragments the fragment manager already holds under the tags
 * "greetings" and "star", adds the missing ones, then picks the starting tab. Female users get
 * only the star fragment, with both tabs hidden; other users start on the greetings tab. Both
 * fragments report back through the StarCallback methods implemented here, which pass each event
 * to the optional external callback and then dismiss the dialog.
 */
package com.qw.commonutilslib.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qw.commonutilslib.fragment.GreetingsStarFragment;
import com.qw.commonutilslib.fragment.StarFragment;

import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.ResourceStyle;
import app.api.UserManager;
import app.api.listener.StarCallback;
import app.device.ScreenUtils;

public class StarDialog extends DialogFragment implements View.OnClickListener, StarCallback {
    public View rootView;

    public ImageView titleIcon;
    public ImageView closeIcon;
    public TextView leftTab;
    public TextView rightTab;

    public GreetingsStarFragment greetingsFragment;
    public StarFragment starFragment;

    public boolean greetingsSelected = false;

    public StarCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateView runs, because a DialogFragment's style only applies
        // if it is set before the dialog is created.
        setStyle(STYLE_NO_TITLE, ResourceStyle.AppCompat_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceLayout.layout_dialog_star, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        titleIcon = rootView.findViewById(IdRes2.iv_title_icon);
        closeIcon = rootView.findViewById(IdRes2.iv_close);
        leftTab = rootView.findViewById(IdRes2.tv_title_left);
        rightTab = rootView.findViewById(IdRes2.tv_title_right);

        closeIcon.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        boolean isFemale = UserManager.getInstance().isFemale();
        titleIcon.setImageResource(isFemale ? DrawableIds.icon_star_dialog_top_female : DrawableIds.icon_star_dialog_top_male);

        // After a configuration change the child fragment manager restores fragments by tag, so
        // looking them up first keeps a second copy of either fragment out of the container.
        GreetingsStarFragment restoredGreetings = (GreetingsStarFragment) getChildFragmentManager().findFragmentByTag("greetings");
        StarFragment restoredStar = (StarFragment) getChildFragmentManager().findFragmentByTag("star");
        greetingsFragment = restoredGreetings != null ? restoredGreetings : new GreetingsStarFragment();
        starFragment = restoredStar != null ? restoredStar : new StarFragment();
        // Wiring runs for both new and restored fragments, because the framework re-creates a
        // restored fragment and its plain fields start out null.
        greetingsFragment.setCallback(this);
        starFragment.setListener(this);
        greetingsFragment.setDialog(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The greetings fragment is added only for users who are not female; for female users it
        // is created and wired but never attached.
        if (!UserManager.getInstance().isFemale() && restoredGreetings == null) {
            transaction.add(IdRes2.fl_fragment, greetingsFragment, "greetings");
        }
        if (restoredStar == null) {
            transaction.add(IdRes2.fl_fragment, starFragment, "star");
        }
        transaction.commit();

        // This runs after the add transaction is committed, so the show/hide transaction in
        // selectTab is queued behind it and acts on fragments that are already added. Because
        // greetingsSelected starts as false, selectTab(false) returns at once on a new dialog, and
        // for female users only the hidden tabs take effect.
        if (UserManager.getInstance().isFemale()) {
            selectTab(false);
            leftTab.setVisibility(View.GONE);
            rightTab.setVisibility(View.GONE);
        } else {
            selectTab(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == leftTab) {
            selectTab(true);
        } else if (v == rightTab) {
            selectTab(false);
        }
    }

    /**
     * Switches which child fragment is visible and restyles the two tabs; the early return makes a
     * tap on the active tab do nothing. Before a fragment is hidden, it is told to close its open
     * lists, so a dropdown does not reappear when that tab is shown again.
     */
    public final void selectTab(boolean isGreetingSelected) {
        if (greetingsSelected == isGreetingSelected) {
            return;
        }
        greetingsSelected = isGreetingSelected;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isGreetingSelected) {
            transaction.show(greetingsFragment);
            transaction.hide(starFragment);
            starFragment.hideSelectList();
        } else {
            transaction.hide(greetingsFragment);
            transaction.show(starFragment);
            greetingsFragment.hideDropdowns();
        }
        transaction.commit();

        // The selected tab gets white text on the filled blue background; the other tab gets blue
        // text on the bordered background.
        leftTab.setTextColor(getResources().getColor(isGreetingSelected ? ColorRes2.base_color_white : ColorRes2.base_color_77B4FF));
        rightTab.setTextColor(getResources().getColor(isGreetingSelected ? ColorRes2.base_color_77B4FF : ColorRes2.base_color_white));
        leftTab.setBackgroundResource(isGreetingSelected ? DrawableIds.shape_bg_blue : DrawableIds.shape_blue_border);
        rightTab.setBackgroundResource(isGreetingSelected ? DrawableIds.shape_blue_border : DrawableIds.shape_bg_blue);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        // The width is 84% of the screen width, truncated to an int: a 1080-pixel screen gives 907
        // (from 907.2). Clearing the decor view's padding lets the content use that whole width.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.84f);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * Each callback method here passes the event to the external callback only if one was set, and
     * then dismisses in every case, so the dialog closes even when no listener is set.
     */
    @Override
    public void onTemplateSelected(String templateId) {
        if (callback != null) {
            callback.onTemplateSelected(templateId);
        }
        dismiss();
    }

    @Override
    public void onCloseRequested() {
        if (callback != null) {
            callback.onCloseRequested();
        }
        dismiss();
    }

    @Override
    public void onTipsClick() {
        if (callback != null) {
            callback.onTipsClick();
        }
        dismiss();
    }

    @Override
    public void onTextSelected(String text) {
        if (callback != null) {
            callback.onTextSelected(text);
        }
        dismiss();
    }

    /**
     * Must be set before a child fragment raises an event; without it, events only dismiss the
     * dialog.
     */
    public void setCallback(@NonNull StarCallback callback) {
        this.callback = callback;
    }
}
