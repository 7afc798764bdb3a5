package app.api;

import com.hyphenate.easeui.R;

/** Styleable attribute arrays and their indices, as aapt links them into the app's resources. */
public final class Styleables {

    private Styleables() {
    }

}
