/*
 * Presenter for gift-expression messages: it keeps the text presenter's behaviour, but draws each
 * message with an EaseChatRowGiftExpression row and does nothing on receipt.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGiftExpression;

public class EaseChatGiftExpressionPresenter extends EaseChatTextPresenter {

    @Override
    public void handleReceiveMessage(EMMessage message) {
    }

    @Override
    public EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter){
        return new EaseChatRowGiftExpression(context, message, position, adapter);
    }
}
