package app.media.compress;

import com.zolad.videoslimmer.VideoSlimmer;

/**
 * Video compression for uploads, on top of VideoSlimmer: writes srcPath to destPath at the given
 * size (0x0 keeps the source size) and bitrate. The listener hears onStart, the progress in
 * percent and onFinish(true when destPath was written), on the main thread.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onStart();

        void onFinish(boolean compressed);

        void onProgress(float percent);
    }

    public static void convertVideo(String srcPath, String destPath, int outputWidth, int outputHeight, int bitrate,
                                    final CompressListener listener) {
        VideoSlimmer.convertVideo(srcPath, destPath, outputWidth, outputHeight, bitrate, new VideoSlimmer.ProgressListener() {
            @Override
            public void onStart() {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onFinish(boolean result) {
                if (listener != null) listener.onFinish(result);
            }

            @Override
            public void onProgress(float progress) {
                if (listener != null) listener.onProgress(progress);
            }
        });
    }
}
