package cn.obnotra.iov.app.notification;

/**
 * The user's notification switches as bits of defaults: 1 sound, 2 vibrate, 4 do-not-disturb.
 * A new setting has sound and vibrate on.
 */
public class PeldenoNotification {

    public static final int SWITCH_SOUND = 1;
    public static final int SWITCH_VIBRATE = 2;
    public static final int SWITCH_NO_DISTURB = 4;

    public int defaults = SWITCH_SOUND | SWITCH_VIBRATE;

    /** True when every bit of mask is on. */
    public boolean parserSwitch(int mask) {
        return (defaults & mask) == mask;
    }
}
