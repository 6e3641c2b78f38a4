/*
 * Each public method fills a body bean from MessageBody and serializes it, using
 * createInstructBody for instructs. It then passes the type and body to create, which stamps the
 * common fields from the sender and group given to the constructor. Instructs all share type "4"
 * and differ only by code and cnt bean; most car instructs carry just the car id. A factory keeps
 * one fixed sender and group for its whole life.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;

import java.util.UUID;

/**
 * Builds the messages I send into one group: a new id, now as send time, status "sending" (3).
 * Attachments (voice, image) keep the local file until they are uploaded (extra status 1).
 */
public class OutgoingMessageFactory {

    public static final String MSG_TYPE_TEXT = "1";
    public static final String MSG_TYPE_VOICE = "2";
    public static final String MSG_TYPE_IMAGE = "3";
    public static final String MSG_TYPE_INSTRUCT = "4";
    public static final String MSG_TYPE_NEWS_CARD = "5";
    /** Local only: the "new messages below" line. */
    public static final String MSG_TYPE_DIVIDING = "100";

    /**
     * Values for the code key written by createInstructBody and read back with
     * MessageBody.getInstructCode; they are compared as strings.
     */
    public static final String CODE_CAR_POSITION = "10010001";
    public static final String CODE_CAR_REPORT = "10010004";
    public static final String CODE_HISTORY_TRACE_LIST = "10010007";
    public static final String CODE_FUEL = "10010009";
    public static final String CODE_MILE = "10010010";
    public static final String CODE_CAR_SCENE = "10010000";
    /** A shared ranking: this and its type (0 all measures, 1 fuel, 2 mileage, ...). */
    public static final String CODE_RANK_SHARE = "1002014";
    public static final String CODE_CAR_START_PK = "10020151";
    public static final String CODE_DRIVE_REPORT_SHARE = "C10030101";
    public static final String CODE_CAR_CONDITION = "C10030105";
    public static final String CODE_VIOLATION = "20010001";
    public static final String CODE_PERSON_POSITION = "30010001";
    public static final String CODE_EVENT_SHARE = "40010001";
    public static final String CODE_ANNUAL_AUDIT = "50010001";
    public static final String CODE_MAINTAIN = "50010002";
    public static final String CODE_INSURANCE = "50010003";

    private final String mSenderId;
    private final String mSenderType;
    private final String mGroupId;
    private final String mGroupType;

    public OutgoingMessageFactory(String senderId, String groupId, String groupType) {
        // senderType defaults to "1".
        this(senderId, groupId, groupType, "1");
    }

    public OutgoingMessageFactory(String senderId, String groupId, String groupType, String senderType) {
        mSenderId = senderId;
        mSenderType = senderType;
        mGroupId = groupId;
        mGroupType = groupType;
    }

    private Message create(String msgType, String msgBody) {
        Message message = new Message();
        // A random UUID with its dashes removed, giving 32 hex characters; each call draws a new
        // one.
        message.msgId = UUID.randomUUID().toString().replace("-", "");
        message.msgType = msgType;
        message.msgBody = msgBody;
        // Whole seconds as text, truncated: 1234567 ms gives "1234".
        message.msgSendTime = String.valueOf(System.currentTimeMillis() / 1000);
        message.msgSource = "1";
        message.msgReadStatus = "10";
        message.msgSendStatus = "3";
        // Empty rather than null for messages without an attachment; createExtraMessage overrides
        // both fields.
        message.msgExtraStatus = "";
        message.msgExtraLocalUri = "";
        message.senderId = mSenderId;
        message.senderType = mSenderType;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.unreadNeedCount = "0";
        return message;
    }

    public Message createTextMessage(String text) {
        MessageBody.Text body = new MessageBody.Text();
        body.txt = text;
        // The body is a serialized Text; parseTextMsgBody reads it back.
        return create(MSG_TYPE_TEXT, MessageBody.Text.toString(body));
    }

    private Message createExtraMessage(String msgType, String localPath, int len) {
        MessageBody.Image body = new MessageBody.Image();
        body.cnt = new MessageBody.Image.Cnt();
        // The body's path starts as the local file path, and msgExtraLocalUri keeps its own copy
        // of that path.
        body.cnt.path = localPath;
        body.cnt.len = len;
        Message message = create(msgType, MessageBody.Image.toString(body));
        message.msgExtraStatus = "1";
        message.msgExtraLocalUri = localPath;
        return message;
    }

    /** duration in seconds. */
    public Message createVoiceMessage(String localPath, int duration) {
        return createExtraMessage(MSG_TYPE_VOICE, localPath, duration);
    }

    /** A voice message of a circle's team talk; sent like any voice message. */
    public Message createTeamVoiceMessage(String localPath, int duration) {
        return createExtraMessage(MSG_TYPE_VOICE, localPath, duration);
    }

    public Message createImageMessage(String localPath) {
        return createExtraMessage(MSG_TYPE_IMAGE, localPath, 0);
    }

    /** The unread divider; never stored. */
    public Message createChatDividingMessage() {
        Message message = create(MSG_TYPE_DIVIDING, "");
        // A fixed id, so every divider shares the same id instead of a random one. Status "1"
        // keeps it from showing as sending.
        message.msgId = "dividing";
        message.msgSendStatus = "1";
        return message;
    }

    private Message createCarInstruct(String code, String text, String carId) {
        MessageBody.CntCar cnt = new MessageBody.CntCar();
        cnt.cid = carId;
        // cnt holds only cid, so car c1 gives a cnt object with just cid c1.
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(code, text, cnt));
    }

    public Message createInstructCarPosition(String text, String carId) {
        return createCarInstruct(CODE_CAR_POSITION, text, carId);
    }

    public Message createInstructCarCondition(String text, String carId) {
        return createCarInstruct(CODE_CAR_CONDITION, text, carId);
    }

    public Message createInstructFuel(String text, String carId) {
        return createCarInstruct(CODE_FUEL, text, carId);
    }

    public Message createInstructMile(String text, String carId) {
        return createCarInstruct(CODE_MILE, text, carId);
    }

    public Message createInstructHistoryTraceList(String text, String carId) {
        return createCarInstruct(CODE_HISTORY_TRACE_LIST, text, carId);
    }

    public Message createInstructViolationQueries(String text, String carId) {
        return createCarInstruct(CODE_VIOLATION, text, carId);
    }

    public Message createInstructTrafficReportNew(String text, String carId) {
        return createCarInstruct(CODE_CAR_REPORT, text, carId);
    }

    public Message createInstructMaintain(String text, String carId) {
        return createCarInstruct(CODE_MAINTAIN, text, carId);
    }

    public Message createInstructInsurance(String text, String carId) {
        return createCarInstruct(CODE_INSURANCE, text, carId);
    }

    public Message createInstructAnnualAudit(String text, String carId) {
        return createCarInstruct(CODE_ANNUAL_AUDIT, text, carId);
    }

    /** What I said to my car, matched to a scene of the car (scene -1: none). */
    public Message createInstructCarChatScene(String carId, SpeechMsg speechMsg) {
        MessageBody.CntCarScene cnt = new MessageBody.CntCarScene();
        cnt.cid = carId;
        // The spoken text is used both as the instruct's txt and as cnt.txt.
        cnt.txt = speechMsg.sendTxt;
        if (speechMsg.scene != null) {
            cnt.scene = speechMsg.scene.type;
            cnt.key = speechMsg.scene.key;
        } else {
            // With no scene, key is left null.
            cnt.scene = -1;
        }
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(CODE_CAR_SCENE, speechMsg.sendTxt, cnt));
    }

    /** type: 1 fuel, 2 mileage, 3 time, 4 speed, 5 comfort. */
    public Message createInstructCarStartPk(String text, String carId, int type) {
        MessageBody.CntCarStartPk cnt = new MessageBody.CntCarStartPk();
        cnt.cid = carId;
        cnt.type = type;
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(CODE_CAR_START_PK, text, cnt));
    }

    public Message createInstructPersonPosition(String text, double lat, double lng, String address) {
        MessageBody.CntPersonPosition cnt = new MessageBody.CntPersonPosition();
        cnt.lat = lat;
        cnt.lng = lng;
        cnt.address = address;
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(CODE_PERSON_POSITION, text, cnt));
    }

    public Message createInstructDriveReportShare(String text, String carId, String shareId, int dateType, String code) {
        MessageBody.CntDriveReportShare cnt = new MessageBody.CntDriveReportShare();
        cnt.cid = carId;
        cnt.shareid = shareId;
        cnt.datetype = dateType;
        // The code comes from the caller instead of a constant, unlike the other instruct
        // builders.
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(code, text, cnt));
    }

    /** The server adds the ranking as it was shared (MessageBody.CntCarReceiveRankDetailShare.rank). */
    public Message createInstructRankShare(String text, String carId, int type, String shareId, String url) {
        MessageBody.CntCarReceiveRankDetailShare cnt = new MessageBody.CntCarReceiveRankDetailShare();
        cnt.cid = carId;
        cnt.type = type;
        cnt.id = shareId;
        cnt.url = url;
        // The code is the prefix with the type appended as text: type 1 gives "10020141" and type
        // 0 gives "10020140".
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(CODE_RANK_SHARE + type, text, cnt));
    }

    public Message createInstructEventShare(String title, String pictureUrl, long startTime, long endTime,
                                            String address, String shareTitle, String type, String objId) {
        MessageBody.CntEventShare cnt = new MessageBody.CntEventShare();
        cnt.title = title;
        cnt.img = pictureUrl;
        cnt.stime = startTime;
        cnt.etime = endTime;
        cnt.addr = address;
        cnt.stitle = shareTitle;
        cnt.type = type;
        cnt.actid = objId;
        // The share title doubles as the instruct's shown text.
        return create(MSG_TYPE_INSTRUCT, MessageBody.createInstructBody(CODE_EVENT_SHARE, shareTitle, cnt));
    }
}
