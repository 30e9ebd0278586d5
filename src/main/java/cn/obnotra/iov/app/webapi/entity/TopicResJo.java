package cn.obnotra.iov.app.webapi.entity;

/**
 * A topic in a list; iszan 1 = praised by me, znum/rnum/vnum = praise, comment and view counts.
 */
public class TopicResJo {
    public String subid;
    public int iszan;
    public int znum;
    public int rnum;
    public int vnum;
    public UserInfoCommonResJo userinfo;
}
