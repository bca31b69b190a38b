/*
 * Holds device identity values for the whole process, filled in partly on background threads. The
 * constructor records the package name and the locale country and works out a file path in either
 * the cache or the public downloads directory. It then starts two threads: IdFetchTask stores oaid
 * through OaidSetter, and IdentifierTask's results reach oaidFromCallback and oaidLimited through
 * LogForwarder and ExtraIdSetter. Readers may see null in these fields until the threads finish.
 * getInstance creates the single instance lazily.
 */
package app.identity;

import android.content.Context;
import android.os.Environment;

import codec.StringDecoder;

import com.tp.adx.sdk.common.GlobalInner;

import java.io.File;

public final class DeviceInfo {

    public static DeviceInfo instance = null;

    public boolean enabled = true;
    public boolean useCache = true;
    public boolean pending;
    public String packageName;
    public String country;
    public String oaid;//callback
    public String idCache;
    public String tag;
    public boolean oaidLimited;
    public String oaidFromCallback;


    public DeviceInfo() {
        this.packageName = GlobalInner.getInstance().getContext().getPackageName();
        this.country = GlobalInner.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
        boolean ok;
        File f;

        final Context context = GlobalInner.getInstance().getContext();
        final String filename = StringDecoder.decode("", "");
        String path;
        // The cache directory is chosen only when the storage state differs from the given value
        // and external storage is removable; otherwise the downloads directory is used.
        if (!StringDecoder.decode("", "").equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            path = context.getCacheDir().getPath();
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }

        f = new File(path + File.separator + filename);
        ok = f.exists();
        // Both tasks keep a reference to this instance and write its fields later from their own
        // threads; the constructor returns without waiting for them.
        new Thread(new IdFetchTask(context, new OaidSetter(this))).start();
        new Thread(new IdentifierTask(new LogForwarder(new ExtraIdSetter(this)), android.os.Build.MANUFACTURER, context)).start();
    }

    public static DeviceInfo getInstance() {
        if (null == instance) {
            // The outer check skips the lock once the instance exists; the inner one stops two
            // racing threads from both constructing.
            synchronized (DeviceInfo.class) {
                if (null == instance) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public interface IdListener {

        void onIdLoaded(String adId, boolean oaidLimited);
    }


}
