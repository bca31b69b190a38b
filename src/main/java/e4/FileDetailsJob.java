/*
 * Formats a file's name, size in bytes and last-modified time in the default locale, or only its
 * name when the file is missing, and posts the text to the component so the job may run off the
 * main thread.
 */
package e4;

import java.text.DateFormat;
import java.util.Date;

/** The job that reads a file's details into its component. */
public final class FileDetailsJob implements kotlin.jvm.functions.Function2 {
    private final FileDetails component;
    private final h4.DetailFile item;

    public FileDetailsJob(FileDetails component, h4.DetailFile item, Object continuation) {
        this.component = component;
        this.item = item;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        String text = item.file.exists()
                ? item.file.getName() + "\n" + item.file.length() + " B\n"
                        + DateFormat.getDateTimeInstance().format(new Date(item.file.lastModified()))
                : item.file.getName();
        component.details.postValue(text);
        return null;
    }
}
