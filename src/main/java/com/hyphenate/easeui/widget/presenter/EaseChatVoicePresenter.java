/*
 * Builds voice message rows and toggles playback on bubble clicks. EaseChatRowVoice.playingMsgId
 * is a static field that all voice rows share, and it marks the message now playing. Each change
 * to it is followed by notifyDataSetChanged so the rows redraw.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;

import app.voice.MediaSource;
import app.voice.VoicePlayerManager;

import java.io.File;

/**
 * Voice messages; a click plays the voice (from the local file when it is there, else its url),
 * a second click on the playing one stops it. One voice plays at a time.
 */
public class EaseChatVoicePresenter extends EaseChatRowPresenter {

    @Override
    public EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowVoice(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        if (!(message.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        final String msgId = message.getMsgId();
        VoicePlayerManager player = VoicePlayerManager.getInstance(context);
        // A click on the message already marked as playing stops the player and does nothing more.
        if (msgId != null && msgId.equals(EaseChatRowVoice.playingMsgId)) {
            player.stop();
            return;
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        String source = body.getLocalUrl();
        // If the local path is empty or names no file on disk, the remote url is used instead. If
        // that is empty too, nothing plays.
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            source = body.getRemoteUrl();
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        EaseChatRowVoice.playingMsgId = msgId;
        refresh();
        player.play(new MediaSource(body.getFileName(), source, body.getLength()), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The mark is cleared only if this message still holds it, so a voice started
                // later keeps its mark when this one finishes.
                if (msgId != null && msgId.equals(EaseChatRowVoice.playingMsgId)) {
                    EaseChatRowVoice.playingMsgId = null;
                    refresh();
                }
            }
        });
    }

    private void refresh() {
        // adapter is set in createChatRow and stays null for a presenter that was not built
        // through it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
