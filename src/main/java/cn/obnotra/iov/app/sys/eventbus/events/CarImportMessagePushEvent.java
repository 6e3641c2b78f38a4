package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.push.model.PushLockEntity;

/** An important car message arrived while the lock screen card is shown. */
public class CarImportMessagePushEvent {

    public PushLockEntity entity;
}
