/*
 * Lets member rows of different kinds be handled alike through their member id.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A row that can be a group member (user, car, merchant, public account).
 */
public interface GroupMemberContent {
    String getMemberId();
}
