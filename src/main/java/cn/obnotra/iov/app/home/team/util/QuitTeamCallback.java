/*
 * One method with no arguments, so the listener learns only that leaving happened.
 */
package cn.obnotra.iov.app.home.team.util;

/**
 * Told when the user has left the team.
 */
public interface QuitTeamCallback {
    void callback();
}
