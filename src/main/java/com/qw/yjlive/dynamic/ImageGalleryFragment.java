/*
 * Shows a swipeable pager of images, given as local paths or http URLs, with a 1-based page
 * counter, and can save the current page as a JPEG. Paths enter through the arguments bundle from
 * newInstance, are copied into imagePaths in onCreate, and feed ImagePagerAdapter in onCreateView.
 * Each page first downloads a remote path to a file with Glide; showImage then reads the file's
 * MIME type and plays GIFs in a plain ImageView, while other images are decoded to a bitmap for a
 * zoomable SubsamplingScaleImageView. loadImage tags that view with its position and bitmap, and
 * saveCurrentImage relies on those tags to find what to save. Taps close the host activity through
 * closeGallery.
 */
package com.qw.yjlive.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hyphenate.easeui.R;
import com.qw.yjlive.widget.gallery.PinchImageViewPager;

import app.api.BitmapUtils;
import app.api.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageGalleryFragment extends Fragment implements View.OnClickListener {

    public TextView pageCounter;
    /**
     * Set by setCloseListener and called only from onClick.
     */
    public ExitListener exitListener;
    public PinchImageViewPager viewPager;
    /**
     * The adapter is given this same list object, so the pager reads whatever onCreate copied in.
     */
    public List<String> imagePaths = new ArrayList<>();
    public int startPosition = 0;

    public ImageGalleryFragment() {
        // Required empty public constructor
        new LinkedList<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ImageGalleryFragment.
     */
    public static ImageGalleryFragment newInstance(String path) {
        // Wraps one path in a one-element list shown from position 0.
        List list = new ArrayList();
        list.add(path);
        return newInstance(list, 0);
    }


    public static ImageGalleryFragment newInstance(List<String> picList, int position) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, unlike fields set directly on the instance. The
        // list must be Serializable.
        args.putSerializable("list", (Serializable) picList);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    public void setCloseListener(ImageGalleryFragment.ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Item id 1000 saves the current image. Every item, including 1000, is still passed on to
        // super.
        if (i == 1000) {
            saveCurrentImage();

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            List list = (List) bundle.getSerializable("list");
            // A missing or empty list leaves imagePaths empty, and a missing position means 0.
            if (list != null && list.size() > 0) {
                imagePaths.addAll(list);
            }
            startPosition = bundle.getInt("position", 0);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_img_gallery, container, false);
        viewPager = rootView.findViewById(R.id.pager);
        pageCounter = rootView.findViewById(R.id.page_counter);
        viewPager.setAdapter(new ImagePagerAdapter(imagePaths));
        viewPager.setCurrentItem(startPosition);
        // The counter is 1-based: with 5 paths and startPosition 2 it shows "3/5".
        pageCounter.setText((startPosition + 1) + "/" + imagePaths.size());
        // With zero or one image the counter is hidden but still takes up its space, because
        // INVISIBLE is used rather than GONE.
        if (imagePaths.size() <= 1) {
            pageCounter.setVisibility(View.INVISIBLE);
        }
        viewPager.setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageCounter.setText((position + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    public final void saveCurrentImage() {
        // The pager only holds the pages it keeps alive, so each child is checked until its
        // position tag matches the current item.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            SubsamplingScaleImageView imageView = viewPager.getChildAt(i).findViewById(R.id.iv);
            Integer position = (Integer) imageView.getTag(com.hyphenate.easeui.R.id.glide_tag_id);
            // Comparing from the current item's Integer means a missing tag simply does not match.
            // GIF pages never get this tag, because loadImage does not run for them, so they are
            // never saved.
            if (Integer.valueOf(viewPager.getCurrentItem()).equals(position)) {
                Object bitmap = imageView.getTag();
                // Only a decoded bitmap is saved. Anything else, including a page not yet
                // loaded, is skipped.
                if (bitmap instanceof Bitmap) {
                    saveBitmap((Bitmap) bitmap);
                }
            }
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        String dirName = "dingtu";//要保存的目录名称
        // Images go into a subdirectory of the public Pictures directory, which is created if it
        // does not exist yet.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File appDir = new File(file, dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Each file is named by the current time in milliseconds with a .jpg suffix.
        String fileName = System.currentTimeMillis() + ".jpg";
        File imgFile = new File(appDir, fileName);
        FileOutputStream fileOut = null;

        try {
            fileOut = new FileOutputStream(imgFile);
            // Quality 100 requests the highest JPEG quality. The finally block closes the stream
            // both on success and on the early returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            return;
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful write; the broadcast asks the media scanner to index the
        // new file so it shows up in gallery apps.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgFile.getPath()))));
    }

    /**
     * Each page view is its own key object: instantiateItem returns the view, isViewFromObject
     * compares by identity, and destroyItem removes that same view.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public List<String> paths;

        public ImagePagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = createPageView(position);
            container.addView(pageView);
            return pageView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public final View createPageView(final int position) {
            String string = paths.get(position);
            View itemView = View.inflate(getActivity(), R.layout.item_img_gallery, null);
            final ImageView imageLoding = itemView.findViewById(R.id.iv_loding);
            // The loading indicator is tagged with the raw path, not the position.
            imageLoding.setTag(com.hyphenate.easeui.R.id.glide_tag_id, paths.get(position));
            final ImageView gifView = itemView.findViewById(R.id.iv_gif);
            final SubsamplingScaleImageView imageView = itemView.findViewById(R.id.iv);
            // Paths starting with "http" are fetched as a file through Glide and shown once ready;
            // a missing file leaves the page on its loading indicator. Anything else is treated as
            // a local file path.
            if (string.startsWith("http")) {
                Glide.with(getActivity())
                        .asFile()
                        .load(string)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, Transition<? super File> transition) {
                                if (!file.exists()) {
                                    return;
                                }
                                String path = file.getPath();
                                showImage(path, imageView, gifView, imageLoding, position);
                            }
                        });
            } else {
                showImage(string, imageView, gifView, imageLoding, position);
            }
            // Tapping anywhere on the page closes the gallery; the zoom view gets its own tap
            // handling in setupGestures.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishGallery(ImageGalleryFragment.this);
                }
            });
            return itemView;
        }
    }

    public final void showImage(String path, SubsamplingScaleImageView imageView, ImageView gifView, ImageView imageLoding, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth, outHeight and outMimeType
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        String contentType = options.outMimeType;
        Log.i("ImageGalleryFragment", "onResourceReady: " + contentType);
        // A path that cannot be decoded returns early and the loading indicator stays visible.
        if (contentType == null) {
            return;
        }
        // A MIME type such as "image/gif" selects the GIF branch.
        if (contentType.contains("gif")) {
            gifView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            Glide.with(getActivity())
                    .asGif()
                    .load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                    .into(gifView);
        } else {
            gifView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            loadImage(imageView, path, width, height, position);
            setupGestures(imageView);
        }
        // Reached from both branches, so the loading indicator hides once a decodable file is
        // shown.
        imageLoding.setVisibility(View.INVISIBLE);
    }

    public final void setupGestures(SubsamplingScaleImageView imageView) {
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Double taps return false so they are not reported as handled. Single taps are
                // confirmed only after the double-tap window has passed.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // A tap before the image is ready does nothing.
                if (imageView.isReady()) {
                    finishGallery(ImageGalleryFragment.this);
                }
                return false;
            }


            @Override
            public void onLongPress(MotionEvent e) {

            }

        });

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means the view's own touch handling still runs
                // when the detector reports an event as unhandled, which keeps pan and pinch zoom
                // working.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public final void loadImage(SubsamplingScaleImageView imageView, String imagePath, int imgW, int imgH, int position) {
        // The position tag, together with the bitmap in the plain tag, is what saveCurrentImage
        // reads to find and save this page.
        imageView.setTag(com.hyphenate.easeui.R.id.glide_tag_id, Integer.valueOf(position));
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMaxScale(5f);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = BitmapUtils.decodeBitmapWithRotation(imagePath, true);
        imageView.setTag(bitmap);
        ImageSource imageSource = ImageSource.bitmap(bitmap);

        // Images taller than the screen open scaled to fill the width and anchored at the
        // top-left. For example, a 720x3000 image on a 1080x2000 screen gets scale 1080/720 = 1.5.
        // Shorter images use the view's default initial fit.
        if (imgH > screenHeight) {
            float scale = (float) screenWidth / (float) imgW;
            PointF vPoint = new PointF(0f, 0f);
            imageView.setImage(imageSource, new ImageViewState(scale, vPoint, SubsamplingScaleImageView.ORIENTATION_0));
        } else {
            imageView.setImage(imageSource);
        }
    }

    public static void finishGallery(ImageGalleryFragment imageGalleryFragment) {
        imageGalleryFragment.closeGallery();
    }

    public final void closeGallery() {
        // Does nothing once the fragment is detached from its activity.
        if ((getActivity() == null) || (getActivity().getWindow() == null)) {
            return;
        }
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Finishes the host directly, without going through the exit listener. When the host is
        // ImageGalleryActivity, its finish override still drops the exit animation.
        getActivity().finish();
    }


    public interface ExitListener {
        /**
         * Implemented by ImageGalleryActivity, which finishes itself in onExit.
         */
        void onExit();
    }

}
