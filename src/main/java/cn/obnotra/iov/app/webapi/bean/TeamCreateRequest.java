/*
 * Request entry shaped like a member add, plus a leader flag for the new group.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A member of a group created for a team: mtype 1 = user, 2 = car; ishead 1 = the leader.
 */
public class TeamCreateRequest {
    public String mid;
    public int mtype;
    public int ishead;
}
