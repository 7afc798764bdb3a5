package app.api.listener;

public interface SelectCallback<T> {
    void onSelect(T data);
}
