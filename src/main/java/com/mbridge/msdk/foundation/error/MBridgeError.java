/*
 * An error value that can be serialized. It carries a code, an optional sub-code, a message, a
 * cause, a campaign, ids, a linked cause error, a reason and a map of attributes. getMessage
 * prefers the explicit message and falls back to ErrorCodes text for the code, then adds the
 * cause's message. computeType gets the type from ErrorCodes.toErrorType and stores it. No setter
 * checks its input.
 */
package com.mbridge.msdk.foundation.error;

import android.support.v4.media.a_2;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBridgeIds;

import java.io.Serializable;
import java.util.HashMap;

import strings.TextJoiner;
import text.TextFormatter;

public final class MBridgeError implements Serializable {

    private Throwable cause;
    private int errorCode;
    /**
     * -1 marks "no sub-code" until setSubCode is called.
     */
    private int subCode = -1;
    private CampaignEx campaign;
    private int type;
    private String message;
    private String extra;
    private MBridgeIds ids;
    /**
     * Created on the first putAttribute, so it stays null for errors with no attributes.
     */
    private HashMap<Object, Object> attributes;

    private boolean retryable;
    private MBridgeError causeError;
    private String reason;

    public MBridgeError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A non-empty message is stored twice, as the field and as an attribute under a fixed key; a
     * null or empty one is stored only in the field.
     */
    public MBridgeError(int errorCode, String message) {
        this.errorCode = errorCode;
        if (!TextUtils.isEmpty(message)) {
            this.putAttribute(TextJoiner.join("", ""), message);
        }
        this.message = message;
    }

    /**
     * An empty message falls back to the registry text unless errorCode is -1. If the cause has a
     * non-empty message, it is formatted together with that text. Example: no message, code 880002
     * and a cause with message "x" give the 880002 registry text combined with "x".
     */
    public final String getMessage() {
        String err = !TextUtils.isEmpty(message) ? message : "";
        if (TextUtils.isEmpty(err)) {
            if (errorCode != -1) {
                err = ErrorCodes.getMessage(errorCode);
            }
        }

        Throwable throwable = this.cause;
        if (throwable != null) {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                err = TextFormatter.format("", "", f_2.j(err), message);
            }
        }

        return err;
    }

    public final int getSubCode() {
        return subCode;
    }

    public final String getExtra() {
        return extra;
    }

    public final CampaignEx getCampaign() {
        return campaign;
    }

    /**
     * Created lazily, so the result is never null, and changes to it persist on this error.
     */
    public final MBridgeIds getIds() {
        if (ids == null) {
            ids = new MBridgeIds();
        }
        return ids;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();

        b.append(TextJoiner.join("", ""));
        a_2.s(b, errorCode, "", "");
        TextFormatter.appendWith(b, message, '\'', "", "");
        return b.append(cause).append(TextJoiner.join("", "")).append(campaign)
                .append('}').toString();

    }

    public final void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setCause(Throwable cause) {
        this.cause = cause;
    }

    public final void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    public final void setIds(MBridgeIds adSpec) {
        this.ids = adSpec;
    }

    /** The error behind this one (e.g. why the cached offers were blocked). */
    public final void setCauseError(MBridgeError causeError) {
        this.causeError = causeError;
    }

    /** A free-text reason, kept apart from the message (e.g. the filter that rejected the offers). */
    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Duplicate keys overwrite, and HashMap accepts null keys and values.
     */
    public final void putAttribute(Object key, Object value) {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }
        this.attributes.put(key, value);
    }

    public final boolean isRetryable() {
        return retryable;
    }

    /**
     * Replaces any type set earlier with setType. Example: code 880002 sets type to 1, and an
     * unmapped code sets it to 880024.
     */
    public final int computeType() {
        this.type = ErrorCodes.toErrorType(errorCode);
        return type;
    }
}
