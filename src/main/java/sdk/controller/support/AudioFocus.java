/*
 * Requests or abandons audio focus for an activity. Each method looks up the AudioManager system
 * service on the calling thread, then passes the focus call to q5.a.a as a Runnable. Inside that
 * Runnable any Throwable is printed rather than rethrown, so a failed focus call never reaches the
 * caller.
 */
package sdk.controller.support;

import android.app.Activity;
import android.media.AudioManager;

import com.ironsource.q5;

import strings.StringDecoder;

/** Controls an Android system resource. */
public final class AudioFocus {
  /**
   * Releases audio focus for the {@code activity}.
   */
  public static void abandonFocus(Activity activity) {
    AudioManager audioManager = (AudioManager) activity.getSystemService(StringDecoder.decode("", ""));
    q5.a.a(new Runnable() {
      @Override
      public void run() {
        try {
          audioManager.abandonAudioFocus(null);
        } catch (Throwable e) {
          e.printStackTrace();
        }

      }
    });
  }


  /**
   * Requests transient audio focus for music playback.
   */
  public static void requestFocus(Activity context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode("", ""));
    q5.a.a(new Runnable() {
      @Override
      public void run() {
        try {
          // A null listener means no focus-change callbacks are delivered.
          // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short time only, on the music stream.
          audioManager.requestAudioFocus(
              null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }
}
