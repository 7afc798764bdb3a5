/*
 * Offers three lookups over built-in data: readAsset reads a whole assets file through the app
 * Context into a UTF-8 string, getIconResId maps a mine-page menu tag to a drawable, and the
 * static parseGift turns gift JSON into a VChatGiftBean with Gson. None of them throws. Failures
 * come back as "", the settings icon, or null.
 */
package app.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.VChatGiftBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用内置资源: assets files, the icons of the mine-page menu, and gift messages.
 */
public class AppResources {

    /**
     * assets 下文件的文本 (UTF-8); 读取失败时返回 ""
     */
    public String readAsset(String fileName) {
        // Declared outside the try so finally can close it. It stays null if open fails, which the
        // null check in finally allows for.
        InputStream in = null;
        try {
            in = Utils.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1. For example, a 10,000-byte file
            // takes reads of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte character split
            // across two chunks is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file and a read error both give "", so callers cannot tell them apart from
            // an empty file.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 我的页面菜单项图标, by the item's tag
     */
    public int getIconResId(String tag) {
        // TextUtils.equals accepts null, so a null tag simply falls through to the default.
        if (TextUtils.equals("shezhi", tag)) {
            return R.drawable.icon_setting;
        } else if (TextUtils.equals("wentifankui", tag)) {
            return R.drawable.icon_mine_feedback;
        } else if (TextUtils.equals("wodexiangce", tag)) {
            return R.drawable.icon_mine_album;
        } else if (TextUtils.equals("wodeliwu", tag)) {
            return R.drawable.icon_mine_gift;
        } else if (TextUtils.equals("shimingrenzheng", tag)) {
            return R.drawable.icon_mine_real_name;
        } else if (TextUtils.equals("zhuborenzheng", tag)) {
            return R.drawable.icon_mine_anchor_auth;
        } else if (TextUtils.equals("fenxiang", tag)) {
            return R.drawable.icon_mine_share;
        } else if (TextUtils.equals("huiyuanzhongxin", tag)) {
            return R.drawable.icon_recharge_vip;
        } else if (TextUtils.equals("chongzhizhongxin", tag)) {
            return R.drawable.icon_mine_recharge;
        } else if (TextUtils.equals("wurao", tag)) {
            return R.drawable.icon_mine_no_disturb;
        } else if (TextUtils.equals("meiyanshezhi", tag)) {
            return R.drawable.icon_mine_beauty;
        } else if (TextUtils.equals("wodedongtai", tag)) {
            return R.drawable.icon_mine_dynamic;
        } else if (TextUtils.equals("wodeshipin", tag)) {
            return R.drawable.icon_mine_video;
        } else if (TextUtils.equals("zhaohumuban", tag)) {
            return R.drawable.icon_mine_greeting;
        } else if (TextUtils.equals("simishipin", tag)) {
            return R.drawable.icon_mine_private_video;
        }
        // Unknown tags get the same icon as "shezhi".
        return R.drawable.icon_setting;
    }

    /**
     * 解析礼物消息 (the "em_gift" attribute of a chat message); null when empty or not a gift
     */
    public static VChatGiftBean parseGift(String giftJson) {
        if (TextUtils.isEmpty(giftJson)) {
            return null;
        }
        try {
            // A new Gson is created on every call.
            return new Gson().fromJson(giftJson, VChatGiftBean.class);
        } catch (RuntimeException e) {
            // Malformed JSON raises a RuntimeException from Gson, which is caught here so the
            // caller gets null instead of a crash.
            e.printStackTrace();
            return null;
        }
    }
}
