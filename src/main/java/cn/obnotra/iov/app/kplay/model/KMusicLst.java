/*
 * A Serializable tree that mirrors the KPlay list: banners in ad, channels in datalst. Demand and
 * Live share the BaseInfo fields and differ only in what they hold: a demand channel holds
 * collections whose audioes are the tracks, while a live channel holds its MusicInfo tracks
 * directly. Each level is a public-field class, so readers walk it with null checks at every step.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The KPlay list as the app server sends it (and as it is cached per user): banners, then one
 * entry per channel, each either a demand channel (collections of tracks) or a live channel
 * (tracks of its own).
 */
public class KMusicLst implements Serializable {
    public ArrayList<ADDataList> ad;
    public ArrayList<DataLst> datalst;

    /** One channel: exactly one of the two is set. */
    public static class DataLst implements Serializable {
        /**
         * A consumer tells a demand channel from a live one by checking which of these two is
         * non-null.
         */
        public Demand demand;
        public Live live;
    }

    public static class BaseInfo implements Serializable {
        public String channelid;
        public String cname;
        public String channelpath;
        public String introduce;
        /** Background colour as "r,g,b". */
        public String bg;
        public String topimage;
        public String middleimage;
        /** "1" for a channel shown in drive mode. */
        public String drive;
        public long pnum;
        public long znum;
    }

    /**
     * Demand and Live add only their list, so code that needs the name or id can treat either one
     * as BaseInfo, as KPlayCollectListActivity does for its title.
     */
    public static class Demand extends BaseInfo {
        public ArrayList<Collection> collections;
    }

    public static class Live extends BaseInfo {
        public ArrayList<MusicInfo> audioes;
    }

    public static class Collection implements Serializable {
        public String playid;
        public String channelId;
        public String playname;
        public String ppath;
        public String introduce;
        public String author;
        public String pubtime;
        /** "2" for a collection from the XM source. */
        public String xmFlag;
        public long pnum;
        public long znum;
        /**
         * The collection's tracks, of the same MusicInfo type a live channel holds.
         */
        public ArrayList<MusicInfo> audioes;
    }

    /** A banner: its image and the page it opens. */
    public static class ADDataList implements Serializable {
        public String imgpath;
        public String jumpurl;
    }
}
