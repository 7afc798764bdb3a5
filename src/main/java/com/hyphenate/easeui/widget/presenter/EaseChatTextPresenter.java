package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/**
 * Text messages (and messages of a kind the list cannot show, as a note).
 */
public class EaseChatTextPresenter extends EaseChatRowPresenter {

    @Override
    public EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(context, message, position, adapter);
    }
}
