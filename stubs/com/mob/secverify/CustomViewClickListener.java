package com.mob.secverify;

import android.view.View;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): hears clicks on the views
 * the app added to the auth page.
 */
public interface CustomViewClickListener {

    void onClick(View view);
}
