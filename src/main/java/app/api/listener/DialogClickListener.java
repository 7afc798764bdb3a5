package app.api.listener;

public interface DialogClickListener {
    void leftClick();

    void rightClick();
}
