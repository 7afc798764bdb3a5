package app.api.listener;

import android.widget.ImageView;

/**
 * Row actions of the greeting-template lists (the template list and one template's items).
 */
public interface AdapterListener {

    /** The delete icon of the row at this position was tapped. */
    void onRemoveClick(int position);

    /** A voice item was tapped: play (or stop) the clip at path, animating iv. */
    void onPlayClick(String path, ImageView iv);

    /** The row at this position was tapped to edit it. */
    void onItemClick(int position);

    /** The on/off switch of the item with this id changed to state. */
    void onStateChanged(int id, boolean state);
}
