/*
 * Reads an identifier by calling a content provider method and taking a string from the returned
 * bundle, but only when the bundle's status int is 0. Any failure yields an empty string.
 */
package app.identity;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import codec.StringDecoder;

public final class ProviderIdFetcher {

    public Context context;

    public ProviderIdFetcher(Context c) {
        context = c;
    }

    public final String fetchOaid() {
        String r = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode("", ""));
            int sdk = Build.VERSION.SDK_INT;
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            BaseBundle bundle = client.call(StringDecoder.decode("", ""), null, null);
            // close exists from API 24; older releases free the provider client with release.
            if (sdk >= 24) {
                client.close();
            } else {
                client.release();
            }
            // Defaults to -1, so a null bundle or a missing key never counts as status 0.
            int result = -1;
            if (bundle != null) {
                result = bundle.getInt(StringDecoder.decode("", ""), -1);
            }
            if (result == 0 && bundle != null) {
                r = bundle.getString(StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return r;
    }

}
