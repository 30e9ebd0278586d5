/*
 * Generic over the node type T, so one playback contract serves any node model; the node list
 * enters only through dealData.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import java.util.List;

/**
 * Plays a crash back on the map: takes the nodes, draws them, and moves the selection.
 */
public interface CrashPlayBackHandler<T> {
    /** The crash node itself (null before dealData). */
    T getCarBoard();

    void dealData(List<T> nodes);

    void drawAll();

    void updateSelectNode(T node);
}
