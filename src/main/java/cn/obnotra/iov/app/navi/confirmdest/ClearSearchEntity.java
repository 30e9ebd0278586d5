/*
 * Row marking the clear-history entry; empty is true when no search history exists.
 */
package cn.obnotra.iov.app.navi.confirmdest;

public class ClearSearchEntity {

    public boolean empty;

    public ClearSearchEntity(boolean isEmpty) {
        this.empty = isEmpty;
    }
}
