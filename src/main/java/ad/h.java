package ad;

import android.content.Context;

/** The file that a remote config is kept in. */
public class h {
    public final Context a;
    public final String b;

    public h(Context context, String fileName) {
        this.a = context;
        this.b = fileName;
    }
}
