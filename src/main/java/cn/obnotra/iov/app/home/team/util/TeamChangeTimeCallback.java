/*
 * One method that takes the new end time as a long.
 */
package cn.obnotra.iov.app.home.team.util;

/**
 * Told the team's new end time (seconds) once the server took it.
 */
public interface TeamChangeTimeCallback {
    void changeTime(long time);
}
