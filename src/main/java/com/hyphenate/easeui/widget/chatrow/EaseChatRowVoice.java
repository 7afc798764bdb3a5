package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.R;

/**
 * Row of a voice message: the speaker icon (id iv_voice) and the length in seconds (tv_length,
 * e.g. 5''). While the row's voice plays the icon shows the playing state.
 */
public class EaseChatRowVoice extends EaseChatRow {

    /**
     * Id of the voice message that is playing, or null.
     */
    public static String playingMsgId;

    protected ImageView voiceImageView;
    protected TextView voiceLengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
    }

    @Override
    public void onFindViewById() {
        voiceImageView = findViewById(R.id.iv_voice);
        voiceLengthView = findViewById(R.id.tv_length);
    }

    @Override
    public void onSetUpView() {
        int length = message.getBody() instanceof EMVoiceMessageBody
                ? ((EMVoiceMessageBody) message.getBody()).getLength() : 0;
        if (voiceLengthView != null) {
            voiceLengthView.setText(length + "''");
        }
        setPlaying(message.getMsgId() != null && message.getMsgId().equals(playingMsgId));
    }

    /**
     * Shows whether this row's voice is playing.
     */
    public void setPlaying(boolean playing) {
        if (voiceImageView == null) {
            return;
        }
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        if (playing) {
            voiceImageView.setImageResource(received ? R.anim.voice_anim_left : R.anim.voice_anim);
            ((AnimationDrawable) voiceImageView.getDrawable()).start();
        } else {
            voiceImageView.setImageResource(received ? R.drawable.icon_voice_left_3 : R.drawable.icon_voice_right_3);
        }
    }
}
