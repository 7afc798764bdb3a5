/*
 * Shows a text message in a chat row. The base constructor calls onInflateView, which picks the
 * received or sent layout by the message's direction, then onFindViewById. Each setUpView call
 * ends in onSetUpView, which fills the content view.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

/**
 * Row of a text message: the text in the bubble (id tv_chatcontent).
 */
public class EaseChatRowText extends EaseChatRow {

    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    public void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        if (contentView == null) {
            return;
        }
        // A body that is not text, including a null body, gets a fixed placeholder string instead
        // of its content.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            contentView.setText("[不支持的消息类型]");
        }
    }
}
