/*
 * Field-only mirror of one event: identity and kind, timing, place with coordinates as text,
 * sign-up state, social counts, a friend count with their photos, and the search match used for
 * highlighting.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.List;

/**
 * An event (activity) in a list. Times in seconds; applyended 1 = open, 2 = closed.
 */
public class ActivityResJo {
    public long actid;
    public int acttype;
    public int type;
    public String title;
    public String pic;
    public String addr;
    public long stime;
    public long etime;
    public long ptime;
    public String lat;
    public String lng;
    public int applycnt;
    public int applyended;
    public String character;
    public int friendcnt;
    public List<PhotoResJo> friends;
    public int iszan;
    public int znum;
    public int rnum;
    public int vnum;
    public MatchResJo match;
}
