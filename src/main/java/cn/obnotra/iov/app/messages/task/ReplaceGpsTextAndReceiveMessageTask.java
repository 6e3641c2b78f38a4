/*
 * Replaces placeholder keywords in a message body with reverse-geocoded addresses and saves the
 * rewritten body. Keyword i is paired with the GPS point at the same index, and the address from
 * AddressLoader replaces the first literal occurrence of that keyword. A static set of message
 * ids, locked on itself, stops two tasks from rewriting the same message at once; a task whose id
 * is already in the set does nothing. If any non-empty keyword cannot get an address, the task
 * stops and nothing is saved.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.util.ReplaceGpsData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ReplaceGpsTextAndReceiveMessageTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = ReplaceGpsTextAndReceiveMessageTask.class.getSimpleName();
    /**
     * Pool shared by all instances, sized to processor count plus one, so several messages can be
     * geocoded in parallel.
     */
    private static final ExecutorService sExcutor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1);
    private final String mServiceTag;
    private final String mMyUserId;

    private final Message mMessage;

    private final ArrayList<String> mGpsKeywords;
    private final ArrayList<ReplaceGpsData.GpsPoint> mGpsPoints;
    private final String mOriginalMsgBody;

    /**
     * Ids of messages being rewritten. Every access synchronizes on the set itself, and a null id
     * is never added.
     */
    private static final Set<String> sProcessingMsgIds = new HashSet<>();

    private static void addProcessMsg(String msgId) {
        synchronized (sProcessingMsgIds) {
            if (msgId != null) {
                sProcessingMsgIds.add(msgId);
            }
        }
    }

    private static void removeProcessMsg(String msgId) {
        synchronized (sProcessingMsgIds) {
            if (msgId != null) {
                sProcessingMsgIds.remove(msgId);
            }
        }
    }

    private static boolean isMsgProcessing(String msgId) {
        synchronized (sProcessingMsgIds) {
            boolean result = false;
            if (msgId != null) {
                result = sProcessingMsgIds.contains(msgId);
            }
            return result;
        }
    }

    /**
     * Check and add happen under one lock, so two tasks cannot both see the id as absent. The
     * helpers lock the same monitor again, which Java allows for the owning thread. A null id is
     * never stored, so messages with a null id always pass this check.
     */
    private static boolean tryMarkProcessing(String msgId) {
        synchronized (sProcessingMsgIds) {
            if (isMsgProcessing(msgId)) {
                return false;
            }
            addProcessMsg(msgId);
            return true;
        }
    }

    public ReplaceGpsTextAndReceiveMessageTask(String myUserId, ArrayList<String> gpsKeywords,
                                               ArrayList<ReplaceGpsData.GpsPoint> gpsPoints,
                                               Message message, String originalMsgBody) {
        this.mGpsKeywords = gpsKeywords;
        this.mGpsPoints = gpsPoints;
        this.mServiceTag = TAG;
        this.mMyUserId = myUserId;
        this.mMessage = message;

        this.mOriginalMsgBody = originalMsgBody;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the task that marked the id goes on. Both the early return and the normal end
        // remove the id again, and exceptions are caught before the final removal.
        if (mMessage != null && tryMarkProcessing(mMessage.msgId)) {
            try {
                // Waits one second before geocoding; an interrupt just ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            try {
                //替换
                if (mGpsKeywords != null && mGpsKeywords.size() > 0
                        && mMessage != null
                        && mOriginalMsgBody != null && mOriginalMsgBody.length() > 0
                        ) {
                    int gpsKeywordsLen = mGpsKeywords.size();
                    // When there are fewer points than keywords, the extra keywords get a null
                    // point. Their address stays empty, and the task aborts at the check below.
                    int gpsPointsLen = (mGpsPoints == null ? 0 : mGpsPoints.size());

                    String newMsgBody = mOriginalMsgBody;

                    Log.d(TAG, "messageBody：" + newMsgBody);
                    for (int i = 0; i < gpsKeywordsLen; i++) {
                        final String keywordJson = mGpsKeywords.get(i);
                        ReplaceGpsData.GpsPoint gpsPoint = null;
                        if (i < gpsPointsLen) {
                            gpsPoint = mGpsPoints.get(i);
                        }
                        String locationText = "";

                        // Null or empty keywords are skipped and leave the body unchanged.
                        if (keywordJson != null && keywordJson.length() >= 1) {
                            CoordinateType coordinateType = CoordinateType.WGS84_LL;
                            // Instruct code "10010012" asks the loader for district and street
                            // detail; all other codes use plain WGS84_LL. The code is read from
                            // the original body, so it is the same for every keyword.
                            if (MessageBody.getInstructCode(mOriginalMsgBody).equals("10010012")) {
                                coordinateType = CoordinateType.WGS84_LL_DISTRICT_STREET;
                            }
                            // A point with lat or lng of zero or below is treated as missing, so
                            // no lookup is made and the task aborts.
                            if (gpsPoint != null && gpsPoint.lat > 0 && gpsPoint.lng > 0) {
                                locationText = AddressLoader.getInstance().loadAddressSync(gpsPoint.lat, gpsPoint.lng, coordinateType).toString();
                            }

                            Log.d(TAG, "keyword：" + keywordJson + ", point：" + gpsPoint + ", locationText：" + locationText);

                            if (locationText != null && locationText.length() >= 1) {
                                // Pattern.quote makes the keyword match literally, even if it has
                                // regex characters such as braces. Only the first occurrence is
                                // replaced, so a keyword that appears twice is filled in order by
                                // two consecutive points.
                                newMsgBody = newMsgBody.replaceFirst(Pattern.quote(keywordJson), locationText);
                            } else {
                                // Aborting drops every replacement made so far; the stored body is
                                // not touched.
                                Log.w(TAG, ":解析地址失败，不再继续处理");
                                removeProcessMsg(mMessage.msgId);
                                return null;
                            }

                        }
                    }

                    // The in-memory message gets the new body as well as the database row. The row
                    // is chosen by user id, message id and msgLocalType.
                    mMessage.msgBody = newMsgBody;
                    Log.d(TAG, "mMessage.msgBody：" + mMessage.msgBody);

                    //更新数据库
                    final ContentValues values = new MessageTable.ContentValuesBuilder()
                            .msgBody(mMessage.msgBody)
                            .build();
                    if (!AppHelper.getInstance().getMessageController()
                            .updateMessage(mMyUserId, mMessage.msgId, values, mMessage.msgLocalType)) {
                        Log.e(TAG, ":更新消息体失败");
                    }

                }
            } catch (Exception e) {
                // Errors are only printed; the id is still released on the line below.
                e.printStackTrace();
            }

            removeProcessMsg(mMessage.msgId);
        }

        return null;
    }

    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }
}
