package cn.obnotra.iov.app.push.model;

import java.io.Serializable;

/**
 * Payload of a push message. send_time in ms and sound_timeout in s (-1 no timeout) as numeric
 * strings; disturb "1" under no-disturb; car_special "1" for a car message shown on the lock screen.
 */
public class PushExtraEntity implements Serializable {

    public String id;
    public String url;
    public int msg_type;
    public String chat_id;
    public int badge;
    public String sound;
    public String disturb;
    public String send_time;
    public String sound_timeout;
    public int is_test;
    public String title;
    public String text;
    public String car_special;
    public String car_id;

    public boolean isNoDisturb() {
        return "1".equals(disturb);
    }

    public boolean isTest() {
        return is_test == 1;
    }

    public boolean isLockNotification() {
        return "1".equals(car_special);
    }
}
