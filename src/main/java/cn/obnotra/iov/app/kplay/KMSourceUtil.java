package cn.obnotra.iov.app.kplay;

import android.content.Context;

import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of channels, collections and their tracks, keyed by id; reach it through
 * getInstance.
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
     * Lazily creates the single instance on the first call and returns the same one afterwards.
     */
    public static KMSourceUtil getInstance(){
        if (mInstance == null){
            mInstance = new KMSourceUtil();
        }
        return mInstance;
    }

    public interface GetFavoriteListCallBack{
        void onSuccess(List<MusicInfo> musicInfoList);
        void onError();
        void onFail();
    }

    /**
     * Reports through onFail synchronously on the caller's thread. A null callback is allowed and
     * simply receives nothing.
     */
    public void getFavlstFromServer(final GetFavoriteListCallBack callBack){
        if (callBack != null) {
            callBack.onFail();
        }
    }

    /**
     * Returns a fresh empty list on every call, so changes made by the caller never reach
     * mFavoriteList.
     */
    public ArrayList<MusicInfo>getFavoriteList(){
        return new ArrayList<>();
    }

    public void synFavoriteList() {

    }

    /**
     * Unlike getFavlstFromServer, cb is not null-checked, so callers must pass a non-null
     * callback.
     */
    public void favouriteAddOrdel(boolean add, ArrayList<String> list, FavouriteCallBack cb) {
        cb.onFail();
    }

    public interface FavouriteCallBack{
        void onSuccess();
        void onError();
        void onFail();
    }

    /**
     * The result is a new BaseInfo with default field values, not an entry taken from
     * mChannelInfos.
     */
    private KMusicLst.BaseInfo getFavoriteChannel() {
        KMusicLst.BaseInfo baseInfo = new KMusicLst.BaseInfo();
        return baseInfo;
    }

    public ArrayList<MusicInfo> getMusicListByChannel(String AduioId) {
        return new ArrayList<>();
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

    public Object[] playMusicInfoByCollection(String collectid) {
        return null;
    }

    public Object[] playMusicInfoByChannel(String channelId) {
        return null;
    }

    public Object[] getDefaultMusicInfo(String userId) {
        return null;
    }

    public MusicInfo findNextPlay(MusicInfo currentMusic) {
        return null;
    }

    public MusicInfo findPrewPlay(MusicInfo currentMusic) {
        return null;
    }

    public int findMusicPositionInChannel(MusicInfo currentMusic) {
        return -1;
    }

    private void doActionWithAudio(String actType, String musicInfo) {

    }

    public void doActionPlay(MusicInfo musicInfo) {

    }

    public void getKPlayListFromServer(String userId, final GetKPlayListCallBack cb ){

    }

    public MusicInfo getMusicInfoByChannel(String channel) {
        return null;
    }

    public MusicInfo getMusicInfoByCollection(String collection) {
        return null;
    }

    private void getBatchTracks(String trackId) {

    }

    public boolean doActionZan(KMusicPlayer.IDType type, String id) {
        return true;
    }

    public Object[] getPartBreakPoint(String id, String tokenId) {
        return null;
    }

    public boolean isFavorited(MusicInfo info) {
        return false;
    }

    public boolean hasEverAction(String userId,KMusicPlayer.IDType type,String id){
        return true;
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
        return null;
    }

    public KMusicLst.Collection getCollectionByid(String collectionId) {
        return null;
    }

    public MusicInfo getMusicInfoByid(String itemId) {
        return null;
    }

    public MusicInfo getMusicInfoByTrackid(String tokenId) {
        return null;
    }

    public void refreshCache(String userId) {

    }

    private KMusicLst mCurrentKMusicLst;
    private Context mContext;

    public void getXMAduios() {

    }

    public void getXMAduioById(String id) {

    }

    public interface GetKPlayListCallBack {
        void onSuccess(KMusicLst parseData);

        void onError();

        void onFail();

    }
}
