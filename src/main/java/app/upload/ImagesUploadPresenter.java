package app.upload;

import android.content.Context;

import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadKeyBean;
import com.qw.commonutilslib.bean.UploadResultBean;

import app.api.ApiClient;
import app.api.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a set of pictures one after the other through the content-checked image upload
 * (UploadUtil.uploadFile). A picture the check refuses (a message containing "违规") is counted as
 * illegal and the rest go on; any other failure stops the set and reports onUploadFailed.
 */
public class ImagesUploadPresenter {

    /**
     * Receives the result of uploadAll on the main thread.
     */
    public interface UploadView {
        /**
         * @param validImages   the accepted pictures in the order given: file name and the URL
         *                      (key) the server keeps it under
         * @param illegalImages the pictures the check refused (key empty)
         */
        void onUploadFinished(List<UploadKeyBean> validImages, List<UploadKeyBean> illegalImages);

        void onUploadFailed();
    }

    public Context context;
    public UploadView uploadView;
    public List<UploadKeyBean> validImages = new ArrayList<>();
    public List<UploadKeyBean> illegalImages = new ArrayList<>();
    /**
     * Raised by each uploadAll, so the answers of an older run are dropped.
     */
    public int round = 0;

    public ImagesUploadPresenter(Context context, UploadView uploadView) {
        this.context = context;
        this.uploadView = uploadView;
    }

    public void uploadAll(List<String> paths) {
        round++;
        validImages = new ArrayList<>();
        illegalImages = new ArrayList<>();
        uploadNext(new ArrayList<>(paths), 0, round);
    }

    public final void uploadNext(final List<String> paths, final int index, final int run) {
        if (run != round) {
            return;
        }
        if (index >= paths.size()) {
            if (uploadView != null) {
                uploadView.onUploadFinished(validImages, illegalImages);
            }
            return;
        }
        final String path = paths.get(index);
        final String fileName = new File(path).getName();
        UploadUtil.uploadFile(path, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(NetBaseResponseBean<UploadResultBean> response) {
                if (run != round) {
                    return;
                }
                UploadResultBean data = response.getData();
                if (data == null || data.getUrl() == null) {
                    fail(run);
                    return;
                }
                validImages.add(new UploadKeyBean(fileName, data.getUrl()));
                uploadNext(paths, index + 1, run);
            }

            @Override
            public void onError(String msg) {
                if (run != round) {
                    return;
                }
                if (msg != null && msg.contains("违规")) {
                    illegalImages.add(new UploadKeyBean(fileName, ""));
                    uploadNext(paths, index + 1, run);
                } else {
                    fail(run);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void fail(int run) {
        // Only one failure is reported per run.
        round++;
        if (uploadView != null) {
            uploadView.onUploadFailed();
        }
    }
}
