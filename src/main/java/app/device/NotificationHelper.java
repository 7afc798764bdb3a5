/*
 * Builds NotificationCompat builders on a channel and posts, updates or cancels progress
 * notifications through one cached NotificationManager. On Android O and later, each build first
 * registers channel channelID, named after the package; registering an existing id again does not
 * change its behaviour settings. Both show methods post with a fixed id, so repeat calls replace
 * the earlier notification.
 */
package app.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.api.DrawableIds;

public class NotificationHelper {

    public static NotificationManager manager;

    public static NotificationManager getManager(Context context) {
        // The manager is fetched from the first context passed in and reused after that.
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public static NotificationCompat.Builder createChannelBuilder(Context context,String title,String text,String channelID){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            // canBypassDnd, canShowBadge, getGroup and shouldShowLights only return values that
            // are not used here, so they leave the channel unchanged.
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(true);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            channel.canShowBadge();//桌面launcher消息角标
            channel.setShowBadge(true);//桌面launcher消息角标
            channel.enableVibration(true);//是否允许震动
            // With a null sound the channel plays no sound; lights and vibration stay enabled.
            channel.setSound(null, null);

            channel.getGroup();//获取通知渠道组
            channel.setBypassDnd(true);//设置可绕过，请勿打扰模式
            // In Android's vibration pattern the values alternate off and on: wait 100 ms, vibrate
            // 100 ms, then wait 200 ms.
            channel.setVibrationPattern(new long[]{100, 100, 200});//震动的模式
            channel.shouldShowLights();//是否会闪光

            getManager(context).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context,channelID)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(DrawableIds.ic_launcher);
    }

    public static void showProgressNotification(Context context, String title, String text,
                                                int notifyId, String channelID,int progress, int maxProgress) {
        NotificationCompat.Builder builder = NotificationHelper.createChannelBuilder(context,title,text,channelID);
        // With only-alert-once set, later updates under the same id change the bar without
        // sounding, vibrating or popping up again.
        builder.setOnlyAlertOnce(true);//首次弹窗通知
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        // A determinate bar: progress 30 with maxProgress 60 shows it half full.
        builder.setProgress(maxProgress, progress, false);//更新进度
        builder.setWhen(System.currentTimeMillis());//立即显示
        getManager(context).notify(notifyId, builder.build());
    }

    public static void showDownloadNotification(Context context,String channelID,int notificationId, int progress) {
        // Here progress is a percentage, because the maximum is fixed at 100.
        NotificationCompat.Builder builder = NotificationHelper.createChannelBuilder(context,"相遇","正在下载",channelID);
        builder.setOnlyAlertOnce(true);//首次弹窗通知
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        //下载进度
        builder.setProgress(100,progress,false);//更新进度
        builder.setWhen(System.currentTimeMillis());//立即显示
        getManager(context).notify(notificationId, builder.build());
    }

    public static void cancelNotification(Context context,int notificationId) {
        // Removes the notification posted under this id, whether from showProgressNotification or
        // showDownloadNotification.
        getManager(context).cancel(notificationId);
    }
}
