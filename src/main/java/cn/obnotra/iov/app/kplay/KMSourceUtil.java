package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteAddOrdelTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteListTask;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of channels, collections and their tracks, keyed by id, for the signed-in
 * user (kept in the user's database between runs); reach it through getInstance.
 */
public class KMSourceUtil {
    private static KMSourceUtil           mInstance;
    private static final String           TAG               = "KMSourceUtil";
    private DecimalFormat                 mDF               = new DecimalFormat("#0.0");
    //<editor-fold desc="成员变量">
    private final Map<String, ArrayList<MusicInfo>> mChannelMap          = new HashMap<>();//专辑Music
    /**
     * Maps a collection id to its track list. Lookups hand out these same lists, not copies.
     */
    private final Map<String, ArrayList<MusicInfo>> mColectionMap        = new HashMap<>();//folterId与MUsicList
    /**
     * Maps a channel id to the collections under that channel.
     */
    private final Map<String, ArrayList<KMusicLst.Collection>> mChannelColectionMap = new HashMap<>();//channel与folterList
    private final ArrayList<KMusicLst.Demand>       mDemands          = new ArrayList<>();//用户点播数据
    private final ArrayList<KMusicLst.Live>         mLives            = new ArrayList<>();//用户直播数据
    private final ArrayList<KMusicLst.BaseInfo>     mChannelInfos     = new ArrayList<>();//点播、直播、的专辑
    private final ArrayList<KMusicLst.Collection>   mCollections      = new ArrayList<>();
    private final ArrayList<MusicInfo>              mMusicInfos       = new ArrayList<>();//点播、直播、数据的单个音乐数据

    private ArrayList<MusicInfo>            mFavoriteList     = new ArrayList<>();

    private Map<String, MusicInfo>          mFavoriteCanceledMap = new HashMap<>();
    public static final String              FAVORITE_PREFIX      = "FAVORITE";
    public static final String              FAVORITE_CHANNEL_ID = "myfavorit0001";


    /**
     * Favourite action codes: adding is 2 and cancelling is 1, not the other way round.
     */
    public static final int ADD_FAVOURITE = 2;
    public static final int CANCEL_FAVOURITE = 1;
    private final ArrayList<String>               mXMIdList = new ArrayList<>();



    private String                                mUserId;




    /**
     * The context comes from AppHelper, so callers never need to supply one.
     */
    private KMSourceUtil() {
        mContext = AppHelper.getInstance().getContext();
    }

    /**
     * Lazily creates the single instance on the first call and returns the same one afterwards,
     * reloaded from the database when another user has signed in.
     */
    public static KMSourceUtil getInstance(){
        if (mInstance == null){
            mInstance = new KMSourceUtil();
        }
        String userId = AppHelper.getInstance().getUserId();
        if (!TextUtils.equals(userId, mInstance.mUserId)) {
            mInstance.refreshCache(userId);
        }
        return mInstance;
    }

    public interface GetFavoriteListCallBack{
        void onSuccess(List<MusicInfo> musicInfoList);
        void onError();
        void onFail();
    }

    /**
     * Loads the user's favourites from the app server. A null callback is allowed and simply
     * receives nothing.
     */
    public void getFavlstFromServer(final GetFavoriteListCallBack callBack){
        KPlayWebService.getInstance().getFavouriteList(true, new MyAppServerGetTaskCallback<GetKplayFavouriteListTask.QueryParams, GetKplayFavouriteListTask.ResJO>() {
            @Override
            public void onSuccess(GetKplayFavouriteListTask.QueryParams queryParams, Void body, GetKplayFavouriteListTask.ResJO resJO) {
                mFavoriteList.clear();
                if (resJO != null && resJO.result != null && resJO.result.audioes != null) {
                    for (MusicInfo info : resJO.result.audioes) {
                        mFavoriteList.add(favoriteOf(info));
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(getFavoriteList());
                }
            }

            @Override
            public void onFailure(GetKplayFavouriteListTask.QueryParams queryParams, Void body, GetKplayFavouriteListTask.ResJO resJO) {
                if (callBack != null) {
                    callBack.onFail();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        });
    }

    /**
     * Returns a copy on every call, so changes made by the caller never reach mFavoriteList.
     */
    public ArrayList<MusicInfo>getFavoriteList(){
        return new ArrayList<>(mFavoriteList);
    }

    public void synFavoriteList() {
        getFavlstFromServer(null);
    }

    /**
     * Adds or removes favourites (ids with or without their list prefixes) on the server, then
     * here. Unlike getFavlstFromServer, cb is not null-checked, so callers must pass a non-null
     * callback.
     */
    public void favouriteAddOrdel(final boolean add, ArrayList<String> list, final FavouriteCallBack cb) {
        final ArrayList<String> ids = new ArrayList<>();
        for (String id : list) {
            ids.add(KMDownloadUtil.getInstance().getAudioId(id));
        }
        KPlayWebService.getInstance().getFavouriteAddOrdel(true, add, TextUtils.join(",", ids), new MyAppServerTaskCallback<GetKplayFavouriteAddOrdelTask.QueryParams, GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(GetKplayFavouriteAddOrdelTask.QueryParams queryParams, GetKplayFavouriteAddOrdelTask.BodyJO bodyJO, AppServerResJO resJO) {
                for (String id : ids) {
                    String favoriteId = FAVORITE_PREFIX + id;
                    MusicInfo favorite = findById(mFavoriteList, favoriteId);
                    if (!add && favorite != null) {
                        mFavoriteList.remove(favorite);
                        mFavoriteCanceledMap.put(favoriteId, favorite);
                    } else if (add && favorite == null) {
                        favorite = mFavoriteCanceledMap.remove(favoriteId);
                        MusicInfo source = favorite == null ? getMusicInfoByid(id) : null;
                        if (source != null) {
                            favorite = favoriteOf(copyOf(source));
                        }
                        if (favorite != null) {
                            mFavoriteList.add(favorite);
                        }
                    }
                }
                cb.onSuccess();
            }

            @Override
            public void onFailure(GetKplayFavouriteAddOrdelTask.QueryParams queryParams, GetKplayFavouriteAddOrdelTask.BodyJO bodyJO, AppServerResJO resJO) {
                cb.onFail();
            }

            @Override
            public void onError(Throwable throwable) {
                cb.onError();
            }
        });
    }

    public interface FavouriteCallBack{
        void onSuccess();
        void onError();
        void onFail();
    }

    /**
     * The result is a new BaseInfo standing for the favourites as a channel, not an entry taken
     * from mChannelInfos.
     */
    private KMusicLst.BaseInfo getFavoriteChannel() {
        KMusicLst.BaseInfo baseInfo = new KMusicLst.BaseInfo();
        baseInfo.channelid = FAVORITE_CHANNEL_ID;
        baseInfo.cname = mContext.getString(R.string.kplay_my_favourite);
        baseInfo.drive = "1";
        return baseInfo;
    }

    /**
     * The tracks of a channel in play order; the favourites and the downloads count as channels.
     */
    public ArrayList<MusicInfo> getMusicListByChannel(String AduioId) {
        if (FAVORITE_CHANNEL_ID.equals(AduioId)) {
            return getFavoriteList();
        }
        if (KMDownloadUtil.MY_DOWNLOAD_CHANNEL.equals(AduioId)) {
            return KMDownloadUtil.getInstance().getDownloadedSuccessData();
        }
        ArrayList<MusicInfo> list = mChannelMap.get(AduioId);
        return list == null ? new ArrayList<MusicInfo>() : list;
    }


    /**
     * Returns the cached list itself, so edits by the caller change the cache. Returns null for an
     * unknown or null id.
     */
    public ArrayList<MusicInfo> getMusicListByColect(String collectId) {
        return mColectionMap.get(collectId);
    }

    /**
     * Returns null when the channel id has no cached collections, so callers must check.
     */
    public ArrayList<KMusicLst.Collection> getCollectionById(String channelId) {
        return mChannelColectionMap.get(channelId);
    }


    /**
     * These getters expose the backing lists directly rather than copies.
     */
    public ArrayList<KMusicLst.Demand> getDemandList() {
        return mDemands;
    }

    public ArrayList<KMusicLst.Live> getLiveList() {
        return mLives;
    }

    public ArrayList<KMusicLst.BaseInfo> getChannelList() {
        return mChannelInfos;
    }

    /**
     * {item, position ms} to start a collection with: where it was left, else its first item.
     */
    public Object[] playMusicInfoByCollection(String collectid) {
        Object[] point = getPartBreakPoint(collectid, mUserId);
        if (point != null) {
            return point;
        }
        ArrayList<MusicInfo> list = mColectionMap.get(collectid);
        return list == null || list.isEmpty() ? null : new Object[]{list.get(0), 0};
    }

    /**
     * {item, position ms} to start a channel with: where it was left, else its first item.
     */
    public Object[] playMusicInfoByChannel(String channelId) {
        Object[] point = getPartBreakPoint(channelId, mUserId);
        if (point != null) {
            return point;
        }
        ArrayList<MusicInfo> list = getMusicListByChannel(channelId);
        return list.isEmpty() ? null : new Object[]{list.get(0), 0};
    }

    /**
     * {item, position ms} shown and played when nothing was chosen: where the user last stopped,
     * else the first item of the list.
     */
    public Object[] getDefaultMusicInfo(String userId) {
        Object[] point = parseBreakPoint(DbHelperKPlayerConfig.queryGlobalBreakPoint(userId));
        if (point != null) {
            return point;
        }
        return mMusicInfos.isEmpty() ? null : new Object[]{mMusicInfos.get(0), 0};
    }

    /**
     * The item after currentMusic in its channel, wrapping round to the first.
     */
    public MusicInfo findNextPlay(MusicInfo currentMusic) {
        ArrayList<MusicInfo> list = getMusicListByChannel(currentMusic.channelid);
        if (list.isEmpty()) {
            return null;
        }
        return list.get((list.indexOf(currentMusic) + 1) % list.size());
    }

    /**
     * The item before currentMusic in its channel, wrapping round to the last.
     */
    public MusicInfo findPrewPlay(MusicInfo currentMusic) {
        ArrayList<MusicInfo> list = getMusicListByChannel(currentMusic.channelid);
        if (list.isEmpty()) {
            return null;
        }
        int position = list.indexOf(currentMusic);
        return list.get(position <= 0 ? list.size() - 1 : position - 1);
    }

    public int findMusicPositionInChannel(MusicInfo currentMusic) {
        if (currentMusic == null) {
            return -1;
        }
        return getMusicListByChannel(currentMusic.channelid).indexOf(currentMusic);
    }

    private void doActionWithAudio(String actType, String musicInfo) {
        KPlayWebService.getInstance().invokedKplayCounts(true, musicInfo, actType, new QuietCallback<>());
    }

    /**
     * Counts a play of the item on the server, once per user and item.
     */
    public void doActionPlay(MusicInfo musicInfo) {
        String audioId = KMDownloadUtil.getInstance().getAudioId(musicInfo.adid);
        if (DbHelperKPlayerConfig.queryPlayAction(mUserId, audioId) == null) {
            DbHelperKPlayerConfig.savePlayAction(mUserId, audioId);
            doActionWithAudio(KMusicPlayer.IDType.Audio.getString(), audioId);
        }
    }

    /**
     * Loads the list from the app server; on success it is kept for userId and the cache rebuilt
     * before cb hears of it.
     */
    public void getKPlayListFromServer(final String userId, final GetKPlayListCallBack cb ){
        KPlayWebService.getInstance().getKPlayList(true, new MyAppServerGetTaskCallback<GetKPlayListTask.QueryParams, GetKPlayListTask.ResJO>() {
            @Override
            public void onSuccess(GetKPlayListTask.QueryParams queryParams, Void body, GetKPlayListTask.ResJO resJO) {
                KMusicLst list = resJO == null ? null : resJO.result;
                if (list != null && !TextUtils.isEmpty(userId)) {
                    DbHelperKPlayerConfig.saveKMusicLsc(userId, list);
                    DbHelperKPlayerConfig.saveRefreshTime(userId, String.valueOf(System.currentTimeMillis()));
                    mUserId = userId;
                    setCache(list);
                }
                if (cb != null) {
                    cb.onSuccess(list);
                }
            }

            @Override
            public void onFailure(GetKPlayListTask.QueryParams queryParams, Void body, GetKPlayListTask.ResJO resJO) {
                if (cb != null) {
                    cb.onFail();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (cb != null) {
                    cb.onError();
                }
            }
        });
    }

    public MusicInfo getMusicInfoByChannel(String channel) {
        Object[] play = playMusicInfoByChannel(channel);
        return play == null ? null : (MusicInfo) play[0];
    }

    public MusicInfo getMusicInfoByCollection(String collection) {
        Object[] play = playMusicInfoByCollection(collection);
        return play == null ? null : (MusicInfo) play[0];
    }

    private void getBatchTracks(String trackId) {
        // XM tracks come with the list, with their details, so there is nothing to fetch.
    }

    /**
     * Records a like (once per user) and sends it; true when it is new.
     */
    public boolean doActionZan(KMusicPlayer.IDType type, String id) {
        if (hasEverAction(mUserId, type, id)) {
            return false;
        }
        DbHelperKPlayerConfig.saveAction(mUserId, type, id);
        // The count shown goes up at once; the server counts its own.
        KMusicLst.Collection collection = type == KMusicPlayer.IDType.Collection ? getCollectionByid(id) : null;
        KMusicLst.BaseInfo channel = type == KMusicPlayer.IDType.Channel ? getChannelByid(id) : null;
        if (collection != null) {
            collection.znum++;
        } else if (channel != null) {
            channel.znum++;
        }
        KPlayWebService.getInstance().invokedKplayZan(true, id, type.getString(), new QuietCallback<>());
        return true;
    }

    /**
     * {item, position ms} where the user (tokenId) left the channel or collection id.
     */
    public Object[] getPartBreakPoint(String id, String tokenId) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return parseBreakPoint(DbHelperKPlayerConfig.queryPartBreakPoint(tokenId, id));
    }

    public boolean isFavorited(MusicInfo info) {
        return info != null && findById(mFavoriteList, FAVORITE_PREFIX + KMDownloadUtil.getInstance().getAudioId(info.adid)) != null;
    }

    public boolean hasEverAction(String userId,KMusicPlayer.IDType type,String id){
        return DbHelperKPlayerConfig.queryAction(userId, type, id) != null;
    }

    /**
     * Demand data wins over live data when both are present. The result is null when data is null
     * or both fields are null.
     */
    public KMusicLst.BaseInfo getChannelData(KMusicLst.DataLst data) {
        if (data == null) {
            return null;
        }
        return data.demand == null ? data.live : data.demand;
    }

    public String getDataUerid() {
        return mUserId;
    }

    public KMusicLst.BaseInfo getChannelByid(String audioId) {
        if (FAVORITE_CHANNEL_ID.equals(audioId)) {
            return getFavoriteChannel();
        }
        for (KMusicLst.BaseInfo info : mChannelInfos) {
            if (info.channelid.equals(audioId)) {
                return info;
            }
        }
        return null;
    }

    public KMusicLst.Collection getCollectionByid(String collectionId) {
        for (KMusicLst.Collection collection : mCollections) {
            if (collection.playid.equals(collectionId)) {
                return collection;
            }
        }
        return null;
    }

    /**
     * The item with this id: from the list, the favourites (also ones just removed) or the
     * downloads; an id with a list prefix also finds the item it was made from.
     */
    public MusicInfo getMusicInfoByid(String itemId) {
        MusicInfo info = findById(mMusicInfos, itemId);
        if (info == null) {
            info = findById(mFavoriteList, itemId);
        }
        if (info == null) {
            info = mFavoriteCanceledMap.get(itemId);
        }
        String audioId = KMDownloadUtil.getInstance().getAudioId(itemId);
        if (info == null && !TextUtils.equals(audioId, itemId)) {
            info = findById(mMusicInfos, audioId);
        }
        if (info == null) {
            KMDownloadUtil download = KMDownloadUtil.getInstance();
            ArrayList<MusicInfo> downloads = download.getDownloadedSuccessData();
            downloads.addAll(download.getAllKPlayDownloadingData());
            for (MusicInfo item : downloads) {
                if (audioId != null && audioId.equals(download.getAudioId(item.adid))) {
                    return item;
                }
            }
        }
        return info;
    }

    public MusicInfo getMusicInfoByTrackid(String tokenId) {
        return getMusicInfoByid(tokenId);
    }

    /**
     * Reloads the cache from what was kept for userId; the favourites come again from the server.
     */
    public void refreshCache(String userId) {
        mUserId = userId;
        mFavoriteList.clear();
        mFavoriteCanceledMap.clear();
        setCache(DbHelperKPlayerConfig.queryKMusicLst(userId));
    }

    private KMusicLst mCurrentKMusicLst;
    private Context mContext;

    public void getXMAduios() {
        // XM collections come with their tracks in the list: nothing more to load.
    }

    public void getXMAduioById(String id) {
        getBatchTracks(id);
    }

    /**
     * Fills the maps from list. Each track learns its channel and collection.
     */
    private void setCache(KMusicLst list) {
        mCurrentKMusicLst = list;
        mChannelMap.clear();
        mColectionMap.clear();
        mChannelColectionMap.clear();
        mDemands.clear();
        mLives.clear();
        mChannelInfos.clear();
        mCollections.clear();
        mMusicInfos.clear();
        if (list == null || list.datalst == null) {
            return;
        }
        for (KMusicLst.DataLst data : list.datalst) {
            KMusicLst.BaseInfo channel = getChannelData(data);
            if (channel == null || TextUtils.isEmpty(channel.channelid)) {
                continue;
            }
            mChannelInfos.add(channel);
            ArrayList<MusicInfo> channelMusics = new ArrayList<>();
            if (channel instanceof KMusicLst.Demand) {
                mDemands.add((KMusicLst.Demand) channel);
                ArrayList<KMusicLst.Collection> collections = ((KMusicLst.Demand) channel).collections;
                if (collections == null) {
                    collections = new ArrayList<>();
                }
                mChannelColectionMap.put(channel.channelid, collections);
                for (KMusicLst.Collection collection : collections) {
                    collection.channelId = channel.channelid;
                    mCollections.add(collection);
                    ArrayList<MusicInfo> musics = new ArrayList<>();
                    if (collection.audioes != null) {
                        for (MusicInfo info : collection.audioes) {
                            setOwner(info, channel.channelid, collection.playid, collection.playname);
                            if (collection.xmFlag != null) {
                                info.xmFlag = collection.xmFlag;
                            }
                            musics.add(info);
                        }
                    }
                    mColectionMap.put(collection.playid, musics);
                    channelMusics.addAll(musics);
                }
            } else if (channel instanceof KMusicLst.Live) {
                mLives.add((KMusicLst.Live) channel);
                ArrayList<MusicInfo> audioes = ((KMusicLst.Live) channel).audioes;
                if (audioes != null) {
                    for (MusicInfo info : audioes) {
                        setOwner(info, channel.channelid, null, channel.cname);
                        info.isLive = true;
                        channelMusics.add(info);
                    }
                }
            }
            mChannelMap.put(channel.channelid, channelMusics);
            mMusicInfos.addAll(channelMusics);
        }
    }

    private static void setOwner(MusicInfo info, String channelId, String collectionId, String collectionName) {
        info.channelid = channelId;
        info.colectionid = collectionId;
        info.colectionName = collectionName;
        info.playid = collectionId;
        info.playname = collectionName;
    }

    private static MusicInfo findById(List<MusicInfo> list, String adid) {
        for (MusicInfo info : list) {
            if (info != null && info.adid != null && info.adid.equals(adid)) {
                return info;
            }
        }
        return null;
    }

    /** A full copy (the copy constructor leaves some fields out). */
    private static MusicInfo copyOf(MusicInfo source) {
        MusicInfo copy = new MusicInfo(source);
        copy.playid = source.playid;
        copy.playname = source.playname;
        copy.fileSizeStr = source.fileSizeStr;
        copy.audiotype = source.audiotype;
        copy.type = source.type;
        copy.author = source.author;
        return copy;
    }

    /** info made a favourites item: its id prefixed, in the favourites channel. */
    private MusicInfo favoriteOf(MusicInfo info) {
        info.adid = FAVORITE_PREFIX + KMDownloadUtil.getInstance().getAudioId(info.adid);
        info.channelid = FAVORITE_CHANNEL_ID;
        return info;
    }

    /** Parses a stored break point "adid-lasttime" into {item, position ms}. */
    private Object[] parseBreakPoint(String value) {
        int split = value == null ? -1 : value.lastIndexOf('-');
        if (split <= 0) {
            return null;
        }
        MusicInfo info = getMusicInfoByid(value.substring(0, split));
        try {
            return info == null ? null : new Object[]{info, Integer.parseInt(value.substring(split + 1))};
        } catch (NumberFormatException e) {
            Log.e(TAG, "[parseBreakPoint] " + value);
            return null;
        }
    }

    /** For the calls whose answer changes nothing here (likes, play counts). */
    private static class QuietCallback<Q, B> extends MyAppServerTaskCallback<Q, B, AppServerResJO> {
        @Override
        public void onSuccess(Q queryParams, B body, AppServerResJO resJO) {
        }

        @Override
        public void onFailure(Q queryParams, B body, AppServerResJO resJO) {
            Log.e(TAG, "[QuietCallback] " + (resJO == null ? null : resJO.getMsg()));
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(TAG, "[QuietCallback]", throwable);
        }
    }

    public interface GetKPlayListCallBack {
        void onSuccess(KMusicLst parseData);

        void onError();

        void onFail();

    }
}
