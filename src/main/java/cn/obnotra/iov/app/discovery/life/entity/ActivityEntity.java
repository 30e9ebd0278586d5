/*
 * Models one activity as the app displays it, as plain public fields plus three nested holders for
 * the chat group, a friend who applied, and the organizer. The static converter builds it from the
 * server-side activity model, which shares the simple name ActivityEntity. It copies most values
 * one to one, turns 0/1 flags into booleans, and adds a display string for the time range. It
 * returns null only when the input is null.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import cn.obnotra.iov.app.util.MyDateUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityEntity {

    public long activityId;
    public int activityType;
    public int activityState;
    public String coverUrl;
    public String activityName;
    public String activityAddr;
    public int applyCnt;
    /**
     * Display text built from stime and etime by MyDateUtils.toActivityTime, not a raw timestamp;
     * the raw bounds are kept separately in stime and etime.
     */
    public String activityTime;
    public String sponsor; // 主办方
    public int applyLimitCnt;
    public int browseCnt;
    /**
     * True only when the server zan flag is exactly 1.
     */
    public boolean hasPraised;
    public int praiseCnt;
    public int replyCnt;
    public int friendApplyCnt;
    public boolean hasApplied;
    public boolean hasCollected;
    public List<FriendEntity> friends;
    public Group group;
    public long stime;
    public long etime;// 结束时间
    public Organizer organizer;
    /**
     * Stays 0 unless set; the converter always overwrites it with the server value.
     */
    public double lat = 0;
    public double lng = 0;
    public double ucost;
    public double lcost;
    public int ismem;
    public int onlinepaid;
    public String merchandiseid;
    public String gid;
    public String detailurl;

    public static class Group {
        public String groupId;
        public int maleCnt;
        public int femaleCnt;
        /**
         * Kept as the server's int, unlike hasApplied and hasCollected, which are converted to
         * booleans.
         */
        public int hasJoinGroup;
    }

    public static class FriendEntity {
        public String id;
        public String avatar;
    }

    public static class Organizer {
        public String id;
        public String mobile;
        public String nickname;
        public String pic;// 头像
        public String remark;
    }

    /**
     * Builds a new app entity field by field. The source's friends list, group and organizer are
     * read without checks, so each must be non-null. Every call creates a new friends list, Group
     * and Organizer, so the result shares no nested objects with other results.
     */
    public static ActivityEntity transSeverAcivityEntityToAppActivityEntity(
            cn.obnotra.iov.app.discovery.activity.model.ActivityEntity severActivityEntity) {
        if (severActivityEntity == null) {
            return null;
        }
        ActivityEntity activityEntity = new ActivityEntity();
        activityEntity.activityId = severActivityEntity.actid;
        activityEntity.activityType = severActivityEntity.acttype;
        activityEntity.activityState = severActivityEntity.actst;
        activityEntity.coverUrl = severActivityEntity.pic;
        activityEntity.activityName = severActivityEntity.title;
        activityEntity.activityAddr = severActivityEntity.addr;
        activityEntity.applyCnt = severActivityEntity.applycnt;
        // The formatted range is computed once here; stime and etime are copied again below for
        // callers that need the raw values.
        activityEntity.activityTime = MyDateUtils.toActivityTime(severActivityEntity.stime, severActivityEntity.etime);
        activityEntity.applyLimitCnt = severActivityEntity.applylimit;
        activityEntity.browseCnt = severActivityEntity.vcount;
        // Only the value 1 counts as praised, so 0, 2 or any other value gives false. The same
        // rule applies to applied and collected below.
        activityEntity.hasPraised = severActivityEntity.zan == 1;
        activityEntity.praiseCnt = severActivityEntity.zcount;
        activityEntity.replyCnt = severActivityEntity.ccount;
        activityEntity.friendApplyCnt = severActivityEntity.friendcnt;
        // The sponsor shown in the app is taken from the server's merchant field.
        activityEntity.sponsor = severActivityEntity.merchant;
        activityEntity.hasApplied = (severActivityEntity.applied == 1);
        activityEntity.hasCollected = (severActivityEntity.collected == 1);
        // Always a new list, so an empty source list gives an empty list, not null.
        activityEntity.friends = new ArrayList<>();
        for (cn.obnotra.iov.app.discovery.activity.model.ActivityEntity.FriendInfo friendInfo : severActivityEntity.friends) {
            FriendEntity friend = new FriendEntity();
            friend.id = friendInfo.id;
            friend.avatar = friendInfo.pic;
            activityEntity.friends.add(friend);
        }
        activityEntity.group = new Group();
        activityEntity.group.groupId = severActivityEntity.group.id;
        activityEntity.group.femaleCnt = severActivityEntity.group.female;
        activityEntity.group.maleCnt = severActivityEntity.group.male;
        activityEntity.group.hasJoinGroup = severActivityEntity.group.ismem;
        activityEntity.stime = severActivityEntity.stime;
        activityEntity.etime = severActivityEntity.etime;
        activityEntity.organizer = new Organizer();
        activityEntity.organizer.id = severActivityEntity.organizer.id;
        activityEntity.organizer.mobile = severActivityEntity.organizer.mobile;
        activityEntity.organizer.nickname = severActivityEntity.organizer.nickname;
        activityEntity.organizer.pic = severActivityEntity.organizer.pic;
        activityEntity.organizer.remark = severActivityEntity.organizer.remark;
        activityEntity.lat = severActivityEntity.lat;
        activityEntity.lng = severActivityEntity.lng;
        activityEntity.ucost = severActivityEntity.ucost;
        activityEntity.lcost = severActivityEntity.lcost;
        activityEntity.ismem = severActivityEntity.ismem;
        activityEntity.onlinepaid = severActivityEntity.onlinepaid;
        activityEntity.merchandiseid = severActivityEntity.merchandiseid;
        activityEntity.gid = severActivityEntity.gid;
        activityEntity.detailurl = severActivityEntity.detailurl;

        return activityEntity;
    }

}
