package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JPush SDK's entry point (not available here). No push server is reached: the
 * alias the app binds this device to (the signed-in user's IM account) is only kept here
 * (getAlias) and each call is recorded in OPERATIONS, e.g. "setAlias:1:user_1001" or
 * "deleteAlias:0".
 */
public class JPushInterface {

    public static final List<String> OPERATIONS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile String alias;

    private JPushInterface() {
    }

    /** Binds this device to the alias (replacing any earlier one); sequence tags the call. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        OPERATIONS.add("setAlias:" + sequence + ":" + newAlias);
    }

    /** Unbinds this device from its alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        OPERATIONS.add("deleteAlias:" + sequence);
    }

    /** The alias this device is bound to, or null. */
    public static String getAlias() {
        return alias;
    }
}
