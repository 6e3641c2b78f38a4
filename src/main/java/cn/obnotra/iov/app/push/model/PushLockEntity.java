package cn.obnotra.iov.app.push.model;

import java.io.Serializable;

/** A car push shown on the lock-screen card, with the time it was received (ms). */
public class PushLockEntity implements Serializable {
    public PushExtraEntity entity;
    public long receive_time;
}
