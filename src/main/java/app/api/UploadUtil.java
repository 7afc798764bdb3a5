/*
 * Uploads media files to the server. An image path is compressed on a background task and then
 * posted as a single multipart part. A short video is posted unchanged along with width and height
 * form fields and the user token. A longer path transcodes the video at a capped bitrate and
 * uploads the result once the slimmer reports success. Each network call runs on the io scheduler
 * and delivers its result to the caller's callback on the main thread through ResponseObserver. A
 * file name that contains Chinese characters is replaced by its converted name plus a hash of the
 * source path.
 */
package app.api;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;

import app.device.FileHashUtils;
import app.device.ImageSizeUtils;
import app.device.StringUtils;
import com.zolad.videoslimmer.VideoSlimmer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtil {

    /**
     * 上传图片文件
     */
    public static void uploadFile(final String path, final ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        // Compression runs in doInBackground; onPostExecute then runs on the main thread with the
        // compressed File and starts the upload from there.
        new AsyncTask<Integer, Integer, File>() {


            @Override
            public File doInBackground(Integer... voids) {
                return new File(BitmapUtils.compressImageFile(path));
            }

            @Override
            public void onPostExecute(File file) {
                super.onPostExecute(file);


                RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), file);// 设置文件类型

                // The hash comes from the original path, not from the compressed file. This name
                // is used only when the compressed file's name contains Chinese characters.
                String fileRealName = FileNameUtils.convertName(file.getName())
                        + FileHashUtils.getFileHash(path);


                MultipartBody.Part body = MultipartBody.Part.createFormData(
                        "file",
                        StringUtils.containsChinese(file.getName()) ? fileRealName : file.getName(),
                        imageBody);


                ApiClient.getApiService()
                        .uploadImageForCheck(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseObserver<>(callback));
            }
        }.execute();


    }


    /**
     * 上传短视频文件
     */
    public static void uploadOriginalShortVideo(final String path, final ApiClient.ResultCallback<NetBaseResponseBean> callback) {
        // Failures while building the request, such as reading the file hash or size, are reported
        // to the callback as "上传失败" instead of propagating.
        try {
            File file = new File(path);


            String fileRealName = FileNameUtils.convertName(file.getName()) + FileHashUtils.getFileHash(path);


            String oldfileName = StringUtils.containsChinese(file.getName()) ? fileRealName : file.getName();
            Log.d("UploadUtil", "uploadOriginalShortVideo: " + path + " , " + oldfileName);

            RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);


            Map<String, Integer> map = new HashMap<>();
            // Index 0 holds the width and index 1 the height; both are sent as string form fields
            // ahead of the file part.
            int[] imageAttributes = ImageSizeUtils.getSize(path);
            map.put("width", imageAttributes[0]);
            map.put("height", imageAttributes[1]);

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("width", String.valueOf(imageAttributes[0]))
                    .addFormDataPart("height", String.valueOf(imageAttributes[1]))
                    .addFormDataPart("file", oldfileName, videoBody)
                    .build();
            // The user token is passed as a separate argument alongside the multipart body.
            ApiClient.getApiService()
                    .uploadMyVideo(UserManager.getInstance().getUserToken(), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<>(callback));


        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("上传失败");
        }

    }

    /**
     * 压缩并上传视频
     */
    public static void compressAndUploadVideo(final String v, final ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        try {
            //转码操作
            final String destPath = FileHashUtils.getDirPath(Utils.getContext(), "silicompressor/videos");

            File fileN = new File(destPath);
            if (!fileN.exists()) {
                fileN.mkdirs();
            }
            // With second-level precision, two compressions started in the same second build the
            // same output path.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            final String mDate = sdf.format(new Date());
            final String outputDir = destPath + File.separator + "VIDEOSIMMER_" + mDate + ".mp4";


            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            int bitrate;
            // The retriever is released in finally even if parsing fails. Missing bitrate metadata
            // makes parseInt throw, and the outer catch reports "压缩视频失败".
            try {
                retr.setDataSource(v);
                bitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));// 比特率
            } finally {
                retr.release();
            }
            // Caps the target bitrate: a 5,000,000 bps source is encoded at 2,160,000, while a
            // 1,500,000 bps source keeps its own rate.
            int MAX_BITRATE = 2160000;
            VideoSlimmer.convertVideo(v, outputDir, 0, 0, bitrate > MAX_BITRATE ? MAX_BITRATE : bitrate, new VideoSlimmer.ProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean success) {
                    // The upload reads the file at outputDir, so it only starts after the slimmer
                    // reports success. The name hash is computed from the source path v.
                    if (success) {
                        // 转码结束，上传视频，
                        File saveFile = new File(outputDir);
                        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), saveFile);


                        String fileRealName = FileNameUtils.convertName(saveFile.getName())
                                + FileHashUtils.getFileHash(v);

                        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                                StringUtils.containsChinese(saveFile.getName()) ? fileRealName : saveFile.getName(),
                                fileRQ);
                        ApiClient.getApiService()
                                .uploadVideo(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseObserver<>(callback));



                    } else {
                        // A failed conversion ends the flow here without any upload attempt.
                        callback.onError("压缩视频失败");
                    }
                }


                @Override
                public void onProgress(float percent) {
                    Log.d("UploadUtil", "uploadVideo onProgress: " + percent);
                }

            });
        } catch (Exception e) {
            // Exceptions thrown during setup, before or while starting conversion, report the same
            // compression error message.
            e.printStackTrace();
            callback.onError("压缩视频失败");
        }


    }

}
