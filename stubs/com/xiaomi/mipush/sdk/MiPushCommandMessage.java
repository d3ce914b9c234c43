// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushCommandMessage (not the vendor SDK):
// a Serializable bean for command results; result code 0 means success.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String command;
    private ArrayList<String> commandArguments;
    private long resultCode;
    private String reason;

    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }

    public List<String> getCommandArguments() { return commandArguments; }
    public void setCommandArguments(List<String> args) {
        commandArguments = args == null ? null : new ArrayList<>(args);
    }

    public long getResultCode() { return resultCode; }
    public void setResultCode(long resultCode) { this.resultCode = resultCode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", arguments=" + commandArguments
                + ", resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
