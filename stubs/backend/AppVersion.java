/*
 * Stand-in for the app's backend server: the app version the server holds (JSON names of
 * com.qw.commonutilslib.bean.AppVersionResultBean), answered by business/app/version. Tests may
 * set a newer appVersion / minVersion / isReplace on BackendServer.store().appVersion.
 */
package backend;

public final class AppVersion {

    public int id = 1;
    public String appName = "App";
    /** A JSON list of per-channel entries (AppInfoBean); null keeps the app on this server. */
    public String appInfo;
    public String appDescription = "";
    public String appVersion = "1.0.0";
    public String minVersion = "1.0.0";
    public String appUrl;
    public String startPic;
    public String copyright = "";
    /** "1" forces the update (the upgrade dialog cannot be closed). */
    public String isReplace = "0";
}
