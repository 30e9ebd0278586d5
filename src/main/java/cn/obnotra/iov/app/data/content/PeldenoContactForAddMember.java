/*
 * Adds a pick status to a contact; every new instance starts as pickable.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A contact in a pick list. contactStatus: "1" already a member, "2" can be picked, "3" picked.
 */
public class PeldenoContactForAddMember extends PeldenoContact {
    public String contactStatus = "2";
}
