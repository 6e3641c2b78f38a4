/*
 * Opens the music-player screens (channel list, an album's tracks, downloads, batch delete,
 * favourites) and the list of circles a car has joined, through one lazily created shared
 * instance. Each route builds an explicit intent, adds its own extras, attaches the caller's page
 * info where one is passed, and starts the screen from the caller.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.drive.CarJoinGroupActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMyFavouriteActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * Navigation to the music-player screens (ActivityNav.kPlay()).
 */
public class ActivityNavKPlay {

    private static ActivityNavKPlay sInstance;

    /**
     * synchronized guards the first creation, so concurrent first calls still end up sharing one
     * instance.
     */
    public static synchronized ActivityNavKPlay getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavKPlay();
        }
        return sInstance;
    }

    private ActivityNavKPlay() {
    }

    /** 酷音主页：频道列表 */
    public void startKPlayChannelList(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, KPlayChannelListActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** 频道的二级专辑列表 */
    public void startKPlayCollectList(Activity activity, String channelId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, KPlayCollectListActivity.class);
        IntentExtra.setChannelId(intent, channelId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** 专辑里的音频（专辑 id 放在 channelId 里传） */
    public void startKplayMusic(Activity activity, String collectionId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, KplayMusicActivity.class);
        // Reusing the channel-id extra rather than a separate key means a channel id and an album
        // id cannot both ride on this intent.
        IntentExtra.setChannelId(intent, collectionId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** 我的下载：已下载和下载中 */
    public void startKPlayDownload(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, KPlayDownloadActivity.class);
        // A context that is not an activity has no task to join, so Android requires NEW_TASK to
        // start a screen from it, for example from a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** 批量删除：type 1 已下载，2 下载中，3 收藏 */
    public void startKPlayDeleteDownload(Activity activity, int type, PageInfo pageInfo) {
        Intent intent = new Intent(activity, KplayDeleteDownloadActivity.class);
        // The type is passed through exactly as given, with no range check here.
        IntentExtra.setBatchRemoveType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** 我的收藏 */
    public void startKplayMyFavourite(Activity activity) {
        // Unlike the other routes, no page info or other extra is attached, so the intent carries
        // only its target screen.
        activity.startActivity(new Intent(activity, KplayMyFavouriteActivity.class));
    }

    /** 车辆加入的车友圈，选一个进入群聊 */
    public void startCarJoinGroup(Activity activity, String[] groupIds, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarJoinGroupActivity.class);
        // The whole id array rides on one extra, and an empty or null array is passed through
        // unchanged.
        IntentExtra.setGroupIds(intent, groupIds);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }
}
