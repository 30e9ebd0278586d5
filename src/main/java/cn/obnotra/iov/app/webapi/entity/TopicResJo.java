/*
 * Field-only topic record combining the author profile, text and pictures, quoted parts, counts
 * and flags, position and labels.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

/**
 * A topic in a list; iszan 1 = praised by me, znum/rnum/vnum = praise, comment and view counts.
 * subtype "1" = a user's topic, "8" = a public account's (title and detailurl set); top / perf /
 * vote 1 = pinned / essence / vote; subtime in seconds.
 */
public class TopicResJo {
    /**
     * The topic's id is a string, unlike the numeric id of an event.
     */
    public String subid;
    public int iszan;
    public int znum;
    public int rnum;
    public int vnum;
    public UserInfoCommonResJo userinfo;
    public String subtype;
    public String subcontent;
    public long subtime;
    public ArrayList<PhotoResJo> pics;
    public ArrayList<CommentQuoteData> quote;
    public int top;
    public int perf;
    public int vote;
    /**
     * The topic's position as doubles, whereas events and car friends carry lat and lng as
     * strings.
     */
    public double lat;
    public double lng;
    public ArrayList<LabelResJo> labels;
    public String title;
    public String detailurl;
}
