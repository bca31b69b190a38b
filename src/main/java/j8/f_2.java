package j8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

import sdk.Request;
import sdk.SdkCore;

/** Files of the SDK's own reports (crashes, errors, hangs) and their upload. */
public final class f_2 {
    /** Directory of the reports, under the app's cache. */
    public static final String a = "instrument";

    public static File b() {
        File directory = new File(SdkCore.getContext().getCacheDir(), a);
        return directory.exists() || directory.mkdirs() ? directory : null;
    }

    /** Sends the reports of one kind; the callback hears how it went. */
    public static void g(String type, JSONArray reports, Request.Callback callback) {
        if (reports.length() == 0) {
            return;
        }
        JSONArray copy = reports;
        android.os.Bundle params = new android.os.Bundle();
        params.putString(type == null || type.isEmpty() ? "reports" : type, copy.toString());
        Request.Factory.create(SdkCore.getApplicationId() + "/instruments", params, callback).executeQuietly();
    }

    /** Writes a report file; a failure to write drops the report. */
    public static void h(String fileName, String content) {
        File directory = b();
        if (directory == null || fileName == null || content == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(directory, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // Reports are best effort.
        }
    }

    /** Reads a report file, or null. */
    public static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
