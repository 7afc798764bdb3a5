/*
 * Lets the user build a greeting template of at most two items, each a text line, a photo or a
 * voice clip, and save it to the server as a JSON list. findView reads the template id, isNew flag
 * and name from the intent and wires the views. loadData then fills the adapter and keeps a
 * snapshot in originalBeans. Each add path creates a GreetingsTemplateEditBean and passes it to
 * addBean, after a content check for text or an upload for photo and voice. The header's right
 * button (saveTemplate) and the back paths (confirmExit) both use isUnchanged to decide whether
 * there is anything to save or lose. One shared MediaPlayer plays a single voice item at a time.
 */
package com.qw.yjlive;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.floatwindow.PermissionUtil;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.GreetingEditAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.TextMsgRequestBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import app.device.AvatarPicker;
import app.device.DensityUtils;
import app.adapter.holder.DefaultAdapterFactory;
import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.api.listener.AdapterListener;
import app.api.listener.DialogClickListener;
import app.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Item types used here are 1 for text, 2 for photo and 3 for voice. The adapter's bean list is the
 * single working copy that every add, remove, save and compare step reads.
 */
public class GreetingsTemplateEditActivity extends BaseActivity {
    private View emptyView;
    private TextView bottomTipsView;
    private String templateName;
    /**
     * Zero means no server template; loadData then skips the fetch and shows the empty layout.
     */
    private int templateId;
    private RecyclerView recyclerView;
    private EaseVoiceRecorderView voiceRecorderView;
    private ImageButton voiceButton;
    private RelativeLayout popupLayout;
    private TextView pressToSpeakText;
    private Drawable micDrawable;
    private AudioManager audioManager;
    private AnimationDrawable voiceAnimation;
    private GreetingEditAdapter adapter;
    /**
     * At most one player exists at a time; releasePlayer nulls it, so every later check on player
     * != null relies on that.
     */
    private MediaPlayer player;
    private ImageView playingView;
    /**
     * Path and icon of the clip last passed to playVoice, used by onPlayClick to toggle the same
     * clip and to stop the right animation.
     */
    private String playingPath;
    /**
     * When true, saving first asks for a template name; when false the existing template is saved
     * as is.
     */
    private boolean isNew;
    /**
     * Filled once, from the first successful load only, and holds the same bean objects that are
     * handed to the adapter. It stays null for new templates, so any added item makes isUnchanged
     * report a change.
     */
    private List<GreetingsTemplateEditBean> originalBeans;

    /**
     * Reads the launch extras before any view work, because the listeners set up here use
     * templateId, templateName and isNew later. getString with a null default keeps templateName
     * null when the extra is absent, which the add paths test with TextUtils.isEmpty.
     */
    @Override
    public void findView(View view) {

        Bundle extras = getIntent().getExtras();
        templateId = extras.getInt("templateId");
        isNew = extras.getBoolean("isNew");
        templateName = extras.getString("templateName", null);
        HeadView headView = view.findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onBackClick() {
                confirmExit();
            }

            @Override
            public void onRightClick() {
                saveTemplate();
            }
        });
        emptyView = view.findViewById(R.id.layout_empty_view);
        TextView addTextTv = view.findViewById(R.id.tv_ranking_order);
        TextView addPhotoTv = view.findViewById(R.id.tv_add_photo);
        TextView addVoiceTv = view.findViewById(R.id.tv_voice);
        addTextTv.setOnClickListener(this::onAddTextClick);
        addPhotoTv.setOnClickListener(this::onAddPhotoClick);
        addVoiceTv.setOnClickListener(this::onVoiceClick);
        TextView tipsTv = view.findViewById(R.id.tv_bottom_tips);
        tipsTv.setOnClickListener(this::onHelpClick);
        // Paint.setFlags replaces all paint flags with underline only, so anti-aliasing has to be
        // switched back on in the next line.
        tipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipsTv.getPaint().setAntiAlias(true);
        bottomTipsView = view.findViewById(R.id.layout_bottom_tips);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A one-column grid behaves as a vertical list; the decoration adds 11 dp spacing between
        // rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(Utils.getContext(), 11.0F), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        // The factory returns a generic adapter looked up by holder name, and the cast relies on
        // that name mapping to GreetingEditAdapter.
        adapter = (GreetingEditAdapter) DefaultAdapterFactory.getInstance().createAdapter("GreetingsEditHolder");
        adapter.setItemListener(new AdapterListener() {
            @Override
            public void onRemoveClick(int pos) {
                removeItem(pos);
            }

            @Override
            public void onPlayClick(String path, ImageView iv) {
                // Playback toggles: if the tapped clip is already playing it is stopped and not
                // restarted. If another clip is playing, that one stops and the tapped one starts.
                // For example, tapping clip A twice plays A and then stops it, while tapping A and
                // then B switches to B.
                if (TextUtils.isEmpty(path)) return;
                if (player != null && player.isPlaying()) {
                    stopPlayback(playingView);
                    if (TextUtils.equals(path, playingPath)) return;
                    playVoice(path, iv);
                } else {
                    playVoice(path, iv);
                }
            }

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onStateChanged(int state, boolean success) {

            }
        });
        recyclerView.setAdapter(adapter);
        //录音相关初始化
        popupLayout = view.findViewById(R.id.rl_popupLayout);
        // The popup holds the recorder view and the press-to-speak button; it is opened by
        // setVoiceState(0) and closed by state 3 or by a tap on its background.
        voiceRecorderView = view.findViewById(R.id.voiceRecorder);
        voiceRecorderView.setVoiceRecorderType();
        voiceButton = view.findViewById(R.id.btn_press_to_speak);
        pressToSpeakText = view.findViewById(R.id.tv_press_to_speak);
        popupLayout.setOnClickListener((v) -> {
            popupLayout.setVisibility(View.GONE);
        });
        // Down and move show the recording look (state 1), and up or cancel close the popup (state
        // 3). Every event is then forwarded to the recorder view, which reports a finished clip
        // through the callback.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setVoiceState(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setVoiceState(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        setVoiceState(3);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setVoiceState(3);
                        break;
                }
                voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int
                            voiceTimeLength) {
                        uploadVoice(voiceFilePath, voiceTimeLength);
                    }
                });
                // Returning false does not consume the event, so the button's own touch handling
                // still runs after this listener.
                return false;
            }
        });

    }

    private void onHelpClick(View view) {
        DialogUtils.showGreetingsDialog();
    }

    /**
     * The two-item cap is checked before the dialog opens, so a template holding one text and one
     * photo gets the hint toast on a third add.
     */
    private void onAddTextClick(View view) {
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        if (list != null && list.size() >= 2) {
            ToastUtils.showToast(getResources().getString(R.string.greetings_template_max_count_hint));
            return;
        }
        DialogUtils.showGreetingEditDialog(new DialogUtils.TextEditCallback() {
            @Override
            public void onConfirm(String text) {
                checkText(text);
            }
        });
    }

    /**
     * Same two-item cap as the text path. Only the first picked photo is used, and its width and
     * height are stored with the uploaded URL so the item can be laid out with the right shape.
     */
    private void onAddPhotoClick(View view) {
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        if (list != null && list.size() >= 2) {
            ToastUtils.showToast(getResources().getString(R.string.greetings_template_max_count_hint));
            return;
        }
        AvatarPicker.getInstance().pickPhotos(0, 1, new AvatarPicker.PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean selectedOriginal) {
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    // The loading indicator shown here is dismissed in onComplete, whether the
                    // upload succeeds or fails.
                    showLoading();
                    Photo photo = resultPhotos.get(0);
                    UploadUtil.uploadFile(photo.path, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {

                        @Override
                        public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> responseBean) {
                            String imageUrl = responseBean.getData().getUrl();
                            GreetingsTemplateEditBean addBean = new GreetingsTemplateEditBean();

                            addBean.setTemplateCont(imageUrl);
                            if (!TextUtils.isEmpty(templateName)) {
                                addBean.setTemplateName(templateName);
                            }
                            addBean.setTemplateId(templateId);
                            addBean.setTemplateType(2);
                            addBean.setHeight(photo.height);
                            addBean.setWidth(photo.width);
                            addBean(addBean);
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.showToast(message);
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opening the recorder needs the microphone permission, so the click only starts the
     * permission check.
     */
    private void onVoiceClick(View view) {
        requestPermissions();
    }


    /**
     * Both branches apply the same two-item cap before opening the recorder popup with state 0. In
     * the branch without permission, the cap is checked only after the permission is granted.
     */
    @TargetApi(23)
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getPermission(new app.api.listener.PermissionCallback() {
                @Override
                public void onGranted() {
                    List<GreetingsTemplateEditBean> list = adapter.getBeans();
                    if (list != null && list.size() >= 2) {
                        ToastUtils.showToast(getResources().getString(R.string.greetings_template_max_count_hint));
                        return;
                    }
                    setVoiceState(0);
                }
            }, "请求麦克风权限，否则应用将无法正常使用", Manifest.permission.RECORD_AUDIO);
        } else {
            List<GreetingsTemplateEditBean> list = adapter.getBeans();
            if (list != null && list.size() >= 2) {
                ToastUtils.showToast(getResources().getString(R.string.greetings_template_max_count_hint));
                return;
            }
            setVoiceState(0);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_greetings_edit;
    }

    /**
     * A server fetch happens only for an existing template with a non-zero id. The empty layout is
     * toggled from the returned row count, and the snapshot is taken before the list reaches the
     * adapter.
     */
    @Override
    public void loadData() {
        if (!isNew && templateId != 0) {
            httpClient.getGreetingTemplateEdit(templateId, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>> responseBean) {
                    List<GreetingsTemplateEditBean> beanList = responseBean.getData().getRows();
                    showEmptyState(beanList.size() == 0);
                    // The null check keeps the snapshot from the first load, so a later reload
                    // cannot hide edits from isUnchanged.
                    if (originalBeans == null) {
                        originalBeans = new ArrayList<>();
                        originalBeans.addAll(beanList);
                    }
                    adapter.setBeans(beanList);

                }

                @Override
                public void onError(String message) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Empty input is dropped without a request. Otherwise the text goes to the server's content
     * check, and it is added as a type 1 item only when the response code string equals "200". Any
     * other code shows a rejection toast, and network errors show their message.
     */
    private void checkText(String text) {
        if (TextUtils.isEmpty(text)) return;
        TextMsgRequestBean textMsgRequestBean = new TextMsgRequestBean();
        textMsgRequestBean.setContent(text);
        ApiClient.getInstance().checkTextContent(textMsgRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean responseBean) {
                if (TextUtils.equals(responseBean.getCode(), "200")) {
                    GreetingsTemplateEditBean addBean = new GreetingsTemplateEditBean();
                    addBean.setTemplateCont(text);
                    if (!TextUtils.isEmpty(templateName)) {
                        addBean.setTemplateName(templateName);
                    }
                    addBean.setTemplateId(templateId);
                    addBean.setTemplateType(1);
                    addBean(addBean);
                } else {
                    ToastUtils.showToast("禁止编辑涉黄、不良言论、广告、赌博、恐吓等内容，请重新编辑");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Appends to the adapter's list, creating one when the adapter has none, and pushes it back
     * with setBeans so the adapter holds the updated list. The two-item cap is not checked here;
     * callers check it before starting the add.
     */
    private void addBean(@NonNull GreetingsTemplateEditBean addBean) {
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(addBean);
        adapter.setBeans(list);
        if (list.size() > 0) {
            showEmptyState(false);
        }
    }

    /**
     * The empty layout and the list with its bottom tips are shown as exact opposites.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        bottomTipsView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * State 0 opens the popup with the idle hint. States 1 and 2 show the recorder with the
     * recording hint and differ only in the button background. Any other value, such as 3, closes
     * the popup, hides the recorder and restores the idle look.
     */
    private void setVoiceState(@IntRange(from = 0, to = 3) int state) {
        if (state == 0) {
            popupLayout.setVisibility(View.VISIBLE);
            setRecordHint(false);
        } else if (state == 1) {
            setRecordHint(true);
            voiceRecorderView.setVisibility(View.VISIBLE);
            voiceButton.setBackgroundResource(R.drawable.chat_receive_voice_bg);
        } else if (state == 2) {
            setRecordHint(true);
            voiceRecorderView.setVisibility(View.VISIBLE);
            voiceButton.setBackgroundResource(R.drawable.chat_voice_button_pressed);
        } else {
            popupLayout.setVisibility(View.GONE);
            voiceRecorderView.setVisibility(View.INVISIBLE);
            voiceButton.setBackgroundResource(R.drawable.chat_voice_button_normal);
            setRecordHint(false);
        }

    }

    /**
     * When recording, the label text is cleared and a mic icon is shown in its place; otherwise
     * the label text returns without an icon.
     */
    private void setRecordHint(boolean isRecording) {
        if (isRecording) {
            // The icon is loaded once and cached. Its bounds must be set by hand, because
            // setCompoundDrawables draws using the drawable's own bounds, here 13 by 19 dp.
            if (micDrawable == null) {
                micDrawable = getResources().getDrawable(R.drawable.icon_mic);
                micDrawable.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 13.0F), DensityUtils.dpToPx(Utils.getContext(), 19.0F));
            }
            pressToSpeakText.setText("");
            pressToSpeakText.setCompoundDrawables(micDrawable, null, null, null);
        } else {
            pressToSpeakText.setText("按住  说话");
            pressToSpeakText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Called by the recorder callback with the clip path and its length. The uploaded URL becomes
     * a type 3 item that keeps the length, so the list can show the duration without loading the
     * audio.
     */
    private void uploadVoice(String path, int seconds) {
        httpClient.uploadFile(new File(path), new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> responseBean) {
                String imageUrl = responseBean.getData().getUrl();
                GreetingsTemplateEditBean addBean = new GreetingsTemplateEditBean();
                addBean.setTemplateCont(imageUrl);
                if (!TextUtils.isEmpty(templateName)) {
                    addBean.setTemplateName(templateName);
                }

                addBean.setTemplateId(templateId);
                addBean.setVoiceLengh(seconds);
                addBean.setTemplateType(3);
                addBean(addBean);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * Records the path and icon first so a later tap can be compared against them. It then
     * switches audio to in-call mode on the speaker and frees any previous player before creating
     * a new one. prepareAsync returns at once, and playback and the animation start only in
     * onPrepared.
     */
    public void playVoice(String path, ImageView iv) {
        try {
            playingPath = path;
            playingView = iv;
            setSpeakerMode(true);
            releasePlayer();
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // 数据加载结束回调
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    startVoiceAnimation(iv);
                }
            });
            // 设置播放结束回调
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // When the clip ends, the player is freed, the icon is reset and audio mode
                // returns to normal, which undoes the switch made at the start of playVoice.
                public void onCompletion(MediaPlayer arg0) {
                    releasePlayer();
                    stopVoiceAnimation(iv);
                    setSpeakerMode(false);
                }
            });
            // 设置播放错误回调
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Returning false tells MediaPlayer the error was not handled, which makes it call
                // the completion listener, so the same cleanup runs after a playback error.
                public boolean onError(MediaPlayer player, int arg1, int arg2) {
                    return false;
                }
            });
        } catch (Exception e) {
            // Setup failures, such as a bad data source, are only logged; no item state changes.
            e.printStackTrace();
        }
    }

    /**
     * Stops before releasing only when the player is still playing, then nulls the field so
     * playVoice and onPlayClick see that no player exists.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Stops and resets but keeps the player instance; the next playVoice call releases it. The
     * animation is stopped on the icon that is passed in, which onPlayClick takes from
     * playingView.
     */
    private void stopPlayback(ImageView iv) {
        if (player != null && player.isPlaying()) {
            stopVoiceAnimation(iv);
            player.stop();
            player.reset();
        }
    }

    /**
     * The animated resource is set as the image, and the drawable is read back and cast to
     * AnimationDrawable. It is stored in the field so stopVoiceAnimation can stop it later.
     */
    private void startVoiceAnimation(@NonNull ImageView iv) {
        if (iv != null) {
            iv.setImageResource(R.anim.voice_greetings_icon);
            voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        }
    }

    /**
     * The static voice icon is restored only after some animation has been started at least once.
     */
    private void stopVoiceAnimation(@NonNull ImageView iv) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if (voiceAnimation != null) {
            iv.setImageResource(R.drawable.icon_greetings_voice_3);
        }
    }

    /**
     * In-call mode with speakerphone on is used for playback, and normal mode with speakerphone
     * off restores the default. The AudioManager is fetched once and then cached.
     */
    private void setSpeakerMode(boolean isSpeaker) {
        if (audioManager == null) {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        if (isSpeaker) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * The removal happens only when the position is inside the list. If items remain, the list
     * goes back to the adapter. If the last item was removed, only the empty layout is shown. For
     * example, removing index 0 from a one-item list leaves it empty and shows the empty layout.
     */
    public void removeItem(@IntRange(from = 0) int position) {
        if (adapter == null || adapter.getItemCount() == 0) return;
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        if (list != null && list.size() > position) {
            list.remove(position);
        }
        if (list != null && list.size() > 0) {
            adapter.setBeans(list);
        } else {
            showEmptyState(true);
        }
    }

    /**
     * A null or empty list shows a toast and stays on the page. An unchanged list closes without a
     * request. Otherwise a new template first asks for a name, while an existing one is saved at
     * once.
     */
    private void saveTemplate() {
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        if (list == null) {
            ToastUtils.showToast("保存的内容不能为空");
        } else {
            if (list.size() == 0) {
                ToastUtils.showToast("保存的内容不能为空");
            } else {
                if (isUnchanged()) {
                    finish();
                } else {
                    if (isNew) {
                        //必须是编辑后的新建 保存到服务器前除弹框添加模板名
                        DialogUtils.showTemplateNameEditDialog(new DialogUtils.TextEditCallback() {
                            @Override
                            public void onConfirm(String text) {
                                templateName = text;
                                // The name from the dialog is written into every bean before
                                // serializing, so all items in the JSON carry the same template
                                // name.
                                applyTemplateName();
                                saveToServer(JsonUtils.toJson(adapter.getBeans()));
                            }
                        });
                    } else {
                        //非新建 也就是直接编辑接口 不用输入模板名字
                        saveToServer(JsonUtils.toJson(adapter.getBeans()));
                    }
                }

            }
        }


    }

    private void applyTemplateName() {
        List<GreetingsTemplateEditBean> list = adapter.getBeans();
        for (int i = 0; i < list.size(); i++) {
            GreetingsTemplateEditBean bean = list.get(i);
            bean.setTemplateName(templateName);
        }
    }

    /**
     * New and edited templates both go through the same add endpoint with the full item list as
     * JSON. The activity closes only on success, and errors show their message and keep the page
     * open.
     */
    private void saveToServer(String json) {
        httpClient.addGreetingTemplate(json, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean responseBean) {
                ToastUtils.showToast(isNew ? "招呼模板保存成功" : "模板修改保存成功");
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Lists match only when both are null, or when they have equal size and each pair at the same
     * index has the same type and identical JSON. Order matters: [text A, photo B] against [photo
     * B, text A] fails on the type check at index 0.
     */
    public boolean isUnchanged() {
        List<GreetingsTemplateEditBean> currentBeans = adapter.getBeans();
        if (currentBeans == null && originalBeans == null) return true;
        if ((originalBeans == null && currentBeans != null) || originalBeans != null && currentBeans == null)
            return false;// one is null one not
        if (originalBeans.size() != currentBeans.size()) return false;
        for (int i = 0; i < originalBeans.size(); i++) {
            GreetingsTemplateEditBean originGreetingsTemplateEditBean = originalBeans.get(i);
            GreetingsTemplateEditBean currentGreetingsTemplateEditBean = currentBeans.get(i);
            if (originGreetingsTemplateEditBean.getTemplateType() != currentGreetingsTemplateEditBean.getTemplateType())
                return false;
            // Comparing serialized JSON compares all fields the serializer writes, such as
            // content, name, size and voice length, without needing an equals method on the bean.
            String originalJson = JsonUtils.toJson(originGreetingsTemplateEditBean);
            String currentJson = JsonUtils.toJson(currentGreetingsTemplateEditBean);
            if (!TextUtils.equals(originalJson, currentJson)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes at once when nothing changed; otherwise a confirm dialog asks first, its right button
     * closes the page and its left button keeps the user editing.
     */
    private void confirmExit() {
        if (isUnchanged()) {
            finish();
        } else {
            DialogUtils.showPinkConfirmDialog("当前尚有未保存的内容\n是否退出编辑？", "取消", "退出", new DialogClickListener() {
                @Override
                public void rightClick() {
                    finish();
                }

                @Override
                public void leftClick() {

                }
            });
        }
    }


    /**
     * Restores normal audio mode when the page is left, so the in-call mode set for playback does
     * not outlive the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);

    }

    /**
     * Frees the shared player so audio does not keep playing after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * The hardware back key goes through the same unsaved-changes check as the header back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            // consume the key so the activity only closes through confirmExit
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
