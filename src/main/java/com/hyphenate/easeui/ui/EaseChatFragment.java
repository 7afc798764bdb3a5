/*
 * Runs a one-to-one chat screen. onViewCreated reads the peer id from the arguments, binds the
 * views, builds the adapter for that peer and wires each button to a send path. Text, picture and
 * voice each pass a price check first. All of them, and gifts, end in send(), which hands the
 * message to ChatCostManager and reloads the list only when the message left the CREATE status.
 * The fragment listens to the chat SDK between onViewCreated and onDestroyView, and every listener
 * event is posted to mainHandler before the list is touched. Balance and title are read from
 * UserManager and ChatCallManager.
 */
package com.hyphenate.easeui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.ChatCallManager;
import app.api.ToastUtils;
import app.api.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the user given by the argument "userId": the conversation's messages, and
 * an input bar to send text, pictures (album or camera, picked through ChatActivity) and voice
 * (hold to talk). Every message goes out through ChatCostManager, which applies the charge rules:
 * a paying user without enough balance is sent to the recharge page and nothing is sent; the
 * server's answer to a charge gives the new balance, shown above the list.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * The key under which the peer's user id must be put in the fragment arguments.
     */
    public static final String EXTRA_USER_ID = "userId";
    /**
     * Request code passed to ActivityCompat.requestPermissions for the microphone; the host
     * activity receives the result.
     */
    public static final int REQUEST_CODE_RECORD_AUDIO = 3001;

    /**
     * The peer's id, used as the conversation id and as the recipient of every message; it is null
     * when no arguments were given.
     */
    protected String toChatUsername;
    protected View rootView;
    protected FrameLayout chatRoot;
    protected TextView titleView;
    protected TextView balanceView;
    protected ListView listView;
    protected EaseMessageAdapter messageAdapter;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected TextView voiceModeButton;
    protected EditText inputView;
    protected TextView pressToSpeakButton;
    protected TextView pictureButton;
    protected TextView takePictureButton;
    protected TextView giftButton;
    protected View sendButton;
    /**
     * Whether the input bar shows the hold-to-talk button instead of the text field; setVoiceMode
     * changes it only after the permission check passes.
     */
    protected boolean voiceMode;

    /**
     * Posts onto the main thread; pending posts are cleared in onDestroyView.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Answer of the server to a message's charge: the balance after it.
     */
    protected final ChatCostManager.CostMoneyCallBack<CallRecordLogResultBean> costMoneyCallBack =
            new ChatCostManager.CostMoneyCallBack<CallRecordLogResultBean>() {
                @Override
                public void onSuccess(CallRecordLogResultBean bean) {
                    if (bean != null) {
                        // The balance from the server replaces the stored one and the label is
                        // redrawn through setCurrencyNum.
                        setCurrencyNum(bean.getCurrencyNumber());
                    }
                }

                @Override
                public void onFail() {
                }
            };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the peer stays null, and every later lookup by peer id runs with null.
        toChatUsername = args == null ? null : args.getString(EXTRA_USER_ID);
        chatRoot = view.findViewById(R.id.chat_root);
        titleView = view.findViewById(R.id.tv_title);
        balanceView = view.findViewById(R.id.tv_balance);
        listView = view.findViewById(R.id.list);
        voiceRecorderView = view.findViewById(R.id.voice_recorder);
        voiceModeButton = view.findViewById(R.id.btn_voice_mode);
        inputView = view.findViewById(R.id.et_sendmessage);
        pressToSpeakButton = view.findViewById(R.id.btn_press_to_speak);
        pictureButton = view.findViewById(R.id.btn_picture);
        takePictureButton = view.findViewById(R.id.btn_take_picture);
        giftButton = view.findViewById(R.id.btn_gift);
        sendButton = view.findViewById(R.id.btn_send);

        // The adapter is built for the peer read just above, so the arguments must be set before
        // the view is created.
        messageAdapter = new EaseMessageAdapter(requireActivity(), toChatUsername);
        messageAdapter.setCustomChatRowProvider(onSetCustomChatRowProvider());
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture closes the keyboard; returning false lets the
                // list still scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.btn_voice_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parsePeerId gives 0 for an id that is not a number, and that 0 is passed to
                // requestCall as it is.
                ChatCallManager.getInstance().requestCall(getActivity(), parsePeerId(), toChatUsername, false, ChatCallManager.TYPE_VOICE);
            }
        });
        view.findViewById(R.id.btn_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatCallManager.getInstance().requestCall(getActivity(), parsePeerId(), toChatUsername, false, ChatCallManager.TYPE_VIDEO);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        voiceModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between voice and text input; turning voice on can stop at the
                // permission request.
                setVoiceMode(!voiceMode);
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture(true);
            }
        });
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture(false);
            }
        });
        pressToSpeakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The price is checked only when the finger goes down; if it fails, the gesture is
                // declined and the rest of it never reaches the recorder.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !checkChatPrice()) {
                    return false;
                }
                int action = event.getAction();
                // The label reads "release to end" while the finger is down or moving and "hold to
                // talk" for any other action.
                pressToSpeakButton.setText(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                        ? "松开  结束" : "按住  说话");
                // The recorder decides when a recording is finished; only a completed recording is
                // sent as a voice message.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }
        });

        setUpTitle();
        updateBalance();
        // The price of chatting with this user, which the charge rules read.
        long peerId = parsePeerId();
        // Only a paying user has the price fetched; checkChatPrice fetches it later if it is still
        // missing.
        if (peerId > 0 && isPayingUser()) {
            UserManager.getInstance().fetchChatPrice(peerId);
        }
        // Registered here and removed in onDestroyView, so events only reach a fragment whose
        // views exist.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages may have come or changed while another screen was in front.
        refreshSelectLast();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        // Drops refreshes that are still queued so none runs after the views are gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Kinds of rows the app adds (e.g. gifts); none here.
     */
    protected EaseMessageAdapter.CustomChatRowProvider onSetCustomChatRowProvider() {
        // Returning null leaves the adapter with its built-in row kinds only.
        return null;
    }

    protected long parsePeerId() {
        try {
            // A peer id that is not a number, or is null, yields 0, which callers treat as no peer
            // id.
            return Long.parseLong(toChatUsername);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected void setUpTitle() {
        ChatUserInfoBean peer = ChatCallManager.getInstance().getUserInfo();
        // The nickname is used only when the user info ChatCallManager holds belongs to this peer
        // and its nickname is not empty; otherwise the raw id is shown.
        if (peer != null && String.valueOf(peer.getUserId()).equals(toChatUsername)
                && !TextUtils.isEmpty(peer.getNickName())) {
            titleView.setText(peer.getNickName());
        } else {
            titleView.setText(toChatUsername);
        }
    }

    /**
     * The user pays for messages (the paying side and not an anchor).
     */
    protected boolean isPayingUser() {
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        // Paying is decided here by UserManager.isFemale together with not being an anchor; a
        // missing user info counts as not paying.
        return me != null && !me.isIsAnchor() && UserManager.getInstance().isFemale();
    }

    /**
     * The charge rules read the price of chatting with this user; while it is not loaded yet it is
     * asked for again and nothing is sent.
     */
    protected boolean checkChatPrice() {
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        if (me == null) {
            // With no user info nothing may be sent.
            return false;
        }
        // An anchor passes without a price; anyone else passes once UserManager holds a price.
        if (me.isIsAnchor() || UserManager.getInstance().getChatPrice() != null) {
            return true;
        }
        long peerId = parsePeerId();
        if (peerId > 0) {
            UserManager.getInstance().fetchChatPrice(peerId);
        }
        // The toast asks the user to try again shortly while the price is being fetched.
        ToastUtils.showToast("正在获取聊天价格，请稍后再试");
        return false;
    }

    protected void updateBalance() {
        if (balanceView == null) {
            return;
        }
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        // The label reads "my chat coins:" followed by the stored balance and is shown only for a
        // paying user; everyone else has it hidden.
        if (me != null && isPayingUser()) {
            balanceView.setText("我的聊币：" + me.getCurrencyNumber());
            balanceView.setVisibility(View.VISIBLE);
        } else {
            balanceView.setVisibility(View.GONE);
        }
    }

    protected void setVoiceMode(boolean voice) {
        if (voice) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Without microphone permission the request is made and voice mode stays off, so the
            // user taps again after granting it.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_RECORD_AUDIO);
                return;
            }
            hideKeyboard();
        }
        // Four views are switched together: the mode button label ("keyboard" or "voice"), the
        // text field, the send button and the hold-to-talk button.
        voiceMode = voice;
        voiceModeButton.setText(voice ? "键盘" : "语音");
        inputView.setVisibility(voice ? View.GONE : View.VISIBLE);
        sendButton.setVisibility(voice ? View.GONE : View.VISIBLE);
        pressToSpeakButton.setVisibility(voice ? View.VISIBLE : View.GONE);
    }

    protected void selectPicture(boolean fromAlbum) {
        if (!checkChatPrice()) {
            return;
        }
        // Picking is done by the host activity, which later hands the chosen pictures to
        // setSelectedPic; any other host gets nothing.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).selectPic(fromAlbum);
        }
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null || inputView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /**
     * Back leaves the chat.
     */
    public void onBackPressed() {
        hideKeyboard();
        Activity activity = getActivity();
        if (activity != null) {
            // Finishes the whole activity instead of only popping the fragment.
            activity.finish();
        }
    }

    /**
     * Sends message through the charge rules and shows it in the list when it went out.
     */
    public void sendMessage(EMMessage message) {
        send(message);
    }

    /**
     * True when the message went out (the charge rules may stop it, e.g. for recharge).
     */
    protected boolean send(EMMessage message) {
        if (message == null) {
            return false;
        }
        ChatCostManager.getInstance().sendMessage(message, costMoneyCallBack);
        // The outcome is judged by the message status after ChatCostManager returns: a message
        // still in CREATE is taken as not sent, for example when the user was sent to recharge.
        boolean sent = message.status() != EMMessage.Status.CREATE;
        if (sent) {
            // The list is reloaded only for a message that went out, so a refused one never shows
            // as a row.
            refreshSelectLast();
        }
        return sent;
    }

    protected void sendTextMessage(String content) {
        // Blank or whitespace-only text is ignored before any price check.
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        if (!checkChatPrice()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EaseCommonUtils.setUserProfile(message);
        EaseCommonUtils.setMessagePushInfo(message);
        // The field is cleared only when the message went out, so refused text stays for another
        // try.
        if (send(message)) {
            inputView.setText("");
        }
    }

    protected void sendVoiceMessage(String filePath, int length) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        // A null message from the SDK is reported as a missing recording file.
        if (message == null) {
            ToastUtils.showToast("录音文件不存在");
            return;
        }
        EaseCommonUtils.setUserProfile(message);
        EaseCommonUtils.setMessagePushInfo(message);
        // Voice goes out without checkChatPrice here, because the press-to-talk touch already
        // checked it.
        send(message);
    }

    protected boolean sendImageMessage(String imagePath, boolean original) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, original, toChatUsername);
        if (message == null) {
            // A null message from the SDK is reported as a missing picture, and false stops
            // setSelectedPic.
            ToastUtils.showToast("图片不存在");
            return false;
        }
        EaseCommonUtils.setUserProfile(message);
        EaseCommonUtils.setMessagePushInfo(message);
        return send(message);
    }

    /**
     * The user's balance after a charge: kept as the user's balance and shown.
     */
    public void setCurrencyNum(long currencyNum) {
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        if (me != null) {
            // The new balance is written into the shared user info, so other screens reading
            // UserManager see it as well.
            me.setCurrencyNumber(currencyNum);
        }
        updateBalance();
    }

    /**
     * Sends the picked pictures one by one; stops at the first one the charge rules refuse.
     */
    public void setSelectedPic(ArrayList<RowsBean> pics) {
        if (pics == null) {
            return;
        }
        for (RowsBean pic : pics) {
            // Entries that are null or have no path are skipped and do not stop the loop.
            if (pic == null || TextUtils.isEmpty(pic.getPath())) {
                continue;
            }
            // After the first refusal the remaining pictures are not tried, so a user sent to
            // recharge does not meet one refusal per picture.
            if (!sendImageMessage(pic.getPath(), pic.isSelectedOriginal())) {
                break;
            }
        }
    }

    /**
     * Reads the conversation again and shows its newest message.
     */
    public void refreshSelectLast() {
        // Called before the views exist, or from a refresh that arrives too early, it does
        // nothing.
        if (messageAdapter == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            // Opening or refreshing the chat marks all of its messages as read.
            conversation.markAllMessagesAsRead();
        }
        messageAdapter.refresh();
        if (messageAdapter.getCount() > 0) {
            // Scrolls to the last row, e.g. with 12 messages position 11 is selected.
            listView.setSelection(messageAdapter.getCount() - 1);
        }
        updateBalance();
    }

    /**
     * Sends the gift message for a gift already paid (id, picture url, name, count) to this chat's
     * user.
     */
    public void sendGiftMsg(long id, String url, String name, long count) {
        // Gift messages skip checkChatPrice and go straight through send.
        send(EaseCommonUtils.createGiftMessage(toChatUsername, id, url, name, count));
    }

    protected boolean isThisConversation(EMMessage message) {
        if (message == null || toChatUsername == null) {
            return false;
        }
        // The peer is the sender for a received message and the recipient for a sent one.
        String peer = message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        return toChatUsername.equals(peer);
    }

    private void refreshOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded guards against a fragment detached before the post runs.
                if (isAdded()) {
                    refreshSelectLast();
                }
            }
        });
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // One matching message is enough; the whole list is reloaded once, not once per message.
        for (EMMessage message : messages) {
            if (isThisConversation(message)) {
                refreshOnMain();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        // Read, delivered and recalled events reload the list without checking which conversation
        // they belong to.
        refreshOnMain();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        refreshOnMain();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        refreshOnMain();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        // A changed message reloads the list only when it belongs to this conversation.
        if (isThisConversation(message)) {
            refreshOnMain();
        }
    }
}
