package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's command result (e.g. a failed registration) handed to
 * JPushMessageReceiver.onCommandResult.
 */
public class CmdMessage implements Serializable {

    public int cmd;
    public int errorCode;
    public String msg;

    public CmdMessage() {
    }

    public CmdMessage(int cmd, int errorCode, String msg) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
