/*
 * Event carrying the clicked position as a plain int; the value is not range-checked.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 圈子
 */
public class CarJoinGroupClickEvent {

    private int mPosition;

    public CarJoinGroupClickEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

}
