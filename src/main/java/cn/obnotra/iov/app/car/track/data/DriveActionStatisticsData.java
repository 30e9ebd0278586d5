/*
 * total is stored apart from actions, and nothing here keeps it equal to actions.size().
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.webapi.entity.DriveAction;

import java.io.Serializable;
import java.util.List;

/**
 * The driving behaviour events of a trip, oldest first.
 */
public class DriveActionStatisticsData implements Serializable {
    public int total;
    public List<DriveAction> actions;
}
