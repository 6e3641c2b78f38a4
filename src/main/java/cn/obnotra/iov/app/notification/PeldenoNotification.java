package cn.obnotra.iov.app.notification;

/**
 * The user's notification switches as bits of defaults: 1 sound, 2 vibrate, 4 do-not-disturb.
 * A new setting has every switch off, until the user's saved switches are ORed onto it.
 */
public class PeldenoNotification {

    public int defaults;

    /** True when every bit of mask is on. */
    public boolean parserSwitch(int mask) {
        return (defaults & mask) == mask;
    }
}
