/*
 * Sign-up figures for the intro page: event state, the user's sign-up state and the participant
 * count.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The sign-up state row of an event's intro page: applyState 0 = not signed up.
 */
public class IntroApplyStateEntity {
    public int activityState;
    public int applyState;
    public int participants;
}
