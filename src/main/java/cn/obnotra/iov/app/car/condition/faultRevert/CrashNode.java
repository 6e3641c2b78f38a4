package cn.obnotra.iov.app.car.condition.faultRevert;

import java.io.Serializable;

/**
 * One moment of a crash reconstruction: the car's time (seconds) and speed (km/h); the crash node
 * is the moment of the crash itself.
 */
public class CrashNode implements Serializable {
    public long cartime;
    public double kmph;
    public boolean crash;

    public CrashNode(long cartime, double kmph, boolean crash) {
        this.cartime = cartime;
        this.kmph = kmph;
        this.crash = crash;
    }

    public boolean isCrashNode() {
        return crash;
    }
}
