package util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import model.DownloadItem;

/** The intents that the app starts. */
public final class IntentUtils {
    /** Extra: where a screen was opened from. */
    public static final String EXTRA_SOURCE = "source";

    private IntentUtils() {
    }

    /** Shows a web address in the browser of the device's choice. */
    public static Intent viewUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
    }

    /** Opens a downloaded file with an app that shows its type; says where it was opened from. */
    public static Intent create(DownloadItem item, String source) {
        File file = new File(item.path == null ? "" : item.path);
        String type = item.mimeType;
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(DownloadFileProvider.uriFor(file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(EXTRA_SOURCE, source);
    }
}
