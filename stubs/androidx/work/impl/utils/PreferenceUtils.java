// Stand-in for androidx.work.impl.utils.PreferenceUtils (androidx.work): a stored time, 0 when none is stored.
package androidx.work.impl.utils;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static Long a(Long stored) {
        return stored != null ? stored : 0L;
    }
}
