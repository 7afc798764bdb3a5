/*
 * Runs the one-key login flow: each public call first checks the forbidden flag and the
 * privacy-policy state, then detects the SIM operator and fetches its config to build a CUCC, CMCC
 * or CTCC implementation, and then hands the request to that implementation. Operator detection
 * blocks the calling thread until a config callback, run on a worker thread, sets the shared done
 * flag. Results reach the caller's OperationCallback on the UI thread through completeOnUiThread
 * and failOnUiThread. VerifyCallback2 and TokenCallback reach those helpers through the static
 * successCallback and failCallback, after a verify result gains a token from the TokenFetcher held
 * in core.
 */
package com.mob.secverify.pure.core;

import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.core.ConfigManager;
import com.mob.secverify.core.EventReporter;
import com.mob.secverify.core.InternalCallback;
import com.mob.secverify.core.TokenFetcher;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.pure.OperationCallback;
import com.mob.secverify.pure.core.ope.OperatorImpl;
import com.mob.secverify.pure.core.ope.cm.CmccImpl;
import com.mob.secverify.pure.core.ope.ct.CtccImpl;
import com.mob.secverify.pure.core.ope.cu.CuccImpl;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;
import com.mob.secverify.pure.utils.OperatorRecorder;
import com.mob.secverify.pure.utils.PolicyUtils;
import com.mob.secverify.pure.utils.VerifyUtils;
import com.mob.secverify.utils.ErrorUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 提供一键登录标准API实现
 */
public class PureVerifier {

    /**
     * Replaced by initOperator only when detection succeeds, so after a failed detection it still
     * holds the implementation from the last successful one, or null if there was none; callers
     * stop on failure before using it.
     */
    public OperatorImpl operatorImpl;
    /**
     * Token source that VerifyCallback2 reaches through getCore once the operator step has
     * produced a VerifyResult.
     */
    public TokenFetcher core;
    /**
     * Written by a background thread started in the constructor; until that thread finishes,
     * readers see the initial true, and a throwing lookup leaves it unchanged.
     */
    public static boolean mobSdk = true; //是否是MobSdk
    /**
     * Checked first by checkEnvironment; it is set from a constructor thread and stays false until
     * MobSDK.isForb returns true.
     */
    public static boolean forbidden;

    /**
     * Order matters: logging is prepared before anything logs, the config request starts and core
     * is built, the two flag threads are launched, and autoPreVerify runs last on the constructing
     * thread, which may block there while detectOperator waits for the operator config.
     */
    public PureVerifier() {
        VerifyLog.prepare();
        loadConfig();
        core = new TokenFetcher();
        new Thread(new Runnable() {
            public void run() {
                try {
                    forbidden = MobSDK.isForb();
                } catch (Throwable t) {
                    VerifyLog.getInstance().w(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "isForb", "isForb exception" + t.getMessage());
                }

            }
        }).start();
        new Thread(new Runnable() {
            public void run() {
                try {
                    mobSdk = MobSDK.isMob();
                } catch (Throwable t) {
                    VerifyLog.getInstance().w(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "isMob", "isMob exception" + t.getMessage());
                }

            }
        }).start();
        // autoPreVerify reads forbidden at once, so it sees false unless the isForb thread has
        // already finished.
        autoPreVerify();
    }

    /**
     * Static accessor that lets VerifyCallback2 reach core of the owning verifier.
     */
    public static TokenFetcher getCore(PureVerifier verifier) {
        return verifier.core;
    }

    /**
     * 检查SDK是否被禁用以及隐私协议状态
     *
     * @return 是否可以继续，true可以，false不可以
     */
    private boolean checkEnvironment(OperationCallback callback) {
        // The forbidden check is tested before the policy check, and any nonzero policy state
        // fails; either failure is delivered later on the UI thread while false is returned at
        // once, so callers just stop.
        if (forbidden) {
            failOnUiThread(callback, new VerifyException(new ForbThrowable()));
            return false;
        } else if (PolicyUtils.getPolicyState() != 0) {
            failOnUiThread(callback, new VerifyException(new PolicyThrowable()));
            return false;
        }
        return true;
    }

    /**
     * 初始化运营商服务
     *
     * @return 是否初始化成功
     */
    private boolean initOperator(OperationCallback callback) {
        OperatorImpl impl;
        // Locking the class object serializes detection across every PureVerifier instance, so
        // operatorImpl is only written under this lock and only one detection waits on config at a
        // time.
        synchronized (PureVerifier.class) {
            impl = detectOperator(callback);
            if (impl != null) {
                operatorImpl = impl;
            }
        }

        // False means detectOperator has already reported the failure to callback, so callers
        // return without reporting again.
        return impl != null;
    }

    /**
     * 根据SIM卡识别运营商，并等待获取对应运营商的实现
     */
    private OperatorImpl detectOperator(final OperationCallback callback) {
        VerifyLog.getInstance().d("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", "Start check sim");

        // Negative codes mean no usable cellular SIM: -1 is reported as C_NO_SIM and -2 as
        // C_CELLULAR_DISABLED; 1, 2 and 3 select CMCC, CUCC and CTCC, and any other code becomes
        // UNKNOWN.
        int operator = VerifyUtils.getOperatorType();
        // The flags are indexed differently from the type codes: index 0 gates CTCC (type 3),
        // index 1 gates CUCC (type 2) and index 2 gates CMCC (type 1); a flag of 1 turns that
        // operator into UNKNOWN. Example: type 1 with flags {0,0,1} gives UNKNOWN and fails with
        // C_UNSUPPORTED_OPERATOR.
        int[] result = VerifyUtils.getOperatorDisableFlags();
        String operatorName;
        if (operator == -1) {
            failOnUiThread(callback, new VerifyException(VerifyErr.C_NO_SIM));
            return null;
        } else if (operator == -2) {
            failOnUiThread(callback, new VerifyException(VerifyErr.C_CELLULAR_DISABLED));
            return null;
        } else {
            switch (operator) {
                case 2: // 联通
                    if (result[1] != 1) {
                        operatorName = "CUCC";
                    } else {
                        operatorName = "UNKNOWN";
                    }
                    break;
                case 1: // 移动
                    if (result[2] != 1) {
                        operatorName = "CMCC";
                    } else {
                        operatorName = "UNKNOWN";
                    }
                    break;
                case 3: // 电信
                    if (result[0] != 1) {
                        operatorName = "CTCC";
                    } else {
                        operatorName = "UNKNOWN";
                    }
                    break;
                default: // 不支持
                    operatorName = "UNKNOWN";
                    break;
            }
        }
        VerifyLog.getInstance().i("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", ">>> Operator: " + operator + " " + operatorName);
        // The name is recorded before the UNKNOWN check, so unsupported operators are recorded
        // too.
        OperatorRecorder.getInstance().record(operatorName);
        if ("UNKNOWN".equals(operatorName)) {
            failOnUiThread(callback, new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR));
            return null;
        }

        // One-element arrays let the anonymous callbacks hand back the implementation and a
        // completion flag; operators also serves as the monitor for wait and notifyAll.
        final OperatorImpl[] operators = new OperatorImpl[1];
        final boolean[] done = new boolean[1];
        new Thread(new Runnable() {
            public void run() {
                // The config request runs on its own thread while this thread waits below; both
                // callbacks set done under the operators lock, so the wait ends whichever callback
                // fires.
                ConfigManager.getInstance().requestOperatorConfig(new InternalCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMap((HashMap) o);
                    }

                    // The switch needs no default because only types 1, 2 and 3 get past the
                    // UNKNOWN check. A missing per-operator entry, a null map or any thrown error
                    // reports a failure and leaves operators[0] null, which makes initOperator
                    // return false.
                    public void handleMap(HashMap map) {
                        synchronized (operators) {
                            try {
                                if (map != null) {
                                    HashMap<String, HashMap> cmBean;
                                    switch (operator) {
                                        case 2:
                                            // 联通
                                            HashMap unionLoginBean = (HashMap<String, HashMap>) map.get("cuccLogin");
                                            if (unionLoginBean != null) {
                                                operators[0] = new CuccImpl(unionLoginBean);
                                            } else {
                                                Throwable t = new Throwable("Can not get operator config, problem encountered during sdk initializing");
                                                failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
                                            }
                                            break;
                                        case 1:
                                            // 移动
                                            cmBean = (HashMap<String, HashMap>) map.get("cmccLogin");
                                            if (cmBean != null) {
                                                operators[0] = new CmccImpl(cmBean);
                                            } else {
                                                Throwable t = new Throwable("Can not get operator config, problem encountered during sdk initializing");
                                                failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
                                            }

                                            break;
                                        case 3:
                                            // 电信
                                            cmBean = (HashMap<String, HashMap>) map.get("ctccLogin");
                                            if (cmBean != null) {
                                                operators[0] = new CtccImpl(cmBean);
                                            } else {
                                                Throwable t = new Throwable("Can not get operator config, problem encountered during sdk initializing");
                                                failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
                                            }
                                            break;
                                    }
                                } else {
                                    failOnUiThread(callback, new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                                }
                            } catch (Throwable e) {
                                failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, e));
                            }
                            // Set after the try, so every outcome of handleMap, including a caught
                            // exception, releases the waiting thread.
                            done[0] = true;
                            operators.notifyAll();
                        }
                    }

                    public void onFailure(com.mob.secverify.exception.VerifyException e) {
                        synchronized (operators) {
                            // Only the cause of the core exception is wrapped into the pure
                            // VerifyException, and the event is reported under the name preVerify
                            // even when the caller was verify.
                            failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, e.getCause()));
                            done[0] = true;
                            operators.notifyAll();
                            EventReporter.getInstance().report("preVerify", true, ErrorUtils.getErrorCode(e), ErrorUtils.getErrorMessage(e));
                        }
                    }
                });
            }
        }).start();

        synchronized (operators) {
            try {
                // Waits until one of the config callbacks has finished. An interrupt is only
                // logged, and whatever operators[0] holds is then returned.
                while (!done[0]) {
                    operators.wait();
                }
            } catch (Throwable t) {
                VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "Lock error");
            }
        }

        return operators[0];
    }

    /**
     * 用于进行一键登录操作，同时获取到一个登录token。
     *
     * @param callback 执行回调
     */
    public void verify(final OperationCallback<VerifyResult> callback) {
        // A null callback makes verify return without doing anything, since there is nowhere to
        // deliver a result.
        if (callback == null) {
            return;
        }

        // 先判断环境有没有错误
        if (!checkEnvironment(callback)) {
            return;
        }

        // 然后判断运营商有没有错误
        if (!initOperator(callback)) {
            return;
        }

        // VerifyCallback2 turns the operator result into a token request and routes the outcome
        // back through failCallback or successCallback.
        operatorImpl.verify(new VerifyCallback2(this, callback));
    }

    /**
     * These static bridges let VerifyCallback2 and TokenCallback deliver results through the
     * private UI-thread helpers of a given verifier.
     */
    public static void failCallback(PureVerifier verifier, OperationCallback callback, VerifyException e) {
        verifier.failOnUiThread(callback, e);
    }

    public static void successCallback(PureVerifier verifier, OperationCallback callback, Object value) {
        verifier.completeOnUiThread(callback, value);
    }

    private void autoPreVerify() {
        // This callback only logs the outcome; nothing is handed back to the app.
        OperationCallback<PreVerifyResult> callback = new OperationCallback<PreVerifyResult>() {
            public void onComplete(PreVerifyResult data) {
                VerifyLog.getInstance().i("[SecVerify] ==>%s", ">>> Auto prePhoneScrip success! PreVerifyResult: " + data.toJson());
            }

            @Override
            public void onFailure(VerifyException e) {
                VerifyLog.getInstance().i(e, "[SecVerify] ==>%s", ">>> Auto prePhoneScrip failed!");
            }
        };

        // 先判断环境有没有错误
        if (!checkEnvironment(callback)) {
            return;
        }
        // 然后判断运营商有没有错误
        if (!initOperator(callback)) {
            return;
        }
        // Only a CMCC implementation gets the automatic pre-verify; preVerify then repeats the
        // environment check and operator detection, which requests the operator config a second
        // time.
        if (operatorImpl instanceof CmccImpl) {
            preVerify(callback);
        }
    }

    /**
     * 用于预取号操作。
     *
     * @param callback 执行回调
     */
    public void preVerify(final OperationCallback<PreVerifyResult> callback) {
        if (callback == null) {
            return;
        }

        // 先判断环境有没有错误
        if (!checkEnvironment(callback)) {
            return;
        }

        // 然后判断运营商有没有错误
        if (!initOperator(callback)) {
            return;
        }

        // Delivery to the caller is queued to the UI thread before the event is reported; the
        // event's flag is true for failure and false for success.
        operatorImpl.preVerify(new com.mob.secverify.pure.core.ope.InternalCallback<PreVerifyResult>() {
            public void onSuccess(PreVerifyResult int_result) {
                successCallback(int_result);
                EventReporter.getInstance().report("preVerify", false, null, null);
            }

            public void onFailure(VerifyException int_t) {
                failCallback(int_t);
                EventReporter.getInstance().report("preVerify", true, VerifyUtils.getErrorCode(int_t), VerifyUtils.getErrorMessage(int_t));
            }

            private void successCallback(PreVerifyResult result) {
                completeOnUiThread(callback, result);
            }

            private void failCallback(VerifyException t) {
                failOnUiThread(callback, t);
            }
        });
    }

    /**
     * Called first in the constructor, before core is created.
     */
    private void loadConfig() {
        // 只触发配置加载，结果不做处理
        ConfigManager.getInstance().requestConfig(new com.mob.secverify.core.InternalCallback<HashMap<String, HashMap>>() {
            @Override
            public void onSuccess(HashMap<String, HashMap> stringHashMapHashMap) {
            }

            @Override
            public void onFailure(com.mob.secverify.exception.VerifyException t) {

            }
        });
    }

    /**
     * Posts the delivery as a message with what 0 through UIHandler; the try covers only the
     * posting, not an exception later thrown by onComplete on the UI thread.
     */
    private void completeOnUiThread(final OperationCallback callback, final Object value) {
        if (callback != null) {
            try {
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        callback.onComplete(value);
                        return false;
                    }
                });
            } catch (Throwable t) {
                VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error."); // 回调异常不影响代码继续运行
            }
        }
    }

    /**
     * Works like completeOnUiThread but for failures; the catch variable is named t2 because t
     * already names the captured exception.
     */
    private void failOnUiThread(final OperationCallback callback, final VerifyException t) {
        if (callback != null) {
            try {
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(t);
                        return false;
                    }
                });
            } catch (Throwable t2) {
                VerifyLog.getInstance().d(t2, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error."); // 回调异常不影响代码继续运行
            }
        }
    }

}
