package app.api;

public interface PermissionHandler {
    /**
     * The rationale is the text shown when the permissions are asked for.
     */
    void requestPermissions2(final PermissionCallback callback, String rationale, String... perms);

    interface PermissionCallback {
        //同意所有权限
        void agreeAllPermission();
    }
}
