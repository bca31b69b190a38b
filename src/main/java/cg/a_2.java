package cg;

import com.google.android.gms.appset.AppSetIdInfo;

/** Keeps the device's app-set id once the services hand it over. */
public class a_2 {
    public volatile String appSetId;
    public volatile int scope;

    public static void b(a_2 holder, AppSetIdInfo info) {
        if (info != null) {
            holder.appSetId = info.getId();
            holder.scope = info.getScope();
        }
    }
}
