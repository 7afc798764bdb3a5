/*
 * Unlike EasyPhotos, whose start opens an album screen for the user to choose in, start here picks
 * at once with no screen, so which files come back depends only on the preselected paths and what
 * lies in the pick folder.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in (EasyPhotos): the album's options and its start. start picks without a screen: the
 * preselected paths that still exist, then the newest files of the pick folder (the folder named
 * by the system property "yjlive.pickDir", else the shared DCIM folder, searched with its
 * sub-folders), images by default or videos when filter(Type.VIDEO) was set, videos longer than
 * setVideoMaxSecond left out, at most setCount files. The result reaches the callback on the main
 * thread, like a pick made on the album screen; nothing to pick is a cancel.
 */
public class AlbumBuilder {

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");

    private final Activity activity;
    private final boolean showCamera;
    private final ImageEngine imageEngine;
    private String fileProviderAuthority;
    private int count = 1;
    private int cameraLocation;
    private int videoMaxSecond = Integer.MAX_VALUE;
    private boolean videoOnly;
    private boolean puzzleMenu = true;
    private boolean cleanMenu = true;
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    /**
     * showCamera and imageEngine, like the values of setFileProviderAuthority, setCameraLocation,
     * setPuzzleMenu and setCleanMenu, are only stored in this stub; in EasyPhotos they set up the
     * album screen.
     */
    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    /** The folder start picks from. */
    public static File getPickFolder() {
        String dir = System.getProperty("yjlive.pickDir");
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    /**
     * In EasyPhotos this caps how many the user may select; here pick takes that many at once, and
     * a count of 0 or less picks nothing, so the callback gets onCancel.
     */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setCameraLocation(int cameraLocation) {
        this.cameraLocation = cameraLocation;
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int second) {
        this.videoMaxSecond = second;
        return this;
    }

    /**
     * Only Type.VIDEO changes anything here; any other type, GIF included, leaves images being
     * picked.
     */
    public AlbumBuilder filter(String... types) {
        videoOnly = types != null && Arrays.asList(types).contains(Type.VIDEO);
        return this;
    }

    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> paths) {
        selectedPhotoPaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        this.puzzleMenu = shouldShow;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        this.cleanMenu = shouldShow;
        return this;
    }

    public void start(final SelectCallback callback) {
        final ArrayList<Photo> picked = pick();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (picked.isEmpty()) {
                    callback.onCancel();
                } else {
                    callback.onResult(picked, false);
                }
            }
        });
    }

    private ArrayList<Photo> pick() {
        List<File> candidates = new ArrayList<>();
        for (String path : selectedPhotoPaths) {
            File file = new File(path);
            if (file.isFile()) {
                candidates.add(file);
            }
        }
        List<File> found = new ArrayList<>();
        collect(getPickFolder(), found, 0);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : found) {
            if (!candidates.contains(file)) {
                candidates.add(file);
            }
        }
        ArrayList<Photo> picked = new ArrayList<>();
        for (File file : candidates) {
            if (picked.size() >= count) {
                break;
            }
            Photo photo = toPhoto(file);
            if (photo == null) {
                continue;
            }
            // The length limit from setVideoMaxSecond only applies once filter(Type.VIDEO) is set.
            if (videoOnly && photo.duration > videoMaxSecond * 1000L) {
                continue;
            }
            photo.selected = true;
            picked.add(photo);
        }
        return picked;
    }

    private void collect(File dir, List<File> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out, depth + 1);
            } else if (kindOf(file) != null) {
                out.add(file);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** "image" or "video" for a file the current filter accepts, else null. */
    private String kindOf(File file) {
        String ext = extension(file);
        if (videoOnly) {
            return VIDEO_EXT.contains(ext) ? "video" : null;
        }
        return IMAGE_EXT.contains(ext) ? "image" : null;
    }

    private Photo toPhoto(File file) {
        String kind = kindOf(file);
        if (kind == null) {
            return null;
        }
        String ext = extension(file);
        int width = 0;
        int height = 0;
        long duration = 0;
        String type;
        if ("video".equals(kind)) {
            type = "video/" + ("3gp".equals(ext) ? "3gpp" : "mov".equals(ext) ? "quicktime" : ext);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // unreadable video: keep the zero sizes
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            type = "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
        return new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath(), file.lastModified(),
                width, height, file.length(), duration, type);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
