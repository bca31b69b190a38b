// Stand-in for the Vungle ad SDK's inline ad (renamed fullscreen.InlineAd): plain, it only hands its posted
// callback to its listener.
package fullscreen;

public class InlineAd {
    public Runnable listener;

    public static final class Callbacks {
        private Callbacks() {
        }

        /** The posted callback. */
        public static void dispatch(InlineAd ad) {
            if (ad.listener != null) {
                ad.listener.run();
            }
        }
    }
}
