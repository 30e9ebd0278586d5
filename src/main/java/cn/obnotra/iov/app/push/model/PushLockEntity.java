/*
 * Pairs a push payload with the time it was received.
 */
package cn.obnotra.iov.app.push.model;

import java.io.Serializable;

public class PushLockEntity implements Serializable {

    public PushExtraEntity entity;

    public long receive_time;

    public PushLockEntity() {

    }

}
