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
 * Process-wide source of music data; most lookups return empty lists, null, -1 or fixed values, so
 * callers must handle those results.
 */
public class KMSourceUtil {
    private static final String TAG = "KMSourceUtil";

    /**
     * One decimal place, e.g. 3.74 formats as "3.7".
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");
    public static final String FAVORITE_CHANNEL_ID = "myfavorit0001";
    public static final String FAVORITE_PREFIX = "FAVORITE";
    private String mUserId;
    /**
     * Created lazily in getInstance() with no lock, so first access should come from a single
     * thread.
     */
    private static KMSourceUtil mInstance;

    /**
     * 专辑列表
     */
    private final Map<String, ArrayList<MusicInfo>> mChannelMap = new HashMap<String, ArrayList<MusicInfo>>();

    /**
     * 单曲列表
     */
    private final Map<String, ArrayList<MusicInfo>> mColectionMap = new HashMap<>();

    /**
     * 二级专辑列表
     */
    private final Map<String, ArrayList<KMusicLst.Collection>> mChannelColectionMap = new HashMap<>();

    /**
     * 点播数据源
     */
    private final ArrayList<KMusicLst.Demand> mDemands = new ArrayList<KMusicLst.Demand>();
    /**
     * 直播数据源
     */
    private final ArrayList<KMusicLst.Live> mLives = new ArrayList<KMusicLst.Live>();
    /**
     * 专辑信息
     */
    private final ArrayList<KMusicLst.BaseInfo> mChannelInfos = new ArrayList<KMusicLst.BaseInfo>();

    /**
     * 二级专辑数据源
     */
    private final ArrayList<KMusicLst.Collection> mCollections = new ArrayList<>();


    /**
     * 单曲数据源
     */
    private final ArrayList<MusicInfo> mMusicInfos = new ArrayList<MusicInfo>();

    /*
    * 我的收藏
    * */
    private ArrayList<MusicInfo> mFavoriteList = new ArrayList<>();

    private Map<String, MusicInfo> mFavoriteCanceledMap = new HashMap<String, MusicInfo>();

    private final ArrayList<String> mXMIdList = new ArrayList<>();
    public static final int CANCEL_FAVOURITE = 1;
    public static final int ADD_FAVOURITE = 2;
    private Context mContext;
    private KMusicLst mCurrentKMusicLst;

    /**
     * The context comes from AppHelper, which must be initialised before the first getInstance().
     */
    private KMSourceUtil() {
        mContext = AppHelper.getInstance().getContext();
    }

    public static KMSourceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new KMSourceUtil();
        }
        return mInstance;
    }


    /**
     * 收藏列表暂不可获取，始终回调失败
     */
    public void getFavlstFromServer(final GetFavoriteListCallBack callBack) {
        // A null callBack makes this call do nothing.
        if (callBack != null) {
            callBack.onFail();
        }
    }

    /**
     * Returns a fresh empty list each time; changes to it do not reach this class.
     */
    public ArrayList<MusicInfo> getFavoriteList() {
        ArrayList<MusicInfo> tempList = new ArrayList<>();

        return tempList;
    }

    public void synFavoriteList() {

    }

    /**
     * Always false, so no track counts as favourited.
     */
    public boolean isFavorited(MusicInfo info) {

        return false;
    }


    /**
     * 收藏或者取消收藏，暂不可用，始终回调失败
     */
    public void favouriteAddOrdel(final boolean isAdd, final ArrayList<String> trackList, final FavouriteCallBack callBack) {
        // callBack must not be null; it is dereferenced unconditionally.
        callBack.onFail();
    }

    public void getKPlayListFromServer(String userId, final GetKPlayListCallBack callBack) {

    }

    public void getXMAduios() {

    }

    private void getBatchTracks(String ids) {

    }

    public void getXMAduioById(String id) {

    }

    /**
     * Always true, whatever user, type or id is passed.
     */
    public boolean hasEverAction(String userId, KMusicPlayer.IDType idType, String id) {
        return true;
    }

    public void doActionPlay(final MusicInfo musicInfo) {

    }

    /**
     * Always true, whatever type or id is passed.
     */
    public boolean doActionZan(final KMusicPlayer.IDType idType, String id) {
        return true;
    }

    private void doActionWithAudio(String type, String audioId) {

    }

    public void refreshCache(final String userId) {

    }

    /**
     * Lookups by id return null for every id; callers must treat null as not found.
     */
    public MusicInfo getMusicInfoByChannel(String id) {
        return null;
    }

    public Object[] playMusicInfoByChannel(String id) {
        return null;
    }

    public MusicInfo getMusicInfoByCollection(String id) {
        return null;
    }

    public Object[] playMusicInfoByCollection(String id) {
        return null;
    }

    public MusicInfo getMusicInfoByid(final String id) {
        return null;
    }

    public KMusicLst.Collection getCollectionByid(final String id) {
        return null;
    }

    public KMusicLst.BaseInfo getChannelByid(final String id) {
        return null;
    }

    private KMusicLst.BaseInfo getFavoriteChannel() {
        KMusicLst.BaseInfo channelInfo = new KMusicLst.BaseInfo();
        return channelInfo;
    }


    /**
     * Returns null, not an empty array.
     */
    public Object[] getDefaultMusicInfo(String userId) {
        return null;
    }

    public Object[] getPartBreakPoint(String userId, String channelId) {
        return null;
    }

    public MusicInfo findNextPlay(MusicInfo curMusicInfo) {
        return null;
    }

    public MusicInfo findPrewPlay(MusicInfo curMusicInfo) {
        return null;
    }

    /**
     * Never null; a new empty list on every call.
     */
    public ArrayList<MusicInfo> getMusicListByChannel(String id) {
        return  new  ArrayList<MusicInfo>();
    }

    /**
     * 获取二级专辑内对应的单曲集
     */
    public ArrayList<MusicInfo> getMusicListByColect(String id) {
        // Returns null for an id with no entry, and otherwise the stored list itself, so edits
        // change the cached data.
        return mColectionMap.get(id);
    }

    /**
     * 获取二级专辑集合
     */
    public ArrayList<KMusicLst.Collection> getCollectionById(String id) {
        // Null for an unknown id; the returned list is the stored one.
        return mChannelColectionMap.get(id);
    }

    /**
     * -1 means not found; check it before indexing.
     */
    public int findMusicPositionInChannel(MusicInfo musicInfo) {
        return -1;
    }

    /**
     * 获取点播集合
     */
    public ArrayList<KMusicLst.Demand> getDemandList() {
        // The internal list itself; caller edits modify this class's data.
        return mDemands;
    }

    /**
     * 获取直播集合
     */
    public ArrayList<KMusicLst.Live> getLiveList() {
        return mLives;
    }

    /**
     * 获取专辑集合
     */
    public ArrayList<KMusicLst.BaseInfo> getChannelList() {
        return mChannelInfos;
    }


    /**
     * 回调接口
     */
    public interface GetKPlayListCallBack {
        void onSuccess(KMusicLst kMusicLst);

        void onError();

        void onFail();
    }

    public interface FavouriteCallBack {
        void onSuccess();

        void onError();

        void onFail();
    }

    public interface GetFavoriteListCallBack {
        void onSuccess(List<MusicInfo> datas);

        void onError();

        void onFail();
    }

    public String getDataUerid() {
        return mUserId;
    }


    /**
     * Demand is preferred over live; null results when dataLst is null or both parts are null.
     */
    public KMusicLst.BaseInfo getChannelData(KMusicLst.DataLst dataLst) {
        if (dataLst == null) {
            return null;
        }
        if (dataLst.demand == null) {
            return dataLst.live;
        }
        return dataLst.demand;
    }

    public MusicInfo getMusicInfoByTrackid(String trackid) {
        return null;
    }
}
