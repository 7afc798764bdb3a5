package app.api.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
