/*
 * Prepares incoming type "4" messages whose body holds GPS placeholders, then hands them to
 * ReplaceGpsTextAndReceiveMessageTask. checkNeedReplaceAndReplaceSpareTextIfNeeded must run first.
 * It finds which of ${gps}, ${start_gps} and ${end_gps} occur in the body, swaps the body's txt
 * for its spare text, and collects one coordinate per found keyword from the cnt JSON.
 * replaceGpsText then passes the collected keywords and points, with the original body, to that
 * task. Both lists are appended in the fixed order gps, start, end, so they line up by index when
 * every point is found.
 */
package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.task.ReplaceGpsTextAndReceiveMessageTask;
import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplaceGpsTextUtil {

    private final static String TAG = ReplaceGpsTextUtil.class.getSimpleName();

    private static final String FIELD_START_GPS = "start_gps";
    private static final String FIELD_END_GPS = "end_gps";
    private static final String FIELD_TRACE = "trace";

    private static final String FIELD_GPS_LAT = "lat";
    private static final String FIELD_GPS_LNG = "lng";

    private static final String MSG_KEYWORD_GPS = "${gps}";
    private static final String MSG_KEYWORD_START_GPS = "${start_gps}";
    private static final String MSG_KEYWORD_END_GPS = "${end_gps}";


    /**
     * Expects the data from a prior check. A null replaceGpsData only logs a warning, and no task
     * is started.
     */
    public static void replaceGpsText(String myUserId, Message message, String originalMsgBody,
                                      ReplaceGpsData replaceGpsData) {
        if (replaceGpsData != null) {
            new ReplaceGpsTextAndReceiveMessageTask(myUserId, replaceGpsData.gpsKeywords,
                    replaceGpsData.gpsPoints, message, originalMsgBody)
                    .run();
        } else {
            Log.w(TAG, "replaceGpsText do not execute, replaceGpsData is null.\n" + "message:"
                    + message);
        }
    }

    /**
     * needReplace becomes true only when the message is type "4", contains at least one keyword
     * and all parsing below succeeds. Otherwise originalMsgBody stays empty, though keywords found
     * before a parse failure remain in the list.
     */
    public static ReplaceGpsTextCheckResult checkNeedReplaceAndReplaceSpareTextIfNeeded(
            Message message) {
        final ReplaceGpsTextCheckResult result = new ReplaceGpsTextCheckResult();
        result.originalMsgBody = "";
        result.needReplace = false;
        final ReplaceGpsData replaceGpsData = new ReplaceGpsData();
        replaceGpsData.gpsKeywords = new ArrayList<String>();
        replaceGpsData.gpsPoints = new ArrayList<ReplaceGpsData.GpsPoint>();
        result.replaceGpsData = replaceGpsData;
        // The do/while(false) is a block that each break leaves early, falling through to return
        // the default result.
        do {
            if (message == null || message.msgType == null
                    || message.msgBody == null
                    || !"4".equals(message.msgType)) {
                break;
            }
            final String originalMsgBody = message.msgBody;
            Boolean foundGps = false;
            Boolean foundStartGps = false;
            Boolean foundEndGps = false;
            // 1. check if need replace
            // 2. find the keywords in message body and save to list
            // 3. if any keyword found, use the spare text as message text

            foundGps = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                    MSG_KEYWORD_GPS);
            foundStartGps = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                    MSG_KEYWORD_START_GPS);
            foundEndGps = checkAndAddKeyword(originalMsgBody, replaceGpsData.gpsKeywords,
                    MSG_KEYWORD_END_GPS);
            // With none of the three keywords present, the message is left unchanged.
            if (!foundGps && !foundStartGps && !foundEndGps) {
                break;
            }
            try {
                MessageBody.ReceivedInstruct receivedInstruct = MessageBody
                        .parseReceivedInstruct(originalMsgBody);
                // A missing spare text becomes an empty txt. The re-serialised body is written
                // back before any coordinate is read, so if a later read throws, the message keeps
                // the swapped text while needReplace stays false.
                receivedInstruct.txt = (receivedInstruct.spare == null ? "" : receivedInstruct.spare);
                message.msgBody = MessageBody.ReceivedInstruct.toString(receivedInstruct);
                // Coordinates come from the parsed instruction's cnt string. getDouble throws when
                // lat or lng is absent, which lands in the catch below.
                final JSONObject cntJson = new JSONObject(receivedInstruct.cntString);
                // save gpsPoints
                if (foundGps) {
                    ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                    gpsPoint.lat = cntJson.getDouble(FIELD_GPS_LAT);
                    gpsPoint.lng = cntJson.getDouble(FIELD_GPS_LNG);
                    replaceGpsData.gpsPoints.add(gpsPoint);
                }
                // Example: a body with ${gps} and ${end_gps}, whose cnt has lat 1.5, lng 2.5 and a
                // two-entry trace ending at lat 3, lng 4 but no start_gps or end_gps, yields
                // keywords [${gps}, ${end_gps}] and points [(1.5, 2.5), (3, 4)].
                if (foundStartGps || foundEndGps) {
                    JSONObject startObj = cntJson.optJSONObject(FIELD_START_GPS);
                    JSONObject endObj = cntJson.optJSONObject(FIELD_END_GPS);
                    // The trace array is required here even when start_gps and end_gps are both
                    // present, since getJSONArray throws if it is missing.
                    JSONArray traceArray = cntJson.getJSONArray(FIELD_TRACE);
                    // The explicit start and end objects are used only when both exist; if either
                    // is missing, both points come from the trace.
                    if (startObj != null && endObj != null) {
                        if (foundStartGps) {
                            ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                            gpsPoint.lat = startObj.getDouble(FIELD_GPS_LAT);
                            gpsPoint.lng = startObj.getDouble(FIELD_GPS_LNG);
                            replaceGpsData.gpsPoints.add(gpsPoint);
                        }
                        if (foundEndGps) {
                            ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                            gpsPoint.lat = endObj.getDouble(FIELD_GPS_LAT);
                            gpsPoint.lng = endObj.getDouble(FIELD_GPS_LNG);
                            replaceGpsData.gpsPoints.add(gpsPoint);
                        }
                    } else {// if start_gps or end_gps don't exist, get gpsPoint from trace
                        // Start takes the first trace entry and end takes the last, so a single
                        // entry gives the same point for both. An empty trace adds no point,
                        // leaving the points list shorter than the keyword list.
                        if (traceArray.length() > 0) {
                            if (foundStartGps) {
                                ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                                JSONObject traceJsonObject = traceArray.getJSONObject(0);
                                gpsPoint.lat = traceJsonObject.getDouble(FIELD_GPS_LAT);
                                gpsPoint.lng = traceJsonObject.getDouble(FIELD_GPS_LNG);
                                replaceGpsData.gpsPoints.add(gpsPoint);
                            }
                            if (foundEndGps) {
                                ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                                JSONObject traceJsonObject = traceArray.getJSONObject(traceArray.length() - 1);
                                gpsPoint.lat = traceJsonObject.getDouble(FIELD_GPS_LAT);
                                gpsPoint.lng = traceJsonObject.getDouble(FIELD_GPS_LNG);
                                replaceGpsData.gpsPoints.add(gpsPoint);
                            }
                        }
                    }

                }
                // The unswapped body is returned so replaceGpsText can pass it on to the task.
                result.originalMsgBody = originalMsgBody;
                result.needReplace = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return result;
    }

    private static boolean checkAndAddKeyword(String originalMsgBody,
                                              ArrayList<String> gpsKeywords, String keyword) {
        // A null body never matches, and a keyword is recorded once however often it occurs.
        if (originalMsgBody != null && originalMsgBody.contains(keyword)) {
            gpsKeywords.add(keyword);
            return true;
        }
        return false;
    }
}
