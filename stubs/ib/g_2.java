// Stand-in for an ExoPlayer internal (renamed ib.g_2): a media event handed to a listener.
package ib;

public class g_2 {
}
