/*
 * Keeps a static stack of Activity objects that callers push onto and finish from, plus a weak
 * reference to whichever Activity was last set as current, and starts new screens from one of
 * these two. The stack is created lazily by the first pushActivity, and most methods that read it
 * do no null check, so they need a push first. Static helpers build explicit VIEW intents from a
 * package and class name, check through the PackageManager that they resolve, and add
 * FLAG_ACTIVITY_NEW_TASK when the launching Context is not an Activity.
 */
package app.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qw.commonutilslib.Utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class ActivityStackManager {

   public static ActivityStackManager instance;
    /*定义一个activity弱引用*/
   public WeakReference<Activity> currentActivityRef;

   /**
    * Static, so every caller shares one stack; lastElement() is taken as the top screen by
    * finishTopActivity and startActivity.
    */
   public static Stack<Activity> activityStack;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity){
        if(activityStack==null){
            activityStack = new Stack<>();
        }
        // Appends at the end, so the newest push is lastElement(); pushing the same Activity twice
        // stores it twice, and a later remove drops only the first occurrence.
        activityStack.add(activity);
    }

    public void finishTopActivity(){
        // The size check avoids NoSuchElementException from lastElement() on an empty stack.
        if(activityStack.size()>0){
            finishActivity(activityStack.lastElement());
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 返回弱引用中保存的Activity
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (currentActivityRef != null) {
            currentActivity = currentActivityRef.get();
        }
        return currentActivity;
    }

    public void finishAllActivities() {
        // The size is read once, then each non-null entry from bottom to top is finished before
        // the stack is emptied.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<Activity>(activity);
    }


    public Activity getActivity() {
        // Gives the same result as getCurrentActivity, null included.
        Activity activity = getCurrentActivity();
        if(activity!=null){
            return activity;
        }
        return null;
    }

    /**
     * 返回首页(HomeActivity),不在栈中时返回当前Activity
     */
    public Activity getMainActivity() {
        if (activityStack != null) {
            // Scans from the top down, so the most recently pushed HomeActivity that is not
            // finishing wins; matching uses the simple class name, so a class with that name in
            // any package matches.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity != null && !activity.isFinishing()
                        && "HomeActivity".equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }
        }
        return getActivity();
    }

    public void finishActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void startActivity(Class<?> target, Bundle bundle) {
        // Launches from the top of the stack, not from the weakly held current Activity used by
        // the startActivityForResult methods.
        Activity activity = activityStack.lastElement();
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    public static boolean isActivityTop(Activity activity) {
        return isTopActivity(activity, activity.getClass().getName());
    }

    public void startActivityForResult(Class<?> target, int requestCode) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, target);
        activity.startActivityForResult(intent,requestCode);
    }

    public void startActivityForResult(Class<?> target, Bundle bundle, int requestCode) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    public static boolean isTopActivity(Activity activity, String className) {
        if (activity != null && !TextUtils.isEmpty(className)){
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task; an empty or null list makes the method return false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0 && className.equals(runningTaskInfos.get(0).topActivity.getClassName())){
                return true;
            }
        }
        return false;
    }


    public static void launchAppActivity(@NonNull final Class<? extends Activity> clz) {
        Context context = Utils.getContext();
        // Pairs this app's package name with the class's binary name, so clz must be an activity
        // of this app.
        startViewIntent(context, null, context.getPackageName(), clz.getName(), null);
    }

    public static void launchActivityByName(@NonNull final String pkg,
                                            @NonNull final String cls) {
        startViewIntent(Utils.getContext(), null, pkg, cls, null);
    }
    public static void startViewIntent (Context context, Bundle bundle, String action, String data, @Nullable Bundle options){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The action argument becomes the component's package and data its class name, while the
        // intent still carries ACTION_VIEW.
        ComponentName cn = new ComponentName(action,data);
        intent.setComponent(cn);

        startIntentSafely(intent, context, options);
    }
    public static boolean startIntentSafely(Intent intent, Context context, Bundle options) {
        // An intent with no matching activity is logged and reported as false instead of reaching
        // startActivity.
        if (!isIntentResolvable(intent)) {
            Log.e("ActivityUtils", "intent is unavailable");
            return false;
        }

        if (!(context instanceof Activity)) {
            // Starting an activity from a Context that is not an Activity, such as the application
            // context, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Options are passed only from API 16 on, where the Bundle overload of startActivity
        // exists; below that they are dropped.
        if (options == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent, options);
        }

        return true;
    }
    public static boolean isIntentResolvable(Intent intent) {
        // Always resolves through the application context's PackageManager, whatever context later
        // starts the intent; MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT
        // category.
        List<ResolveInfo> infos = Utils.getContext().getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    public void startActivityByClassName(String className, Bundle bundle,
                                         int flag) {
        if (!TextUtils.isEmpty(className)) {
            Activity activity = null;
            try {
                activity = ActivityStackManager.getInstance().getActivity();
                Class<?> target = Class.forName(className);
                Intent intent = new Intent(activity, target);
                // A flag of -1 keeps the intent's default flags; any other value replaces them
                // through setFlags instead of adding to them.
                if (flag != -1) {
                    intent.setFlags(flag);
                }
                if (null != bundle) {
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
