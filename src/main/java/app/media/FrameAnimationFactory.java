/*
 * Builds bitmap-swapping frame animations for an ImageView from a typed-array resource of drawable
 * ids. configure() keeps one shared factory and overwrites its array id and delay.
 * createFrameAnimation() reads the ids and passes them to a FrameAnimation. On start,
 * FrameAnimation posts a self-rescheduling runnable that decodes each next frame into one reusable
 * bitmap and falls back to setImageResource if decoding fails. stop() only clears a flag; the
 * chain ends on its next tick and then calls the finish listener.
 */
package app.media;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.qw.commonutilslib.Utils;

import java.lang.ref.SoftReference;

public class FrameAnimationFactory {
    public int resourceArrayId;
    public int frameDelay=40;
    public static FrameAnimationFactory instance;
    /**
     * @param resourceArrayId 帧图片资源数组id
     */
    public static FrameAnimationFactory configure(int resourceArrayId,int frameDelay){
        // Lazily creates the shared instance; later calls reuse it and replace its settings, so
        // all callers see the last values configured.
        if(instance==null){
            instance=new FrameAnimationFactory();
        }
        instance.setConfig(resourceArrayId,frameDelay);
        return instance;
    }
    public void setConfig(int resourceArrayId,int frameDelay) {
        this.resourceArrayId=resourceArrayId;
        this.frameDelay =frameDelay;
    }

    /**
     * Create a new FrameAnimation using the image resources in
     * the passed in xml array resource.
     * @param animView - imageView used to create the animation
     */
    public FrameAnimation createFrameAnimation(ImageView animView) {
        return new FrameAnimation(animView,loadResourceIds(this.resourceArrayId),this.frameDelay);
    }

    public final int[] loadResourceIds(int resourceArrayId) {
        TypedArray imgs = Utils.getContext().getResources().obtainTypedArray(resourceArrayId);
        int length = imgs.length();
        // Entries that are not resource references come back as 0 through the default argument.
        int[] resIds = new int[imgs.length()];

        for (int i = 0; i < length; i++) {
            resIds[i] = imgs.getResourceId(i, 0);
        }

        // Recycling releases the typed array, so it must come after every id has been read.
        imgs.recycle();
        return resIds;
    }

    public interface FinishListener{

        void onFinish();
    }


    /**
     * Inner, non-static class, so each animation also keeps a reference to the factory that
     * created it.
     */
    public class FrameAnimation {

        public int[] frameIds;
        /**
         * Starts at -1 so the first nextFrame() call returns index 0.
         */
        public int frameIndex;
        public int frameDelay;
        public SoftReference<ImageView> viewRef;
        public boolean running;
        /**
         * Marks that a runnable chain is already posted, so start() never launches a second
         * concurrent chain.
         */
        public boolean posted;

        public Bitmap reusableBitmap = null;
        public BitmapFactory.Options decodeOptions;
        /**
         * A Handler built without a Looper binds to the creating thread's looper, so the animation
         * must be constructed on a thread that has one.
         */
        public Handler handler=new Handler();

        public FinishListener listener;

        /***
         * use softreference to hold imageView
         * @param view - image used to display animation
         * @param frameIds - array of resource ids that  build up
         * the animation.
         */
        public FrameAnimation(ImageView view, int[] frameIds, int delayMillis) {
            this.frameIds = frameIds;
            frameIndex = -1;
            viewRef = new SoftReference<>(view);
            running = false;
            posted = false;
            // The per-frame delay spreads 3500 ms over all frames: 10 frames give 350 ms, 7 frames
            // give 500 ms.
            this.frameDelay=3500/frameIds.length;
            view.setImageResource(frameIds[0]);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // The cast requires the first frame to be a bitmap drawable; its size and config
                // shape the reusable bitmap.
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                reusableBitmap=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                decodeOptions = new BitmapFactory.Options();
                // inBitmap makes later decodes write into this one bitmap instead of allocating
                // per frame, which needs frames that fit its size.
                decodeOptions.inBitmap = reusableBitmap;
                decodeOptions.inMutable=true;
                decodeOptions.inSampleSize = 1;
            }
        }



        public void setListener(FinishListener listener) {
            this.listener = listener;
        }

        public synchronized void start() {
            running = true;

            // If a chain is already posted, setting running back to true is enough to keep it
            // going.
            if (posted) {
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    ImageView imageView = viewRef.get();

                    // Stopping, or the soft reference being cleared, ends the chain and resets
                    // posted so a later start() can post anew.
                    if (!running || imageView == null) {
                        posted = false;
                        if (listener!=null) listener.onFinish();
                        return;
                    }
                    posted = true;
                    // The next tick is posted before drawing, so decode time does not stretch the
                    // interval.
                    handler.postDelayed(this, frameDelay);
                    // While the view is hidden, ticks continue but the frame index does not
                    // advance.
                    if (imageView.isShown()) {
                        int nextFrame = nextFrame();
                        if (reusableBitmap!=null) {

                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(),
                                        nextFrame, decodeOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(nextFrame);
                                reusableBitmap.recycle();
                                reusableBitmap = null;
                            }

                        } else {

                            imageView.setImageResource(nextFrame);
                        }
                    }
                }
            };

            // Set before posting so a second start() before the first tick returns early.
            posted = true;
            handler.post(runnable);
        }

        public synchronized void stop() {
            running = false;
        }

        public final int nextFrame() {
            frameIndex++;

            // Wraps around: with 3 frames the index runs 0, 1, 2, 0.
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }

            return frameIds[frameIndex];
        }
    }
}
