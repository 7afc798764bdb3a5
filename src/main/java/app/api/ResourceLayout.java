package app.api;

import com.hyphenate.easeui.R;

/** Layout ids, as aapt links them into the app's resources. */
public final class ResourceLayout {

    private ResourceLayout() {
    }

}
