package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;

import java.util.List;

/**
 * The list of conversations (EaseConversationAdapter rows). Positions are list positions, header
 * rows included, as AdapterView listeners and context menus give them.
 */
public class EaseConversationList extends ListView {

    protected EaseConversationAdapter adapter;
    protected EaseConversationAdapter.ItemDeleteClickListener itemDeleteClickListener;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows conversationList; the list keeps the given instance, so refresh() shows later changes
     * to it.
     */
    public void init(List<EMConversation> conversationList) {
        adapter = new EaseConversationAdapter(getContext(), conversationList);
        adapter.setItemDeleteClickListener(itemDeleteClickListener, getHeaderViewsCount());
        setAdapter(adapter);
    }

    /**
     * The conversation at a list position; null for a header row or outside the list.
     */
    public EMConversation getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        Object item = getItemAtPosition(position);
        return item instanceof EMConversation ? (EMConversation) item : null;
    }

    public void setItemDeleteClickListener(EaseConversationAdapter.ItemDeleteClickListener listener) {
        this.itemDeleteClickListener = listener;
        if (adapter != null) {
            adapter.setItemDeleteClickListener(listener, getHeaderViewsCount());
        }
    }

    /**
     * Redraws the rows from the list given to init.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
