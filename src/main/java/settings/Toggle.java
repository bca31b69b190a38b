/*
 * Two-valued switch, ON or OFF, with no other members.
 */
package settings;

public enum Toggle {
    ON, OFF
}
