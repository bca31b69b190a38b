/*
 * Names the two kinds of app start, cold and warm.
 */
package analytics;

public enum StartType {
    COLD, WARM
}
