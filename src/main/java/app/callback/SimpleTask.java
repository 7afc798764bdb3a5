package app.callback;

/** A piece of work handed to UserManager.postToMain. */
public interface SimpleTask {
    void doSomething();
}
