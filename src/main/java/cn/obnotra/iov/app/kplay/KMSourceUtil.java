/*
 * Loads the music catalogue as a KMusicLst, either from the server or from the per-user cached
 * JSON. setData flattens it into lookup tables keyed by channel id and collection playid, plus
 * flat lists of channels, collections and audios. Player code asks for start points: a channel or
 * collection maps to its list, and the saved breakpoint from KplayerSharePreference is used while
 * its audio is still in that list; otherwise the first audio is used. Favourites sit in a separate
 * list under the pseudo channel id FAVORITE_CHANNEL_ID, and edits through favouriteAddOrdel apply
 * locally only after the server accepts them. getDemandList, getLiveList and getChannelList hand
 * out the internal lists, which setData clears and refills in place.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditKPlayFavoriteTask;
import cn.obnotra.iov.app.webapi.task.GetKPlayFavoriteListTask;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetXmTracksTask;
import cn.obnotra.iov.app.webapi.task.KPlayActionTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide source of music data: the catalogue of the user in getDataUerid() (from the server,
 * cached as a string in DbHelperKPlayerConfig), the favourites, and the play breakpoints. Lookups
 * that find nothing return null (or an empty list where the method says so).
 */
public class KMSourceUtil {
    private static final String TAG = "KMSourceUtil";
    private static final Gson GSON = new Gson();

    private DecimalFormat mDF = new DecimalFormat("#0.0");
    /**
     * Pseudo channel id stamped on favourites loaded from the server and on those added locally,
     * so channel-based lookups (getMusicListByChannel, findPlay, getChannelByid) treat the
     * favourites as one channel.
     */
    public static final String FAVORITE_CHANNEL_ID = "myfavorit0001";
    public static final String FAVORITE_PREFIX = "FAVORITE";
    private String mUserId;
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

    /**
     * Favourites removed through favouriteAddOrdel, keyed by adid, so getMusicInfoByid can still
     * resolve an audio that is no longer in the catalogue or the favourites; re-adding the id
     * removes its entry.
     */
    private Map<String, MusicInfo> mFavoriteCanceledMap = new HashMap<String, MusicInfo>();

    /**
     * Track ids of catalogue audios whose xmFlag is "2", collected in setData and sent in one
     * batch by getXMAduios to fill in their url and size.
     */
    private final ArrayList<String> mXMIdList = new ArrayList<>();
    /**
     * Operation codes passed to editFavorite, chosen from isAdd in favouriteAddOrdel.
     */
    public static final int CANCEL_FAVOURITE = 1;
    public static final int ADD_FAVOURITE = 2;
    private Context mContext;
    private KMusicLst mCurrentKMusicLst;

    private KMSourceUtil() {
        mContext = AppHelper.getInstance().getContext();
    }

    /**
     * Creates the single instance lazily on the first call; the constructor reads the application
     * context from AppHelper, so AppHelper must be ready by then.
     */
    public static KMSourceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new KMSourceUtil();
        }
        return mInstance;
    }


    /**
     * 从服务器取收藏列表；callBack 可为 null
     */
    public void getFavlstFromServer(final GetFavoriteListCallBack callBack) {
        KPlayWebService.getInstance().getFavoriteList(true, new MyAppServerTaskCallback<GetKPlayFavoriteListTask.QueryParams,
                Void, GetKPlayFavoriteListTask.ResJO>() {
            @Override
            public void onSuccess(GetKPlayFavoriteListTask.QueryParams queryParams, Void aVoid,
                                  GetKPlayFavoriteListTask.ResJO resJO) {
                // The old list is cleared only on success; on failure or error the previous
                // favourites stay.
                mFavoriteList.clear();
                if (resJO.result != null && resJO.result.audioes != null) {
                    for (MusicInfo info : resJO.result.audioes) {
                        // Server favourites get the pseudo channel id, so next/previous navigation
                        // stays within the favourites.
                        info.channelid = FAVORITE_CHANNEL_ID;
                        info.fileSizeStr = KMDownloadUtil.getInstance().long2M(info.size);
                        mFavoriteList.add(info);
                    }
                }
                if (callBack != null) {
                    // Passes a copy, so the caller cannot change mFavoriteList.
                    callBack.onSuccess(getFavoriteList());
                }
            }

            @Override
            public void onFailure(GetKPlayFavoriteListTask.QueryParams queryParams, Void aVoid,
                                  GetKPlayFavoriteListTask.ResJO resJO) {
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
     * A copy of the favourites; changes to it do not reach this class.
     */
    public ArrayList<MusicInfo> getFavoriteList() {
        ArrayList<MusicInfo> tempList = new ArrayList<>();
        tempList.addAll(mFavoriteList);
        return tempList;
    }

    public void synFavoriteList() {
        getFavlstFromServer(null);
    }

    /**
     * Matches by adid only, so a catalogue entry and its favourite copy count as the same audio.
     */
    public boolean isFavorited(MusicInfo info) {
        return info != null && indexOf(mFavoriteList, info.adid) >= 0;
    }


    /**
     * 收藏或者取消收藏，成功后本地收藏列表随之更新
     */
    public void favouriteAddOrdel(final boolean isAdd, final ArrayList<String> trackList, final FavouriteCallBack callBack) {
        KPlayWebService.getInstance().editFavorite(true, isAdd ? ADD_FAVOURITE : CANCEL_FAVOURITE, trackList,
                new MyAppServerTaskCallback<EditKPlayFavoriteTask.QueryParams, EditKPlayFavoriteTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(EditKPlayFavoriteTask.QueryParams queryParams,
                                          EditKPlayFavoriteTask.BodyJO bodyJO, AppServerResJO resJO) {
                        // Applied per id after the server accepts the whole request. An add is
                        // skipped when the id is already a favourite and a cancel when it is not,
                        // so duplicate ids in trackList have no extra effect.
                        for (String id : trackList) {
                            int index = indexOf(mFavoriteList, id);
                            if (isAdd && index < 0) {
                                MusicInfo info = getMusicInfoByid(id);
                                if (info != null) {
                                    // Deep copy through a JSON round trip, so setting channelid on
                                    // the favourite does not change the catalogue entry shared by
                                    // mChannelMap and mMusicInfos.
                                    MusicInfo favorite = GSON.fromJson(GSON.toJson(info), MusicInfo.class);
                                    favorite.channelid = FAVORITE_CHANNEL_ID;
                                    // New favourites go to the front of the list;
                                    // getFavoriteChannel takes its cover from the first entry.
                                    mFavoriteList.add(0, favorite);
                                }
                                // The canceled record is dropped whether or not a MusicInfo was
                                // found for the id.
                                mFavoriteCanceledMap.remove(id);
                            } else if (!isAdd && index >= 0) {
                                // remove(index) returns the removed favourite, which is stored in
                                // the canceled map under its id.
                                mFavoriteCanceledMap.put(id, mFavoriteList.remove(index));
                            }
                        }
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailure(EditKPlayFavoriteTask.QueryParams queryParams,
                                          EditKPlayFavoriteTask.BodyJO bodyJO, AppServerResJO resJO) {
                        callBack.onFail();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callBack.onError();
                    }
                });
    }

    public void getKPlayListFromServer(final String userId, final GetKPlayListCallBack callBack) {
        KPlayWebService.getInstance().getKPlayList(true, new MyAppServerTaskCallback<GetKPlayListTask.QueryParams,
                Void, GetKPlayListTask.ResJO>() {
            @Override
            public void onSuccess(GetKPlayListTask.QueryParams queryParams, Void aVoid, GetKPlayListTask.ResJO resJO) {
                // A null result leaves the cache and the current tables untouched, but onSuccess
                // is still called with null.
                if (resJO.result != null) {
                    // Cached before setData so that refreshCache(userId) can later rebuild the
                    // same tables without the server.
                    DbHelperKPlayerConfig.saveKMusicLstStr(userId, GSON.toJson(resJO.result));
                    mUserId = userId;
                    setData(resJO.result);
                }
                callBack.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetKPlayListTask.QueryParams queryParams, Void aVoid, GetKPlayListTask.ResJO resJO) {
                callBack.onFail();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onError();
            }
        });
    }

    /**
     * 查询目录里喜马拉雅音频的播放地址
     */
    public void getXMAduios() {
        // Sends no request when the catalogue has no such tracks. The ids are comma-joined, e.g.
        // ["11","12"] becomes "11,12".
        if (!mXMIdList.isEmpty()) {
            getBatchTracks(TextUtils.join(",", mXMIdList));
        }
    }

    private void getBatchTracks(String ids) {
        KPlayWebService.getInstance().getXmTracks(true, ids, new MyAppServerTaskCallback<GetXmTracksTask.QueryParams,
                Void, GetXmTracksTask.ResJO>() {
            @Override
            public void onSuccess(GetXmTracksTask.QueryParams queryParams, Void aVoid, GetXmTracksTask.ResJO resJO) {
                if (resJO.result == null || resJO.result.tracks == null) {
                    return;
                }
                // Each returned track updates every catalogue audio with the same trackid, so an
                // audio listed in two collections is filled in both places. The url and size are
                // always overwritten; the name, cover path and author only when they are empty.
                for (MusicInfo track : resJO.result.tracks) {
                    for (MusicInfo info : mMusicInfos) {
                        if (track.trackid != null && track.trackid.equals(info.trackid)) {
                            info.adurl = track.adurl;
                            info.size = track.size;
                            info.fileSizeStr = KMDownloadUtil.getInstance().long2M(track.size);
                            if (TextUtils.isEmpty(info.adname)) {
                                info.adname = track.adname;
                            }
                            if (TextUtils.isEmpty(info.adpath)) {
                                info.adpath = track.adpath;
                            }
                            if (TextUtils.isEmpty(info.author)) {
                                info.author = track.author;
                            }
                        }
                    }
                }
                // Posted once after all updates so that lists can redraw; only onSuccess is
                // implemented here, so a failed request posts nothing.
                EventBusManager.global().post(new KplayRefershEvent());
            }
        });
    }

    /**
     * Same request as the batch call with a single id; the result is merged only into audios
     * already in the catalogue.
     */
    public void getXMAduioById(String id) {
        getBatchTracks(id);
    }

    /**
     * Whether the user has already done this action (a like) on the channel, collection or audio.
     */
    public boolean hasEverAction(String userId, KMusicPlayer.IDType idType, String id) {
        // The key is ACTION_ZAN + type code + "_" + id, the same form doActionZan saves; e.g. a
        // collection "p9" gives ACTION_ZAN + "2_p9".
        return KplayerSharePreference.hasAction(mContext, userId, KPlayActionTask.ACTION_ZAN + idType.getString() + "_" + id);
    }

    /**
     * 上报一次播放，服务器和本地专辑的播放数加一
     */
    public void doActionPlay(final MusicInfo musicInfo) {
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.adid)) {
            return;
        }
        // Only the local collection counter is raised here, before the report; it is not rolled
        // back if the report fails.
        KMusicLst.Collection collection = getCollectionByid(musicInfo.playid);
        if (collection != null) {
            collection.pnum++;
        }
        doActionWithAudio(KPlayActionTask.ACTION_PLAY, musicInfo.adid);
    }

    /**
     * 点赞；已赞过的不再上报，返回 false
     */
    public boolean doActionZan(final KMusicPlayer.IDType idType, String id) {
        String userId = AppHelper.getInstance().getUserId();
        // An empty id, or a like already recorded for this user, returns false without sending a
        // request.
        if (TextUtils.isEmpty(id) || hasEverAction(userId, idType, id)) {
            return false;
        }
        // Saved locally before the request is sent, so a request that fails still counts as liked.
        KplayerSharePreference.saveAction(mContext, userId, KPlayActionTask.ACTION_ZAN + idType.getString() + "_" + id);
        // Only collections keep a local like counter.
        if (idType == KMusicPlayer.IDType.Collection) {
            KMusicLst.Collection collection = getCollectionByid(id);
            if (collection != null) {
                collection.znum++;
            }
        }
        KPlayWebService.getInstance().doAction(true, KPlayActionTask.ACTION_ZAN, idType.getString(), id,
                new MyAppServerTaskCallback<KPlayActionTask.QueryParams, KPlayActionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(KPlayActionTask.QueryParams queryParams, KPlayActionTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                    }
                });
        return true;
    }

    private void doActionWithAudio(String type, String audioId) {
        KPlayWebService.getInstance().doAction(true, type, KMusicPlayer.IDType.Audio.getString(), audioId,
                new MyAppServerTaskCallback<KPlayActionTask.QueryParams, KPlayActionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(KPlayActionTask.QueryParams queryParams, KPlayActionTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        Log.d(TAG, "action " + bodyJO.type + " " + bodyJO.id);
                    }
                });
    }

    /**
     * 换成该用户缓存的目录（DbHelperKPlayerConfig 里保存的上一次目录）
     */
    public void refreshCache(final String userId) {
        // Set first so that breakpoint lookups use this user even when no cache exists.
        mUserId = userId;
        KMusicLst lst = null;
        String dataStr = DbHelperKPlayerConfig.queryKMusicLstStr(userId);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                // Malformed JSON is logged and treated as no cache.
                lst = GSON.fromJson(dataStr, KMusicLst.class);
            } catch (Exception e) {
                Log.e(TAG, "refreshCache", e);
            }
        }
        // The favourites belonged to the previous user; they stay empty until getFavlstFromServer
        // runs.
        mFavoriteList.clear();
        mFavoriteCanceledMap.clear();
        // An empty KMusicLst makes setData clear every table, so a user with no cache sees an
        // empty catalogue rather than the previous user's.
        setData(lst == null ? new KMusicLst() : lst);
    }

    private void setData(KMusicLst lst) {
        mCurrentKMusicLst = lst;
        mChannelMap.clear();
        mColectionMap.clear();
        mChannelColectionMap.clear();
        mDemands.clear();
        mLives.clear();
        mChannelInfos.clear();
        mCollections.clear();
        mMusicInfos.clear();
        mXMIdList.clear();
        // Each DataLst becomes one channel: a demand channel contributes its collections' audios
        // in order, and a live channel contributes one synthetic audio. Entries with neither
        // demand nor live are skipped because getChannelData returns null for them.
        if (lst.datalst != null) {
            for (KMusicLst.DataLst dataLst : lst.datalst) {
                KMusicLst.BaseInfo channel = getChannelData(dataLst);
                if (channel == null) {
                    continue;
                }
                mChannelInfos.add(channel);
                ArrayList<MusicInfo> channelMusics = new ArrayList<>();
                if (dataLst.demand != null) {
                    mDemands.add(dataLst.demand);
                    ArrayList<KMusicLst.Collection> collections = dataLst.demand.collections == null
                            ? new ArrayList<KMusicLst.Collection>() : dataLst.demand.collections;
                    for (KMusicLst.Collection collection : collections) {
                        collection.channelId = channel.channelid;
                        if (collection.audioes == null) {
                            // Stored back on the collection so that later readers of audioes never
                            // get null.
                            collection.audioes = new ArrayList<>();
                        }
                        for (MusicInfo info : collection.audioes) {
                            // Each audio is stamped with its channel and collection, so navigation
                            // and the player's current-item checks can work from the MusicInfo
                            // alone.
                            info.channelid = channel.channelid;
                            info.playid = collection.playid;
                            info.playname = collection.playname;
                            info.colectionName = collection.playname;
                            info.fileSizeStr = KMDownloadUtil.getInstance().long2M(info.size);
                            if (TextUtils.isEmpty(info.adpath)) {
                                // An audio without its own cover falls back to the collection's
                                // cover.
                                info.adpath = collection.ppath;
                            }
                            if ("2".equals(info.xmFlag) && !TextUtils.isEmpty(info.trackid)) {
                                mXMIdList.add(info.trackid);
                            }
                        }
                        channelMusics.addAll(collection.audioes);
                        mCollections.add(collection);
                        mColectionMap.put(collection.playid, collection.audioes);
                    }
                    mChannelColectionMap.put(channel.channelid, collections);
                } else {
                    // Reached only when live is non-null, because getChannelData returned it as
                    // the channel.
                    mLives.add(dataLst.live);
                    // The live stream is modelled as a MusicInfo whose adid, channelid and playid
                    // all equal the channel id, so the player handles it like any audio; its
                    // download flag is set to "0".
                    MusicInfo live = new MusicInfo();
                    live.adid = channel.channelid;
                    live.adname = channel.cname;
                    live.adurl = dataLst.live.liveurl;
                    live.adpath = channel.cpath;
                    live.download = "0";
                    live.channelid = channel.channelid;
                    live.playid = channel.channelid;
                    live.playname = channel.cname;
                    live.colectionName = channel.cname;
                    channelMusics.add(live);
                }
                // mMusicInfos keeps catalogue order across channels; it backs getMusicInfoByid and
                // getMusicInfoByTrackid.
                mMusicInfos.addAll(channelMusics);
                mChannelMap.put(channel.channelid, channelMusics);
            }
        }
        // Runs after every rebuild, including a rebuild from cache, to refresh the tracks' urls.
        getXMAduios();
    }

    public MusicInfo getMusicInfoByChannel(String id) {
        Object[] playPoint = playMusicInfoByChannel(id);
        return playPoint == null ? null : (MusicInfo) playPoint[0];
    }

    /**
     * {MusicInfo, Integer 开始位置}：频道里上次播放到的音频，否则第一首；频道为空时 null
     */
    public Object[] playMusicInfoByChannel(String id) {
        ArrayList<MusicInfo> list = getMusicListByChannel(id);
        // A null mUserId (no catalogue loaded yet) gives no breakpoint.
        Object[] breakPoint = getPartBreakPoint(mUserId, id);
        // The saved audio is used only while it is still in the channel; if a catalogue update
        // removed it, the first audio is returned with position 0. The returned MusicInfo is the
        // copy parsed from preferences, not the list entry.
        if (breakPoint != null && indexOf(list, ((MusicInfo) breakPoint[0]).adid) >= 0) {
            return breakPoint;
        }
        return list.isEmpty() ? null : new Object[]{list.get(0), 0};
    }

    public MusicInfo getMusicInfoByCollection(String id) {
        Object[] playPoint = playMusicInfoByCollection(id);
        return playPoint == null ? null : (MusicInfo) playPoint[0];
    }

    /**
     * {MusicInfo, Integer 开始位置}：专辑里上次播放到的音频，否则第一首；专辑为空时 null
     */
    public Object[] playMusicInfoByCollection(String id) {
        ArrayList<MusicInfo> list = getMusicListByColect(id);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Collections have no breakpoint of their own. The channel breakpoint of the first audio's
        // channel is used, and only if its audio is in this collection.
        Object[] breakPoint = getPartBreakPoint(mUserId, list.get(0).channelid);
        if (breakPoint != null && indexOf(list, ((MusicInfo) breakPoint[0]).adid) >= 0) {
            return breakPoint;
        }
        return new Object[]{list.get(0), 0};
    }

    public MusicInfo getMusicInfoByid(final String id) {
        // Searches the catalogue, then the favourites, then the canceled favourites; the first
        // match wins, so a catalogue entry is preferred over a favourite copy.
        int index = indexOf(mMusicInfos, id);
        if (index >= 0) {
            return mMusicInfos.get(index);
        }
        index = indexOf(mFavoriteList, id);
        return index >= 0 ? mFavoriteList.get(index) : mFavoriteCanceledMap.get(id);
    }

    public KMusicLst.Collection getCollectionByid(final String id) {
        for (KMusicLst.Collection collection : mCollections) {
            if (collection.playid != null && collection.playid.equals(id)) {
                return collection;
            }
        }
        return null;
    }

    public KMusicLst.BaseInfo getChannelByid(final String id) {
        if (FAVORITE_CHANNEL_ID.equals(id)) {
            return getFavoriteChannel();
        }
        for (KMusicLst.BaseInfo info : mChannelInfos) {
            if (info.channelid != null && info.channelid.equals(id)) {
                return info;
            }
        }
        return null;
    }

    private KMusicLst.BaseInfo getFavoriteChannel() {
        // Built fresh on each call, so it reflects the current favourites and changes made to it
        // are not kept.
        KMusicLst.BaseInfo channelInfo = new KMusicLst.BaseInfo();
        channelInfo.channelid = FAVORITE_CHANNEL_ID;
        channelInfo.cname = mContext.getString(R.string.kplay_my_favourite);
        // Cover of the first favourite, or null when there are no favourites.
        channelInfo.cpath = mFavoriteList.isEmpty() ? null : mFavoriteList.get(0).adpath;
        return channelInfo;
    }


    /**
     * {MusicInfo, Integer 开始位置}：该用户上次播放的音频，否则第一个频道的第一首；都没有时为 null
     */
    public Object[] getDefaultMusicInfo(String userId) {
        // The saved last play is returned even when its audio is no longer in the catalogue.
        Object[] last = KplayerSharePreference.getLastBreakPoint(mContext, userId);
        if (last != null) {
            return last;
        }
        // Channels are tried in catalogue order, and empty ones are passed over.
        for (KMusicLst.BaseInfo channel : mChannelInfos) {
            ArrayList<MusicInfo> list = getMusicListByChannel(channel.channelid);
            if (!list.isEmpty()) {
                return new Object[]{list.get(0), 0};
            }
        }
        return null;
    }

    public Object[] getPartBreakPoint(String userId, String channelId) {
        return userId == null ? null : KplayerSharePreference.getChannelBreakPoint(mContext, userId, channelId);
    }

    /**
     * 同一列表（频道或收藏）里的下一首，到末尾回到第一首；列表不足两首时为 null
     */
    public MusicInfo findNextPlay(MusicInfo curMusicInfo) {
        return findPlay(curMusicInfo, 1);
    }

    public MusicInfo findPrewPlay(MusicInfo curMusicInfo) {
        return findPlay(curMusicInfo, -1);
    }

    private MusicInfo findPlay(MusicInfo curMusicInfo, int step) {
        if (curMusicInfo == null) {
            return null;
        }
        ArrayList<MusicInfo> list = getMusicListByChannel(curMusicInfo.channelid);
        int index = indexOf(list, curMusicInfo.adid);
        // Also null when the audio is not found in its channel's list.
        if (index < 0 || list.size() < 2) {
            return null;
        }
        // Adding size keeps the index non-negative for step -1: with 5 items, index 0 gives
        // (0-1+5)%5 = 4, the last item, and index 4 with step 1 gives 0.
        return list.get((index + step + list.size()) % list.size());
    }

    /**
     * Never null; a new list holding the channel's audios in order (the favourites for
     * FAVORITE_CHANNEL_ID).
     */
    public ArrayList<MusicInfo> getMusicListByChannel(String id) {
        ArrayList<MusicInfo> list = new ArrayList<MusicInfo>();
        if (FAVORITE_CHANNEL_ID.equals(id)) {
            list.addAll(mFavoriteList);
        } else if (mChannelMap.get(id) != null) {
            list.addAll(mChannelMap.get(id));
        }
        return list;
    }

    /**
     * 获取二级专辑内对应的单曲集
     */
    public ArrayList<MusicInfo> getMusicListByColect(String id) {
        // Returns the collection's own audioes list, or null for an unknown id; changes to it
        // reach the catalogue.
        return mColectionMap.get(id);
    }

    /**
     * 获取二级专辑集合
     */
    public ArrayList<KMusicLst.Collection> getCollectionById(String id) {
        return mChannelColectionMap.get(id);
    }

    public int findMusicPositionInChannel(MusicInfo musicInfo) {
        return musicInfo == null ? -1 : indexOf(getMusicListByChannel(musicInfo.channelid), musicInfo.adid);
    }

    private static int indexOf(List<MusicInfo> list, String adid) {
        // A null adid matches nothing and gives -1; entries are compared by adid only.
        for (int i = 0; adid != null && i < list.size(); i++) {
            if (adid.equals(list.get(i).adid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取点播集合
     */
    public ArrayList<KMusicLst.Demand> getDemandList() {
        // Returns the internal list, which the next setData clears and refills.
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
     * A DataLst is a demand channel when demand is set and a live channel otherwise; demand wins
     * if both are set.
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

    /**
     * Linear search of the catalogue only; the favourites are not searched.
     */
    public MusicInfo getMusicInfoByTrackid(String trackid) {
        for (MusicInfo info : mMusicInfos) {
            if (trackid != null && trackid.equals(info.trackid)) {
                return info;
            }
        }
        return null;
    }
}
