package app.api.listener;

/** The answer of PermissionUtil.getPermission: every permission asked for is granted. */
public interface PermissionCallback {
    void onGranted();
}
