/*
 * Carries one PushLockEntity in a mutable field that the poster fills before posting.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.push.model.PushLockEntity;

/**
 * An important car message pushed while the lock-screen notice is already on top.
 */
public class CarImportMessagePushEvent {
    public PushLockEntity entity;
}
