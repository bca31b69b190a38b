package messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Handles the intents of the messaging service one at a time; keeps the ones it handled. */
public class IntentProcessor {
    /** Intents being handled. */
    public static volatile int pendingCount;

    public final List<Intent> handled = new ArrayList<>();

    public void process(Intent intent) {
        pendingCount++;
        try {
            synchronized (handled) {
                handled.add(intent);
            }
        } finally {
            pendingCount--;
        }
    }
}
