package com.mob.secverify;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): lets the app hear the auth
 * page's events. Before each page opens, initCallback gets a fresh OAuthPageEventResultCallback on
 * which the app sets the handlers it wants; the page then calls them on the main thread.
 */
public abstract class OAuthPageEventCallback {

    public abstract void initCallback(OAuthPageEventResultCallback callback);

    /** The auth page is on screen. */
    public interface PageOpenedCallback {
        void handle();
    }

    /** The sign-in button of the auth page was tapped (with the agreement ticked). */
    public interface LoginBtnClickedCallback {
        void handle();
    }

    /** The agreement checkbox was ticked or unticked. */
    public interface CheckboxStatusChangedCallback {
        void handle(boolean isChecked);
    }

    /** The auth page was closed. */
    public interface PageClosedCallback {
        void handle();
    }

    /** The handlers of one auth page. */
    public static class OAuthPageEventResultCallback {
        private PageOpenedCallback pageOpened;
        private LoginBtnClickedCallback loginBtnClicked;
        private CheckboxStatusChangedCallback checkboxStatusChanged;
        private PageClosedCallback pageClosed;

        public void pageOpenCallback(PageOpenedCallback callback) {
            pageOpened = callback;
        }

        public void loginBtnClickedCallback(LoginBtnClickedCallback callback) {
            loginBtnClicked = callback;
        }

        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback callback) {
            checkboxStatusChanged = callback;
        }

        public void pageCloseCallback(PageClosedCallback callback) {
            pageClosed = callback;
        }

        public void firePageOpened() {
            if (pageOpened != null) {
                pageOpened.handle();
            }
        }

        public void fireLoginBtnClicked() {
            if (loginBtnClicked != null) {
                loginBtnClicked.handle();
            }
        }

        public void fireCheckboxStatusChanged(boolean checked) {
            if (checkboxStatusChanged != null) {
                checkboxStatusChanged.handle(checked);
            }
        }

        public void firePageClosed() {
            if (pageClosed != null) {
                pageClosed.handle();
            }
        }
    }
}
