// Stand-in for androidx.work.impl.StartStopToken (androidx.work): the token of one started run of work.
package androidx.work.impl;

public final class StartStopToken {
    public final String workSpecId;

    public StartStopToken(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
