/*
 * Parcelable data holder for one track or download item, with public fields that callers read and
 * write directly, status constants, a partial copy constructor and identity based on adid.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order,
 * because a Parcel stores values by position, not by name. equals and hashCode look only at adid,
 * so collection lookups treat two items with the same non-empty adid as one item.
 */
package cn.obnotra.iov.app.kplay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MusicInfo implements Parcelable
{
    public final static int FAVOURITED = 1;
    public final static int UN_FAVOURITE = 2;
    public final static int LIVE = 1;
    public final static String VALUE_XM_FLAG = "2";
    public final static String VALUE_CAN_DOWNLOAD = "1";
    public final static int VALUE_STATUS_DOWNLOAD = 1;
    public final static int VALUE_STATUS_DOWNLOAD_PAUSE = 2;
    public final static int VALUE_STATUS_RELOAD = 3;
    public final static int VALUE_STATUS_WAIT_DOWNLOAD = 4;
    public final static int VALUE_STATUS_PLAY = 5;
    public final static int VALUE_STATUS_PLAY_PAUSE = 6;

    public String channelid;
    public String colectionid;
    public String colectionName;
    public String playname;
    public String playid;
    public String adurl;
    public String adpath;
    public String adid;
    public String adname;
    public boolean isLive;
    public long count;
    public long current;
    public long fileSize;
    public String fileSizeStr;
    public String pubtime;
    public String localPath;
    public String xmFlag;
    public String fileTime;
    public int favorit;
    public String introduce;
    public String download;
    public int state;
    public int audiotype;
    public String type;
    public String author;

    public MusicInfo()
    {

    }

    /**
     * Copies only some fields: playid, playname, fileSizeStr, audiotype, type and author are left
     * at their defaults. A null argument yields an object with all defaults instead of throwing.
     */
    public MusicInfo(MusicInfo copy)
    {
        if (copy == null)
            return;

        this.channelid = copy.channelid;
        this.colectionid = copy.colectionid;
        this.colectionName = copy.colectionName;
        this.pubtime = copy.pubtime;
        this.adid = copy.adid;
        this.adname = copy.adname;
        this.adurl = copy.adurl;
        this.adpath = copy.adpath;
        this.isLive = copy.isLive;
        this.count = copy.count;
        this.current = copy.current;
        this.state = copy.state;
        this.localPath = copy.localPath;
        this.xmFlag = copy.xmFlag;
        this.fileSize = copy.fileSize;
        this.fileTime = copy.fileTime;
        this.favorit = copy.favorit;
        this.introduce = copy.introduce;
        this.download = copy.download;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because only strings, longs, ints and a boolean array are written, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Field order must match CREATOR.createFromParcel
        out.writeString(channelid);
        out.writeString(colectionid);
        out.writeString(colectionName);
        out.writeString(pubtime);
        out.writeString(adid);
        out.writeString(adname);
        out.writeString(adurl);
        out.writeString(adpath);
        out.writeString(playid);
        out.writeString(playname);
        // The boolean goes in as a one-element array, so createFromParcel must read it into an
        // array of length 1, or the read fails on the length mismatch.
        out.writeBooleanArray(new boolean[]{isLive});
        out.writeLong(count);
        out.writeLong(current);
        out.writeInt(state);
        out.writeString(localPath);
        out.writeString(xmFlag);
        out.writeLong(fileSize);
        out.writeString(fileTime);
        out.writeInt(favorit);
        out.writeString(introduce);
        // Twenty-one values in total; fileSizeStr, audiotype, type and author are not written, so
        // a parceled copy comes back with them null or zero.
        out.writeString(download);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them, so
     * adding or reordering a field needs the same change on both sides.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>()
    {
        @Override
        public MusicInfo createFromParcel(Parcel in)
        {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.channelid = in.readString();
            musicInfo.colectionid = in.readString();
            musicInfo.colectionName = in.readString();
            musicInfo.pubtime = in.readString();
            musicInfo.adid = in.readString();
            musicInfo.adname = in.readString();
            musicInfo.adurl = in.readString();
            musicInfo.adpath = in.readString();
            musicInfo.playid = in.readString();
            musicInfo.playname = in.readString();
            boolean[] liveFlags = new boolean[1];
            in.readBooleanArray(liveFlags);
            musicInfo.isLive = liveFlags[0];
            musicInfo.count = in.readLong();
            musicInfo.current = in.readLong();
            musicInfo.state = in.readInt();
            musicInfo.localPath = in.readString();
            musicInfo.xmFlag = in.readString();
            musicInfo.fileSize = in.readLong();
            musicInfo.fileTime = in.readString();
            musicInfo.favorit = in.readInt();
            musicInfo.introduce = in.readString();
            musicInfo.download = in.readString();
            return musicInfo;
        }

        @Override
        public MusicInfo[] newArray(int size)
        {
            return new MusicInfo[size];
        }
    };

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MusicInfo))
            return false;

        MusicInfo info = (MusicInfo) o;
        // Items are equal only when this adid is non-empty and equals the other's. An item whose
        // adid is null or empty matches no object, not even itself, and fields such as state or
        // current are ignored.
        return !TextUtils.isEmpty(adid) && adid.equals(info.adid);

    }

    @Override
    public int hashCode()
    {
        // Hashes adid alone, so equal items, which share an adid, get equal hash codes; a null
        // adid hashes to 0.
        return adid == null ? 0 : adid.hashCode();
    }
}
