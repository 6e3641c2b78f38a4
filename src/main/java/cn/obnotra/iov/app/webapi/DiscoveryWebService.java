/*
 * Builds and sends the discovery-section requests to the app server through one process-wide
 * instance. Callers must run init once before getInstance, which throws otherwise. Each request
 * method fills a task-specific QueryParams with the user id and session id from the inherited
 * getters, puts its own values into the query or into a BodyJO, and wraps them with the caller's
 * callback in the matching task. It then hands the task to VolleyRequestManager, passing the
 * caller's async flag straight through. Results come back only through the callback; no request
 * method returns a value or keeps request state between calls.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.ActivityActionTask;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.AddCommentTask;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.webapi.task.GetCarlooperListTask;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.app.webapi.task.TopicActionTask;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webapi.task.PostGroupMsgDealTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * Process-wide singleton for the discovery requests (life list, activities, topics). Each method
 * adds the current user id and session id.
 */
public final class DiscoveryWebService extends WebService {

    /**
     * The single shared instance; it stays null until init runs, and each later init replaces it,
     * so a caller still holding an older instance keeps using that one.
     */
    private static DiscoveryWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static DiscoveryWebService getInstance() {
        // Throwing here stops a null instance from ever reaching callers, so a missing init shows
        // up with this message instead of as a NullPointerException at the caller.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // Keeping the application context means an Activity passed in is not held by this
        // long-lived singleton; context itself must be non-null, since getApplicationContext is
        // called on it.
        sInstance = new DiscoveryWebService(context.getApplicationContext());
    }

    /**
     * Private so that init is the only way to build an instance; the context is handed on to the
     * WebService base constructor.
     */
    private DiscoveryWebService(Context context) {
        super(context);
    }

    /**
     * A refresh sends the time of the last refresh, so the server can tell how many items are
     * new; a next page sends only the cursor param.
     */
    public void getLifeList(boolean async, int type, String param, boolean isRefresh,
                            AppServerTaskCallback<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> callback) {
        GetLifeListTask.QueryParams queryParams = new GetLifeListTask.QueryParams();
        // User id and session id are fetched on every call rather than stored in this class, so
        // each request carries the values the getters return at the moment it is built.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.type = type;
        // refresh is sent as 1 or 0, not as a boolean; for example isRefresh true with param "p2"
        // gives refresh 1 and the stored refresh time, and "p2" is never copied into the query
        // because only the else branch sets param.
        queryParams.refresh = isRefresh ? 1 : 0;
        if (isRefresh) {
            // The refresh time comes from preferences, not from the caller; this method only reads
            // it and never writes it back.
            queryParams.freshtime = SharedPreferencesUtils.getLifeLastRefreshTime();
        } else {
            queryParams.param = param;
        }
        GetLifeListTask task = new GetLifeListTask(queryParams, callback);
        // async is the caller's choice; the third execute argument is null here, as in all methods
        // of this class except getLabelRecommend.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getActivityIntro(boolean async, long activityId, int activityType,
                                 AppServerTaskCallback<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> callback) {
        GetActivityIntroTask.QueryParams queryParams = new GetActivityIntroTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Unlike getActivityApplyInfo, this query carries the activity type as acttype next to
        // actid, so callers need both values at hand.
        queryParams.actid = activityId;
        queryParams.acttype = activityType;
        GetActivityIntroTask task = new GetActivityIntroTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getActivityApplyInfo(boolean async, long activityId,
                                     AppServerTaskCallback<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> callback) {
        GetActivityApplyInfoTask.QueryParams queryParams = new GetActivityApplyInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Only the activity id is added to the session fields; the apply info itself comes back as
        // ResJO through the callback.
        queryParams.actid = activityId;
        GetActivityApplyInfoTask task = new GetActivityApplyInfoTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void collectActivity(boolean async, long activityId,
                                AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        // This and the next five methods differ only in the url constant they pass to
        // actOnActivity; the request they send has the same shape.
        actOnActivity(async, DiscoveryAppServerUrl.COLLECT_ACTIVITY, activityId, callback);
    }

    public void cancelCollectActivity(boolean async, long activityId,
                                      AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        actOnActivity(async, DiscoveryAppServerUrl.CANCEL_COLLECT_ACTIVITY, activityId, callback);
    }

    public void zanActivity(boolean async, long activityId,
                            AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        actOnActivity(async, DiscoveryAppServerUrl.ZAN_ACTIVITY, activityId, callback);
    }

    public void cancelZanActivity(boolean async, long activityId,
                                  AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        actOnActivity(async, DiscoveryAppServerUrl.CANCEL_ZAN_ACTIVITY, activityId, callback);
    }

    public void cancelApplyActivity(boolean async, long activityId,
                                    AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        // Cancelling a sign-up goes through the shared action task, while signing up uses
        // applyActivity with its own task because it also sends car, phone, words and position.
        actOnActivity(async, DiscoveryAppServerUrl.CANCEL_APPLY_ACTIVITY, activityId, callback);
    }

    /**
     * Success means the user may sign up; a failure carries the reason in msg.
     */
    public void getActivityApplicable(boolean async, long activityId,
                                      AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        // The applicability check reuses the same action request; only the endpoint differs from a
        // collect or zan.
        actOnActivity(async, DiscoveryAppServerUrl.ACTIVITY_APPLICABLE, activityId, callback);
    }

    /**
     * Shared by the six activity-action methods: session fields go into the query params, the
     * activity id goes into a BodyJO, and the caller-chosen url tells ActivityActionTask which
     * endpoint to use, so a new action on an activity needs only a url constant and a one-line
     * wrapper.
     */
    private void actOnActivity(boolean async, String url, long activityId,
                               AppServerTaskCallback<ActivityActionTask.QueryParams, ActivityActionTask.BodyJO, AppServerResJO> callback) {
        ActivityActionTask.QueryParams queryParams = new ActivityActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ActivityActionTask.BodyJO body = new ActivityActionTask.BodyJO();
        // actid is a long, so activity actions take the numeric id, while the topic methods below
        // take a string topic id.
        body.actid = activityId;
        ActivityActionTask task = new ActivityActionTask(url, queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getQuoteActivityDetail(boolean async, QuoteActivityDetailTask.Data data,
                                       AppServerTaskCallback<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO> callback) {
        QuoteActivityDetailTask.QueryParams queryParams = new QuoteActivityDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteActivityDetailTask.BodyJO body = new QuoteActivityDetailTask.BodyJO();
        // The caller's Data object is assigned into the body by reference, with no checks, so
        // later changes the caller makes to it are visible through body.data.
        body.data = data;
        QuoteActivityDetailTask task = new QuoteActivityDetailTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * friendId is the user whose news is listed (null for oneself); param is the cursor of the
     * previous page (null for the first page).
     */
    public void getLatestNews(boolean async, String friendId, String param,
                              AppServerTaskCallback<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> callback) {
        GetLatestTask.QueryParams queryParams = new GetLatestTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Both values are passed through unchanged, null included; this method adds no default for
        // either of them.
        queryParams.friendId = friendId;
        queryParams.param = param;
        GetLatestTask task = new GetLatestTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** A quote card of the violations in data (of car cid). */
    public void getQuoteBreakRule(boolean async, String cid, QuoteBreakRuleTask.Data data,
                                  AppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> callback) {
        QuoteBreakRuleTask.QueryParams queryParams = new QuoteBreakRuleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteBreakRuleTask.BodyJO body = new QuoteBreakRuleTask.BodyJO();
        body.cid = cid;
        // Only data.lists is taken from data, and data is dereferenced here, so a null data throws
        // NullPointerException before any request is built; no other field of Data reaches the
        // body.
        body.lists = data.lists;
        QuoteBreakRuleTask task = new QuoteBreakRuleTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The recommended topic labels; the task keeps them in preferences for the label picker.
     */
    public void getLabelRecommend(boolean async,
                                  AppServerTaskCallback<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO> callback) {
        GetLableRecommendTask.QueryParams queryParams = new GetLableRecommendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetLableRecommendTask task = new GetLableRecommendTask(queryParams, callback);
        // Unlike every other method in this class, the task is also passed as execute's third
        // argument instead of null.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    public void applyActivity(boolean async, long activityId, String carId, String mobile, String words,
                              double lat, double lng,
                              AppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> callback) {
        ApplyActivityTask.QueryParams queryParams = new ApplyActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // All sign-up details travel in the body while the query holds only session fields; lat
        // and lng are doubles, so there is no null for them and a caller without a position must
        // still pass some number.
        ApplyActivityTask.BodyJO body = new ApplyActivityTask.BodyJO();
        body.actid = activityId;
        body.cid = carId;
        body.mobile = mobile;
        body.words = words;
        body.lat = lat;
        body.lng = lng;
        VolleyRequestManager.getInstance().execute(async, new ApplyActivityTask(queryParams, body, callback), null);
    }

    public void togetherActivity(boolean async, long activityId, int activityType, String toUserId, String orgId,
                                 String title, String pic,
                                 AppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> callback) {
        TogetherActivityTask.QueryParams queryParams = new TogetherActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TogetherActivityTask.BodyJO body = new TogetherActivityTask.BodyJO();
        // Every argument but the callback lands in the body under the server's field names:
        // activityId as actid, activityType as acttype, toUserId as touid, orgId as orgid, plus
        // title and pic.
        body.actid = activityId;
        body.acttype = activityType;
        body.touid = toUserId;
        body.orgid = orgId;
        body.title = title;
        body.pic = pic;
        VolleyRequestManager.getInstance().execute(async, new TogetherActivityTask(queryParams, body, callback), null);
    }

    public void getActivityTags(boolean async,
                                AppServerTaskCallback<GetActivityTags.QueryParams, Void, GetActivityTags.ResJO> callback) {
        GetActivityTags.QueryParams queryParams = new GetActivityTags.QueryParams();
        queryParams.userId = getUserId();
        // Only the session fields are sent; the request takes no filter or paging values.
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(async, new GetActivityTags(queryParams, callback), null);
    }

    public void searchActivity(boolean async, String cityCode, String keywords,
                               AppServerTaskCallback<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> callback) {
        SearchActivityTask.QueryParams queryParams = new SearchActivityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Both search inputs go into the query, not a body, unlike searchDiscovery, which posts
        // its keyword in a BodyJO.
        queryParams.citycode = cityCode;
        queryParams.keywords = keywords;
        VolleyRequestManager.getInstance().execute(async, new SearchActivityTask(queryParams, callback), null);
    }

    public void getActivityList(boolean async, int time, int tagId, int sort, String city, double lat, double lng,
                                int page, int size,
                                AppServerTaskCallback<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> callback) {
        GetActivityListTask.QueryParams queryParams = new GetActivityListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // All nine arguments are copied one to one into the query, with tagId renamed tagid; none
        // of them is checked or defaulted here.
        queryParams.time = time;
        queryParams.tagid = tagId;
        queryParams.sort = sort;
        queryParams.city = city;
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.page = page;
        queryParams.size = size;
        VolleyRequestManager.getInstance().execute(async, new GetActivityListTask(queryParams, callback), null);
    }

    /**
     * condition is sent as JSON text; param is the cursor from the previous page (null: first).
     */
    public void getTopicList(boolean async, Map condition, String param,
                             AppServerTaskCallback<GetTopicListTask.QueryParams, Void, GetTopicListTask.ResJO> callback) {
        GetTopicListTask.QueryParams queryParams = new GetTopicListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // A null condition stays null instead of becoming the JSON text of an empty map; a
        // non-null Map is turned into text by MyJsonUtils.beanToJson, and the raw Map type lets
        // any key and value types through at compile time.
        queryParams.condition = condition == null ? null : MyJsonUtils.beanToJson(condition);
        queryParams.param = param;
        VolleyRequestManager.getInstance().execute(async, new GetTopicListTask(queryParams, callback), null);
    }

    public void getMyCommentTopicList(boolean async, int page, int size,
                                      AppServerTaskCallback<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> callback) {
        GetMyCommentTopicTask.QueryParams queryParams = new GetMyCommentTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // This list pages with page and size, while getTopicList and getLatestNews page with a
        // param cursor instead.
        queryParams.page = page;
        queryParams.size = size;
        VolleyRequestManager.getInstance().execute(async, new GetMyCommentTopicTask(queryParams, callback), null);
    }

    public void deleteTopic(boolean async, String topicId,
                            AppServerTaskCallback<DeleteTopicTask.QueryParams, Void, AppServerResJO> callback) {
        DeleteTopicTask.QueryParams queryParams = new DeleteTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The topic id is sent as subid, the same field name getTopicDetail and actOnTopic use.
        queryParams.subid = topicId;
        VolleyRequestManager.getInstance().execute(async, new DeleteTopicTask(queryParams, callback), null);
    }

    public void getTopicDetail(boolean async, String topicId,
                               AppServerTaskCallback<GetTopicDetailTask.QueryParams, Void, GetTopicDetailTask.ResJO> callback) {
        GetTopicDetailTask.QueryParams queryParams = new GetTopicDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.subid = topicId;
        VolleyRequestManager.getInstance().execute(async, new GetTopicDetailTask(queryParams, callback), null);
    }

    /**
     * Comments on a topic (type "1", id its subid) or an activity (type "2", id its actid).
     */
    public void getCommentList(boolean async, String type, String id, int page, int size,
                               AppServerTaskCallback<GetCommentListTask.QueryParams, Void, GetCommentListTask.ResJO> callback) {
        GetCommentListTask.QueryParams queryParams = new GetCommentListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // type and id stay strings and are passed straight through; addComment takes the same pair
        // to name the commented item.
        queryParams.type = type;
        queryParams.id = id;
        queryParams.page = page;
        queryParams.size = size;
        VolleyRequestManager.getInstance().execute(async, new GetCommentListTask(queryParams, callback), null);
    }

    public void addComment(boolean async, String type, String id, String content, String replyId, CommentQuoteData quote,
                           AppServerTaskCallback<AddCommentTask.QueryParams, AddCommentTask.BodyJO, AddCommentTask.ResJO> callback) {
        AddCommentTask.QueryParams queryParams = new AddCommentTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCommentTask.BodyJO body = new AddCommentTask.BodyJO();
        body.type = type;
        body.id = id;
        body.content = content;
        // replyId is copied as given; the method treats a null replyId no differently from any
        // other value.
        body.replyid = replyId;
        // A null quote leaves body.quote unset rather than making an empty list; a non-null one
        // becomes a list of exactly one element, since the body holds a list but this method
        // accepts a single quote.
        if (quote != null) {
            body.quote = new ArrayList<>();
            body.quote.add(quote);
        }
        VolleyRequestManager.getInstance().execute(async, new AddCommentTask(queryParams, body, callback), null);
    }

    public void publishTopic(boolean async, String content, ArrayList<PhotoResJo> pics, CommentQuoteData quote,
                             double lat, double lng,
                             AppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO> callback) {
        PublishTopicTask.QueryParams queryParams = new PublishTopicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PublishTopicTask.BodyJO body = new PublishTopicTask.BodyJO();
        body.content = content;
        // The pics list is assigned by reference, not copied, so changes the caller makes to it
        // afterwards are visible through body.pics.
        body.pics = pics;
        // Same single-quote wrapping as addComment: null leaves quote unset, anything else becomes
        // a one-element list.
        if (quote != null) {
            body.quote = new ArrayList<>();
            body.quote.add(quote);
        }
        body.lat = lat;
        body.lng = lng;
        VolleyRequestManager.getInstance().execute(async, new PublishTopicTask(queryParams, body, callback), null);
    }

    /**
     * A thumb-up (zan) or collection of a topic, or taking it back (cancel).
     */
    public void actOnTopic(boolean async, boolean collect, boolean cancel, String topicId,
                           AppServerTaskCallback<TopicActionTask.QueryParams, TopicActionTask.BodyJO, AppServerResJO> callback) {
        TopicActionTask.QueryParams queryParams = new TopicActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TopicActionTask.BodyJO body = new TopicActionTask.BodyJO();
        body.subid = topicId;
        // The two flags pick one of four endpoints: collect true with cancel false gives
        // COLLECT_TOPIC, both true gives CANCEL_COLLECT_TOPIC, both false gives ZAN_TOPIC, and
        // collect false with cancel true gives CANCEL_ZAN_TOPIC.
        String url = collect ? (cancel ? DiscoveryAppServerUrl.CANCEL_COLLECT_TOPIC : DiscoveryAppServerUrl.COLLECT_TOPIC)
                : (cancel ? DiscoveryAppServerUrl.CANCEL_ZAN_TOPIC : DiscoveryAppServerUrl.ZAN_TOPIC);
        VolleyRequestManager.getInstance().execute(async, new TopicActionTask(url, queryParams, body, callback), null);
    }

    /**
     * sort, distance and ptype narrow public-account results; empty means no narrowing.
     */
    public void searchDiscovery(boolean async, String keyword, SearchType[] types, String sort, String distance,
                                String ptype, int page, int size,
                                AppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> callback) {
        SearchDiscoveryTask.QueryParams queryParams = new SearchDiscoveryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SearchDiscoveryTask.BodyJO body = new SearchDiscoveryTask.BodyJO();
        body.keyword = keyword;
        // types is always a fresh list, empty when the array is null, so this method never leaves
        // it null; each SearchType adds its value in array order, duplicates are kept, so {A, A}
        // sends two equal entries, and a null element throws NullPointerException.
        body.types = new ArrayList<>();
        if (types != null) {
            for (SearchType type : types) {
                body.types.add(type.value);
            }
        }
        // sort, distance and ptype are forwarded as given; this method does not test them for
        // empty.
        body.sort = sort;
        body.distance = distance;
        body.ptype = ptype;
        body.page = page;
        body.size = size;
        VolleyRequestManager.getInstance().execute(async, new SearchDiscoveryTask(queryParams, body, callback), null);
    }

    public void getQuoteCarCondition(boolean async, String carId, QuoteCarConditionTask.Data data,
                                     AppServerTaskCallback<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO> callback) {
        QuoteCarConditionTask.QueryParams queryParams = new QuoteCarConditionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteCarConditionTask.BodyJO body = new QuoteCarConditionTask.BodyJO();
        // The car id goes into the body as cid next to the caller's Data, the same layout
        // getPkWinner and getQuoteCarPosition use; data is stored by reference without checks.
        body.cid = carId;
        body.data = data;
        VolleyRequestManager.getInstance().execute(async, new QuoteCarConditionTask(queryParams, body, callback), null);
    }

    public void getPkWinner(boolean async, String carId, QuotePkWinnerTask.Data data,
                            AppServerTaskCallback<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO> callback) {
        QuotePkWinnerTask.QueryParams queryParams = new QuotePkWinnerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuotePkWinnerTask.BodyJO body = new QuotePkWinnerTask.BodyJO();
        body.cid = carId;
        body.data = data;
        VolleyRequestManager.getInstance().execute(async, new QuotePkWinnerTask(queryParams, body, callback), null);
    }

    /**
     * Reports a topic, activity or comment (informType "0" to "3") for a reason.
     */
    public void getDiscoveryInform(boolean async, String discoveryId, String informType, int informId, String informString,
                                   AppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO> callback) {
        GetDiscoveryInformTask.QueryParams queryParams = new GetDiscoveryInformTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetDiscoveryInformTask.Body body = new GetDiscoveryInformTask.Body();
        body.id = discoveryId;
        // discoveryId goes into body.id, informType into body.type, informId into body.informid
        // and the free text into body.content; informType is a string while informId is an int.
        body.type = informType;
        body.informid = informId;
        body.content = informString;
        VolleyRequestManager.getInstance().execute(async, new GetDiscoveryInformTask(queryParams, body, callback), null);
    }

    /**
     * filter is the saved car-friends filter as JSON text; lat and lng where the user is.
     */
    public void getCarlooperList(boolean async, String filter, double lat, double lng, int page, int size,
                                 AppServerTaskCallback<GetCarlooperListTask.QueryParams, Void, GetCarlooperListTask.ResJO> callback) {
        GetCarlooperListTask.QueryParams queryParams = new GetCarlooperListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // filter is forwarded as ready-made text; unlike getTopicList, no Map is serialized here.
        queryParams.filter = filter;
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.page = page;
        queryParams.size = size;
        VolleyRequestManager.getInstance().execute(async, new GetCarlooperListTask(queryParams, callback), null);
    }

    /**
     * Hands a piece of content to the server and gets back its share page (url, picture, title,
     * summary).
     */
    public void shareRequest(boolean async, String id, int type, int shareType, Object data,
                             AppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> callback) {
        ShareRequestTask.QueryParams queryParams = new ShareRequestTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ShareRequestTask.BodyJO body = new ShareRequestTask.BodyJO();
        body.id = id;
        body.type = type;
        body.sharetype = shareType;
        // data is typed Object and stored as is, so the caller decides its shape; id, type and
        // shareType are passed unchanged.
        body.data = data;
        VolleyRequestManager.getInstance().execute(async, new ShareRequestTask(queryParams, body, callback), null);
    }

    public void getQuoteCarPosition(boolean async, String carId, QuoteCarPositionTask.Data data,
                                    AppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> callback) {
        QuoteCarPositionTask.QueryParams queryParams = new QuoteCarPositionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuoteCarPositionTask.BodyJO body = new QuoteCarPositionTask.BodyJO();
        body.cid = carId;
        body.data = data;
        VolleyRequestManager.getInstance().execute(async, new QuoteCarPositionTask(queryParams, body, callback), null);
    }

    /** Agrees to or refuses the circle request bizid of the type. */
    public void postAgreeGroupMsg(boolean async, String type, String bizid, boolean isAgree,
                                  AppServerTaskCallback<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO> callback) {
        PostGroupMsgDealTask.QueryParams queryParams = new PostGroupMsgDealTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PostGroupMsgDealTask.BodyJO body = new PostGroupMsgDealTask.BodyJO();
        body.type = type;
        body.bizid = bizid;
        // The agree flag is sent as 1 for agree and 0 for refuse, the same int encoding
        // getLifeList uses for refresh.
        body.agree = isAgree ? 1 : 0;
        VolleyRequestManager.getInstance().execute(async, new PostGroupMsgDealTask(queryParams, body, callback), null);
    }
}
