/*
 * Holds the paging values, session id and ad count for one campaign request; RequestParamsBuilder
 * reads them when it builds the query, and toString renders them as text.
 */
package com.mbridge.msdk.advanced.callback;

import androidx.appcompat.widget.i;

import strings.StringDecoder;
import text.TextFormatter;

public final class CampaignRequestParams {
    private int adCount;
    private int offset;
    private int pageNum;
    private int pageSize;
    private String sessionId;

    public final int getPageNum() {
        return this.pageNum;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public final int getAdCount() {
        return this.adCount;
    }

    /**
     * Appends the fields in the order pageNum, sessionId, pageSize, offset, adCount, quoting the
     * session id with single quotes, and the last call closes the text with a brace.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(sb, this.pageNum, "", "");
        TextFormatter.appendQuoted(sb, this.sessionId, '\'', "", "");
        android.support.v4.media.a_2.s(sb, this.pageSize, "", "");
        android.support.v4.media.a_2.s(sb, this.offset, "", "");
        return i.m(sb, this.adCount, '}');
    }
}
