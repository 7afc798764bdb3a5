package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK's command result (register, set-alias, subscribe-topic ...):
 * resultCode 0 is success; the arguments are the command's values (e.g. the regId).
 */
public class MiPushCommandMessage implements Serializable {

    private String command;
    private ArrayList<String> commandArguments;
    private long resultCode;
    private String reason;

    public MiPushCommandMessage() {
    }

    public MiPushCommandMessage(String command, long resultCode, String reason, List<String> arguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
        this.commandArguments = arguments == null ? null : new ArrayList<String>(arguments);
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command='" + command + "', commandArguments=" + commandArguments
                + ", resultCode=" + resultCode + ", reason='" + reason + "'}";
    }
}
