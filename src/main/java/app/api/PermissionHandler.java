package app.api;

public interface PermissionHandler {
    /**
     * At least one permission is required: wantPermission plus any number of others.
     */
    void requestPermissions2(final PermissionCallback callback, String wantPermission, String... otherPermissions);

    interface PermissionCallback {
        //同意所有权限
        void agreeAllPermission();
    }
}
