/*
 * An OkHttpUtils callback whose parse step reads the whole response body in 2 KB chunks. After
 * each chunk, when the length is known, it posts the fraction received to the abstract inProgress
 * through OkHttpUtils' delivery executor. It resolves to true once the stream ends and closes the
 * body and stream in every case.
 */
package app.device;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 文件下载进度
 */
public abstract class FileDownloadCallback extends Callback<Boolean> {
    //读取响应并回调进度
    public boolean saveFile(Response response, int id) throws IOException {
        byte[] buffer = new byte[2048];
        InputStream vNomedia = null;
        try {
            vNomedia = response.body().byteStream();//获取下载输入流
            // contentLength is -1 when the server sends no length, and then no progress is posted.
            long totalLength = response.body().contentLength();//获取文件大小
            long sum = 0;
            long len;
            while ((len = vNomedia.read(buffer)) != -1) {
                sum += len;
                // The running total is copied into current so the posted Runnable captures the
                // value for this chunk. For example, 4096 of 8192 bytes reports 0.5.
                long current = sum;
                if (totalLength > 0) {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            Debuger.printfLog("######### inProgress" + current * 1.0f / totalLength);
                            inProgress(current * 1.0f / totalLength, totalLength, id);
                        }
                    });
                }

            }
            return true;
        } finally {
            //关闭资源
            try {
                // The close errors are swallowed, so an IOException from the read loop is the one
                // that reaches the caller.
                response.body().close();
                if (vNomedia != null) {
                    vNomedia.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public Boolean parseNetworkResponse(Response response, int id) throws Exception {
        //解析下载的响应，带进度
        return saveFile(response, id);
    }
}
