package app.callback;

/** Result of a request that yields one string, e.g. the pay URL asked for by UserManager. */
public interface ResultListener {
    void onSuccess(String result);

    void onFail();
}
