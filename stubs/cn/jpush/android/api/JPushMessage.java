package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Stand-in for the JPush SDK's result of an alias, tag or mobile-number operation, as the SDK
 * hands it to JPushMessageReceiver. errorCode 0 means the operation succeeded.
 */
public class JPushMessage implements Serializable {

    private String alias;
    private Set<String> tags;
    private int sequence;
    private int errorCode;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
