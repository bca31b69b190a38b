// Stand-in for an ExoPlayer internal (renamed ib.h): a listener of the player's media events.
package ib;

public interface h {
}
