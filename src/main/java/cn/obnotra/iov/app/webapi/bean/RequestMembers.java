/*
 * Two-field request entry naming one user or car to add as a member.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A member to add to a group: mid = user or car id, mtype 1 = user, 2 = car.
 */
public class RequestMembers {
    public String mid;
    public int mtype;
}
