package app.api;

import android.Manifest;

/**
 * 权限组: the permissions the screens ask for together, as arrays for the varargs of
 * PermissionHandler.requestPermissions2 and EasyPermissions.
 */
public final class PermissionNames {

    /** 相机 */
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** 拍照或选图: camera and storage */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 证件照: camera and storage */
    public static final String[] IMAGE_PERMISSIONS = PERMISSIONS;

    /** 视频录制: camera, microphone and storage */
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionNames() {
    }
}
