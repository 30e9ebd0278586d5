/*
 * An event record with its group, organizer and friends as nested objects. Its fields are filled
 * from the server's reply. SearchResultActivity copies part of it into ActivityResJo list rows,
 * renaming the counters and turning the coordinates into strings.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.util.List;

/**
 * An event as the server sends it (lists, intro and detail). Times in seconds; flags are 1 = yes.
 * actst 3 = ended; applyended 1 = sign-up closed; ismem 1 = already in the event's group.
 */
public class ActivityEntity {
    public long actid;
    public int acttype;
    public int type;
    public String title;
    public String pic;
    public String addr;
    public long stime;
    public long etime;
    public long ptime;
    /**
     * Doubles here; list rows hold them as strings.
     */
    public double lat;
    public double lng;
    public String gid;
    public GroupInfo group;
    public OrganizerInfo organizer;
    public String merchant;
    public String merchandiseid;
    public int applycnt;
    public int applylimit;
    public int applied;
    /**
     * In list rows this is overridden to 2 when actst is 3.
     */
    public int applyended;
    public int actst;
    public int ismem;
    public double lcost;
    public double ucost;
    public int onlinepaid;
    public int ccount;
    /**
     * These four counts become iszan, znum, rnum and vnum in list rows.
     */
    public int zan;
    public int zcount;
    public int vcount;
    public int collected;
    public String detailurl;
    public String rankurl;
    public String character;
    public int friendcnt;
    public List<FriendInfo> friends;

    /**
     * A friend, shown by id and picture.
     */
    public static class FriendInfo {
        public String id;
        public String pic;
    }

    /**
     * The event's group: member counts by gender and its own membership flag.
     */
    public static class GroupInfo {
        public String id;
        public int male;
        public int female;
        public int ismem;
    }

    /**
     * The event's organizer.
     */
    public static class OrganizerInfo {
        public String id;
        public String mobile;
        public String nickname;
        public String pic;
        public String remark;
    }
}
