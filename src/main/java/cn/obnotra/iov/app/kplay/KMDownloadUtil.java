/*
 * Keeps a per-user list of audio download records and downloads their files one at a time. Callers
 * find or change records through records(), persist them with save(), announce changes with
 * postStatus() and then call schedule(). schedule() starts the oldest waiting record through
 * start(). start() streams the file on a single worker thread, resumes from bytes already on disk,
 * and posts progress() and then finish() back to the main looper. finish() sets the final state,
 * clears mRunning and schedules the next record. Pausing, deleting or losing the network stops a
 * transfer by changing the record's state, which the worker checks before each read.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.DeleteDownloadFailShowDialogEvent;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 酷音下载：每个用户一份下载记录（保存在 SharedPreferences），文件存到应用目录，一次下载一首，其余排队。
 * 非 WiFi 网络且设置了仅 WiFi 时不下载（保持暂停）。状态和进度经 EventBus 通知，喜马拉雅音频另发（进度只发）Xm 事件。
 */
public class KMDownloadUtil {
    private static final String TAG = "KMDownloadUtil";

    /** 下载状态：下载中、暂停、失败、等待、（已下载列表里）播放中、完成 */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_WAIT = 4;
    public static final int STATE_PLAYING = 5;
    /**
     * FINISH is the only state kept across a reload; records() turns every other stored state into
     * PAUSE.
     */
    public static final int STATE_FINISH = 6;

    /**
     * Used to persist the records and, in copy(), to make detached copies through a JSON round
     * trip.
     */
    private static final Gson GSON = new Gson();
    private static KMDownloadUtil mInstance;

    private final DecimalFormat mDF = new DecimalFormat("#0.0");
    /**
     * Worker results come back through this handler, so record fields and finish() change only on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs the transfer loop for the record that start() hands it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** 当前用户的下载记录，新建的在前 */
    private final ArrayList<MusicInfo> mRecords = new ArrayList<>();
    /**
     * The user whose records are loaded; records() compares it with the current user, and prefs()
     * and getLocalFile() build file and folder names from it.
     */
    private String mUserId;
    /** 正在下载的记录；下载线程看到它的状态不再是下载中时停下 */
    private MusicInfo mRunning;

    /**
     * Created lazily on first call; synchronized so two threads get the same instance.
     */
    public static synchronized KMDownloadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new KMDownloadUtil();
        }
        return mInstance;
    }

    private Context getContext() {
        return AppHelper.getInstance().getContext();
    }

    /** 换用户时读入该用户的记录；上次未完成的下载都记为暂停 */
    private ArrayList<MusicInfo> records() {
        String userId = AppHelper.getInstance().getUserId();
        // A null user id keeps the list already loaded.
        if (userId != null && !userId.equals(mUserId)) {
            mUserId = userId;
            mRecords.clear();
            // The old user's running record is forgotten so schedule() can start one for the new
            // user; that record's worker still ends in finish(), which then leaves mRunning alone.
            mRunning = null;
            String json = prefs().getString("records", null);
            if (json != null) {
                List<MusicInfo> list = GSON.fromJson(json, new TypeToken<ArrayList<MusicInfo>>() {
                }.getType());
                for (MusicInfo info : list) {
                    if (info.state != STATE_FINISH) {
                        // No transfer runs for these after a reload, so a stored DOWNLOADING or
                        // WAIT would be stale; they come back paused until the user resumes them.
                        info.state = STATE_PAUSE;
                    }
                    mRecords.add(info);
                }
            }
        }
        return mRecords;
    }

    private SharedPreferences prefs() {
        // One preferences file per user, named with mUserId.
        return getContext().getSharedPreferences("kplay_download_" + mUserId, Context.MODE_PRIVATE);
    }

    private void save() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs().edit().putString("records", GSON.toJson(mRecords)).apply();
    }

    private MusicInfo find(String adid) {
        // Searches through records() so a user switch is picked up first; a record with a null
        // adid never matches.
        for (MusicInfo info : records()) {
            if (info.adid != null && info.adid.equals(adid)) {
                return info;
            }
        }
        return null;
    }

    private static MusicInfo copy(MusicInfo info) {
        // Callers get independent objects, so changing a returned copy doesn't touch the stored
        // record.
        return GSON.fromJson(GSON.toJson(info), MusicInfo.class);
    }

    /** 下载文件的位置 */
    public File getLocalFile(MusicInfo musicInfo) {
        // records() runs first so that mUserId names the current user in the path, giving
        // files/kplay/<user>/<adid>.
        records();
        return new File(getContext().getFilesDir(), "kplay/" + mUserId + "/" + musicInfo.adid);
    }

    /** 已下载完成的文件，没有时为 null */
    public File getDownloadedFile(MusicInfo musicInfo) {
        MusicInfo record = musicInfo == null ? null : find(musicInfo.adid);
        // A record that isn't FINISH, or a FINISH record whose file is gone, gives null.
        if (record == null || record.state != STATE_FINISH) {
            return null;
        }
        File file = getLocalFile(record);
        return file.exists() ? file : null;
    }

    /**
     * 当前网络可否下载：有网络，且是 WiFi 或用户允许用流量
     */
    private boolean canDownloadNow() {
        int type = NetworkUtils.getInstance().getNetworkType();
        // Type 1 is always allowed; type 2 is allowed only when this user's stored WiFi switch is
        // "0"; any other type returns false.
        return type == 1 || (type == 2 && "0".equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(mUserId)));
    }

    /*******************************************************************************
     * 单个操作
     ******************************************************************************/

    public void downloadSingleMusic(BaseActivity activity, MusicInfo musicInfo) {
        String status = getMusicDownloadStauts(musicInfo);
        // Only an audio with no record yet and a download flag of "1" gets a new record; a
        // non-downloadable one shows a toast when an activity is given, and an existing record
        // returns quietly.
        if ("CAN_NOT_DOWNLOAD".equals(status)) {
            if (activity != null) {
                ToastUtils.showFailure(activity, activity.getString(R.string.kplay_can_not_download));
            }
            return;
        }
        if (!"DOWNLOAD_NOADD".equals(status)) {
            return;
        }
        // The caller's object is copied so later state and progress changes don't reach it.
        MusicInfo record = copy(musicInfo);
        record.state = STATE_WAIT;
        record.current = 0;
        // count starts as the declared size and is replaced by the real total once progress
        // arrives.
        record.count = musicInfo.size;
        record.fileSizeStr = long2M(musicInfo.size);
        // New records go to the front and schedule() scans from the back, so downloads start
        // oldest first.
        records().add(0, record);
        save();
        postStatus(record);
        EventBusManager.global().post(new DownloadNumNoticeEvent(1));
        // Without a usable network the record stays WAIT; schedule() returns, and
        // doWithNetChange() starts it later.
        if (!canDownloadNow() && activity != null) {
            ToastUtils.show(activity, activity.getString(R.string.kplay_download_wait_wifi));
        }
        schedule();
    }

    /**
     * notify 为 true 时发出该条的状态变化
     */
    public void pauseDownload(BaseActivity activity, MusicInfo musicInfo, boolean notify) {
        MusicInfo record = find(musicInfo.adid);
        // Pausing the running record is enough to stop it: the worker loop exits once the state
        // leaves DOWNLOADING, then finish() clears mRunning and starts the next waiting record.
        // PAUSE and FAIL records are left as they are.
        if (record != null && (record.state == STATE_DOWNLOADING || record.state == STATE_WAIT)) {
            record.state = STATE_PAUSE;
            save();
            if (notify) {
                postStatus(record);
            }
        }
    }

    public void startDownloadFromPause(BaseActivity activity, MusicInfo musicInfo) {
        MusicInfo record = find(musicInfo.adid);
        // Only PAUSE or FAIL records resume; as WAIT they join the queue, and the worker continues
        // from the bytes already in the file.
        if (record != null && (record.state == STATE_PAUSE || record.state == STATE_FAIL)) {
            record.state = STATE_WAIT;
            save();
            postStatus(record);
            if (!canDownloadNow() && activity != null) {
                ToastUtils.show(activity, activity.getString(R.string.kplay_download_wait_wifi));
            }
            schedule();
        }
    }

    /**
     * 删除一条下载（记录和文件）
     */
    public void deleteDownload(MusicInfo musicInfo) {
        // The type-1 dialog event is posted only when the file could not be removed; a missing
        // record counts as success.
        if (!delete(musicInfo)) {
            EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(1, true, false));
        }
    }

    private boolean delete(MusicInfo musicInfo) {
        MusicInfo record = find(musicInfo.adid);
        if (record == null) {
            return true;
        }
        File file = getLocalFile(record);
        // A file that exists but can't be deleted keeps its record, and false is returned.
        if (file.exists() && !file.delete()) {
            return false;
        }
        // Setting PAUSE before removal lets a running transfer of this record stop at its next
        // read; its finish() then skips saving because the record is no longer listed.
        record.state = STATE_PAUSE;
        records().remove(record);
        save();
        EventBusManager.global().post(new DownloadListDeleteEvent(record.adid));
        // Starts the oldest waiting record if no transfer is running.
        schedule();
        return true;
    }

    /*********************************************************************************
     * 批量操作
     ********************************************************************************/

    public void pauseAllDownload(Activity activity, ArrayList<MusicInfo> musicInfos, boolean notify) {
        for (MusicInfo info : musicInfos) {
            // Each pause gets no activity; one KplayRefershEvent after the loop tells the lists to
            // re-read.
            pauseDownload(null, info, notify);
        }
        EventBusManager.global().post(new KplayRefershEvent());
    }

    public void startAllDownloadFromPause(Activity activity, ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            MusicInfo record = find(info.adid);
            // Unlike startDownloadFromPause, no per-record status event is posted; the changes are
            // saved once and announced only by the refresh event.
            if (record != null && (record.state == STATE_PAUSE || record.state == STATE_FAIL)) {
                record.state = STATE_WAIT;
            }
        }
        save();
        if (!canDownloadNow() && activity != null) {
            ToastUtils.show(activity, activity.getString(R.string.kplay_download_wait_wifi));
        }
        schedule();
        EventBusManager.global().post(new KplayRefershEvent());
    }

    /**
     * 批量删除；正在播放（或暂停中）的那首不删。结果以 DeleteDownloadFailShowDialogEvent(2, ...) 通知
     */
    public void deleteMusics(Activity activity, ArrayList<MusicInfo> musicInfos) {
        MusicInfo current = KMusicPlayer.getInstance().getCurrentPlay();
        boolean fail = false;
        boolean playOrPauseFail = false;
        // Iterates over a snapshot of the given list.
        for (MusicInfo info : new ArrayList<>(musicInfos)) {
            // The record of the current track is skipped while the player is playing or paused,
            // and other deletions still go ahead; fail ends true if any item was skipped or its
            // file couldn't be removed.
            if (current != null && info.adid != null && info.adid.equals(current.adid)
                    && (KMusicPlayer.getInstance().isPlaying() || KMusicPlayer.getInstance().isPause())) {
                fail = true;
                playOrPauseFail = true;
            } else if (!delete(info)) {
                fail = true;
            }
        }
        EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(2, fail, playOrPauseFail));
    }

    /**
     * 网络变了：能下载时继续排队的下载，不能时停下正在下载的（记为等待，网络恢复后继续）
     */
    public void doWithNetChange(Context context) {
        // Setting the running record to WAIT stops its loop. finish() keeps WAIT because it only
        // rewrites DOWNLOADING, clears mRunning and calls schedule(). The record restarts once
        // canDownloadNow() is true and resumes through the Range header.
        if (mRunning != null && !canDownloadNow()) {
            mRunning.state = STATE_WAIT;
            postStatus(mRunning);
            save();
        }
        // When the network allows, this starts the oldest waiting record if none is running.
        schedule();
    }

    /*********************************************************************************
     * 查询
     ********************************************************************************/

    /** 1 已下载，2 下载中；其余为空 */
    public ArrayList<MusicInfo> getVolumeDeleteData(int type) {
        if (type == 1) {
            return getDownloadedSuccessData();
        } else if (type == 2) {
            return getAllKPlayDownloadingData();
        }
        return new ArrayList<>();
    }

    /** 未完成的下载（副本） */
    public ArrayList<MusicInfo> getAllKPlayDownloadingData() {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (MusicInfo info : records()) {
            if (info.state != STATE_FINISH) {
                // Copies, so callers can't change the stored records.
                list.add(copy(info));
            }
        }
        return list;
    }

    /** 已完成的下载（副本） */
    public ArrayList<MusicInfo> getDownloadedSuccessData() {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (MusicInfo info : records()) {
            if (info.state == STATE_FINISH) {
                list.add(copy(info));
            }
        }
        return list;
    }

    /** 已下载文件的总大小，如 "12.3M" */
    public String getDownloadedSuccessDataSize() {
        long size = 0;
        for (MusicInfo info : records()) {
            if (info.state == STATE_FINISH) {
                // count is the byte total set by the last progress update. Example: 12,900,000
                // bytes is 12.30 M, shown as "12.3M"; below 0.1 M long2M gives "", and "0M" is
                // returned.
                size += info.count;
            }
        }
        String str = long2M(size);
        return TextUtils.isEmpty(str) ? "0M" : str;
    }

    /** 正在下载或等待下载的个数 */
    public int getDownloadingNumFromList() {
        int num = 0;
        for (MusicInfo info : records()) {
            // PAUSE and FAIL records are not counted.
            if (info.state == STATE_DOWNLOADING || info.state == STATE_WAIT) {
                num++;
            }
        }
        return num;
    }

    /**
     * DOWNLOAD_FINISH 已下载，DOWNLOAD_ING 在下载列表里，CAN_NOT_DOWNLOAD 不允许下载，DOWNLOAD_NOADD 可下载
     */
    public String getMusicDownloadStauts(MusicInfo musicInfo) {
        MusicInfo record = find(musicInfo.adid);
        if (record != null) {
            // An existing record wins over the download flag, so a FAIL or PAUSE record still
            // gives DOWNLOAD_ING.
            return record.state == STATE_FINISH ? "DOWNLOAD_FINISH" : "DOWNLOAD_ING";
        }
        if (!"1".equals(musicInfo.download)) {
            return "CAN_NOT_DOWNLOAD";
        }
        return "DOWNLOAD_NOADD";
    }

    /** 收藏里的音频 id 带 FAVORITE 前缀时去掉，得到音频本身的 id */
    public String getAudioId(String id) {
        // A null id is returned as it is.
        if (id != null && id.startsWith(KMSourceUtil.FAVORITE_PREFIX)) {
            return id.substring(KMSourceUtil.FAVORITE_PREFIX.length());
        }
        return id;
    }

    /** 已下载字节数 */
    public long getDownloadedSize(MusicInfo musicInfo) {
        MusicInfo record = find(musicInfo.adid);
        // Without a record the result is 0.
        return record == null ? 0L : record.current;
    }

    /** 文件总字节数 */
    public long getDownloadSize(MusicInfo musicInfo) {
        MusicInfo record = find(musicInfo.adid);
        // Without a record the declared size of the passed object is returned.
        return record == null ? musicInfo.size : record.count;
    }

    /**
     * 字节数换成 M，一位小数，如 "3.7M"；不足 0.1M 时为空串
     */
    public String long2M(long size) {
        float megabytes = (float) (size / 1024.0D / 1024.0D);
        // Example: 3,880,000 / 1,048,576 = 3.70, giving "3.7M"; 100,000 bytes is about 0.095 M,
        // below 0.1, so the result is empty.
        return megabytes >= 0.1 ? mDF.format(megabytes) + "M" : "";
    }

    /*********************************************************************************
     * 下载
     ********************************************************************************/

    /** 喜马拉雅音频另发 Xm 事件；音频列表页只听 UpdateDownloadStatusEvent，每条都发 */
    private void postStatus(MusicInfo record) {
        // Xm items get both status events.
        if ("2".equals(record.xmFlag)) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(record.trackid, record.state));
        }
        EventBusManager.global().post(new UpdateDownloadStatusEvent(record.adid, record.state));
    }

    /** 没有在下载的时，取最早排队的一条开始下载 */
    private void schedule() {
        // Allows one transfer at a time, and returns without a usable network, leaving records in
        // WAIT.
        if (mRunning != null || !canDownloadNow()) {
            return;
        }
        ArrayList<MusicInfo> list = records();
        // Example: a list [C, B, A] with A and C waiting starts A, the oldest.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).state == STATE_WAIT) {
                start(list.get(i));
                return;
            }
        }
    }

    private void start(final MusicInfo record) {
        // mRunning and DOWNLOADING are set before the worker starts, so the loop condition holds
        // from the first read and a second schedule() call won't start another transfer.
        mRunning = record;
        record.state = STATE_DOWNLOADING;
        save();
        postStatus(record);
        final File file = getLocalFile(record);
        final String url = record.adurl;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    file.getParentFile().mkdirs();
                    // Bytes left on disk by an earlier paused or failed attempt become the resume
                    // point.
                    long done = file.exists() ? file.length() : 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (done > 0) {
                        // Example: 1,000,000 bytes on disk sends "Range: bytes=1000000-".
                        conn.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int code = conn.getResponseCode();
                    // Any status other than 206 means the server didn't resume, so counting
                    // restarts at 0 and the file is overwritten because append is false.
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        done = 0;
                    }
                    // A non-2xx response skips the transfer and leaves ok false, so finish() marks
                    // FAIL. An unknown Content-Length (-1) is clamped to 0; in the example above,
                    // a 206 body of 2,000,000 bytes gives a total of 3,000,000.
                    if (code / 100 == 2) {
                        long total = done + Math.max(conn.getContentLength(), 0);
                        InputStream in = conn.getInputStream();
                        FileOutputStream out = new FileOutputStream(file, done > 0);
                        byte[] buf = new byte[8192];
                        long lastPost = 0;
                        int n;
                        try {
                            // The state is checked before every read, so a pause, delete or
                            // network stop ends the loop within one buffer.
                            while (record.state == STATE_DOWNLOADING && (n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                long now = System.currentTimeMillis();
                                // Progress is posted at most once per 300 ms to limit work on the
                                // main thread.
                                if (now - lastPost > 300) {
                                    lastPost = now;
                                    progress(record, total, done);
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        // ok is true only when the stream ended while the record was still
                        // DOWNLOADING; a loop stopped by a state change counts as not done.
                        ok = record.state == STATE_DOWNLOADING;
                        // The last progress is always posted; max keeps total at least done when
                        // Content-Length was unknown, so count ends as the real size.
                        progress(record, Math.max(total, done), done);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean success = ok;
                // The looper runs posts in order, so finish() runs after every progress post
                // queued before it.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(record, success);
                    }
                });
            }
        });
    }

    private void progress(final MusicInfo record, final long total, final long done) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Applied on the main thread, so record fields only change there.
                record.count = total;
                record.current = done;
                // Xm records get only the Xm event, which has just the track id; other records get
                // the byte counts.
                if ("2".equals(record.xmFlag)) {
                    EventBusManager.global().post(new UpdateXmDownloadProgressEvent(record.trackid));
                } else {
                    EventBusManager.global().post(new UpdateDownloadProgressEvent(record.adid, total, done));
                }
            }
        });
    }

    private void finish(MusicInfo record, boolean success) {
        // Compared by reference: after a user switch mRunning may hold a different record, and
        // that one must stay set.
        if (mRunning == record) {
            mRunning = null;
        }
        // Only a record still DOWNLOADING gets a final state and an event; a paused, waiting or
        // deleted record keeps the state set by whoever stopped it.
        if (record.state == STATE_DOWNLOADING) {
            record.state = success ? STATE_FINISH : STATE_FAIL;
            if (success) {
                // count now holds the real total from the last progress update.
                record.fileSizeStr = long2M(record.count);
            }
            postStatus(record);
        }
        // Saves only when the record is still in the current list, that is, not deleted and not
        // from a previous user.
        if (mRecords.contains(record)) {
            save();
        }
        // Moves the queue on to the next waiting record.
        schedule();
    }
}
