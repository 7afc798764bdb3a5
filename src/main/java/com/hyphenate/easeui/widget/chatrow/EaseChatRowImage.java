package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

import java.io.File;

/**
 * Row of an image message: the picture (id image), from the local file when it is there, else
 * from its remote url (then its thumbnail).
 */
public class EaseChatRowImage extends EaseChatRow {

    protected ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    public void onFindViewById() {
        imageView = findViewById(R.id.image);
    }

    /**
     * Where the picture can be read: the local path when that file exists, else the remote url,
     * else the thumbnail url; null when there is none.
     */
    public static String getImageSource(EMMessage message) {
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            return null;
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        if (!TextUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).exists()) {
            return body.getLocalUrl();
        }
        if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            return body.getRemoteUrl();
        }
        return TextUtils.isEmpty(body.getThumbnailUrl()) ? null : body.getThumbnailUrl();
    }

    @Override
    public void onSetUpView() {
        if (imageView == null) {
            return;
        }
        String source = getImageSource(message);
        if (source == null || activity == null || activity.isDestroyed()) {
            imageView.setImageResource(R.drawable.icon_empty);
        } else {
            Glide.with(activity).load(source).placeholder(R.drawable.icon_empty).error(R.drawable.icon_empty).into(imageView);
        }
    }
}
