package app.api.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Gift grid events: id is the gift's index in the whole list, not its position on the page.
 */
public interface GiftItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onPageChanged();
}
