package app.core.api.callback;

/**
 * Result of HxManager.signIn: the IM login succeeded or failed. Called on the main thread.
 */
public interface SignInCallback {
    void onSuccess();

    void onFail();
}
