/*
 * Tests of topics on Discovery: publishing with camera pictures, a label and a quote of the car's
 * condition or position; reading a topic, thumbs-up, comments, replies, collecting, sharing and
 * label lists; deletion by the author; reports of topics and comments; and the My topics pages.
 * Each test seeds AppServer's state (accounts, cars through carOf, topics through topicBy,
 * comments and positions), drives the screens through Robolectric shadows, and checks both the
 * views and the server's lists. Screens started for a result are answered by hand: asked finds the
 * request by its code (1 for takePicture, 2047 for the condition quote, 2044 for the position),
 * and receiveResult passes the finished screen's result back. asked drains the activity's queue of
 * started-for-result intents, so each request can be read only once.
 */
package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Publishing, reading, my topics, and reporting topics and comments. */
public class TopicTest extends DiscoveryTestCase {

    /** Taps a reason of the report screen. */
    static void pick(PublicInformActivity report, String reason) {
        // Each row is built from the adapter, so this works without the list having laid out any
        // children.
        ListView reasons = (ListView) report.findViewById(R.id.inform_list);
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            View v = reasons.getAdapter().getView(i, null, reasons);
            if (texts(v).contains(reason)) {
                // Position and id are both i, as the adapter rows are matched by index.
                reasons.performItemClick(v, i, i);
                return;
            }
        }
        // No row with the reason fails the test.
        throw new AssertionError("no reason " + reason);
    }

    /** The camera took a picture: the app's capture file is written and the camera answers OK. */
    private static void takePicture(Activity a) throws Exception {
        // Request code 1 is the capture request. This consumes every queued result request of the
        // activity.
        ShadowActivity.IntentForResult capture = asked(a, 1);
        // A 40 by 30 JPEG is written where the app expects its capture. The OK result below
        // carries a null intent, so the file alone holds the picture.
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(a, TempFileProvider.TYPE_CAPTURE_IMAGE))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Quotes the car's condition: its page answers, "引用" hands the quote back. */
    private static void quoteCondition(Activity publish) {
        click(publish, R.id.car_condition_btn);
        // 2047 is the request code of the condition page. It must be read after the button tap and
        // before any other asked call drains it.
        ShadowActivity.IntentForResult asked = asked(publish, 2047);
        QuoteCarConditionWebViewActivity quote = start(QuoteCarConditionWebViewActivity.class, asked.intent);
        // The header's right title shows once the page is ready to be quoted.
        waitFor("the condition page", () -> quote.findViewById(R.id.header_right_title).isShown());
        click(quote, R.id.header_right_title);
        assertTrue(quote.isFinishing());
        // The finished page's result code and intent go back to the editor as the answer to
        // request 2047.
        shadowOf(publish).receiveResult(asked.intent, shadowOf(quote).getResultCode(), shadowOf(quote).getResultIntent());
        idle();
    }

    /**
     * The cell is built from the grid's adapter, so the grid need not have been laid out.
     */
    private static View gridCell(Activity a, int position) {
        GridView grid = (GridView) a.findViewById(R.id.publish_topic_grid);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_layout);
    }

    @Test
    public void publishATopicWithPicturesALabelAndACarQuote() throws Exception {
        State.Account me = loggedIn("13800000001");
        me.profile.addProperty("nickname", "小李");
        // A car with a bound device; quoting needs one, as
        // anEmptyTopicIsRefusedAndQuotesNeedABoundDevice shows for an unbound car.
        JsonObject car = carOf(me, "渝A12345", true);
        MainActivity main = openDiscovery();

        click(main, R.id.publish_topic_btn);
        choose("拍照");
        PublishTopicActivity publish = next(PublishTopicActivity.class);
        takePicture(publish);
        // After one picture, cell 1 is the cell that adds another picture.
        click(gridCell(publish, 1));
        choose("拍照");
        takePicture(publish);
        // Two pictures plus that one cell make three.
        assertEquals(3, ((GridView) publish.findViewById(R.id.publish_topic_grid)).getAdapter().getCount());

        EditText input = (EditText) publish.findViewById(R.id.publish_topic_edit);
        input.setText("周末去山里");
        // With the caret at the start the label goes in front, giving "#自驾游#周末去山里".
        input.setSelection(0);
        waitFor("the labels", () -> texts(publish.findViewById(R.id.publish_label_container)).contains("自驾游"));
        click(find(publish.findViewById(R.id.publish_label_container), "自驾游"));
        assertEquals("#自驾游#周末去山里", input.getText().toString());

        // Quote the car's condition: its page answers, "引用" hands the quote back.
        quoteCondition(publish);
        assertTrue(publish.findViewById(R.id.square_quote_view).isShown());

        // The header's right title publishes the topic.
        click(publish, R.id.header_right_title);
        waitFor("the topic", () -> publish.isFinishing());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The user had no topics before, so index 0 is the one just published.
        JsonObject topic = AppServer.state().list("topics", me.uid).get(0);
        assertEquals(2, topic.getAsJsonArray("pics").size());
        assertEquals("自驾游", topic.getAsJsonArray("labels").get(0).getAsString());
        assertTrue(topic.getAsJsonArray("quote").toString(), topic.getAsJsonArray("quote").toString().contains("/life/page/condition/" + car.get("cid").getAsString()));
        // It shows in the feed at once.
        assertTrue(texts(row(feed(main), "周末去山里")).contains("小李"));
    }

    @Test
    public void aQuotesPictureReachesOtherUsers() {
        carOf(loggedIn("13800000001"), "渝A12345", true);
        // A long press opens the editor without the camera sheet.
        openDiscovery().findViewById(R.id.publish_topic_btn).performLongClick();
        idle();
        PublishTopicActivity publish = next(PublishTopicActivity.class);
        ((EditText) publish.findViewById(R.id.publish_topic_edit)).setText("我的车况");
        quoteCondition(publish);
        click(publish, R.id.header_right_title);
        waitFor("the topic", () -> publish.isFinishing());
        // Another user's phone has neither the picture file of this one nor its loaded pictures.
        new File(ImageUtils.getQuoteImageTempFilePath(publish)).delete();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // The same app now runs as a second account.
        loggedIn("13800000002");
        TopicDetailActivity detail = openTopic(openDiscovery(), "我的车况");
        // The first child of the quote layout is the quote's picture.
        ImageView picture = (ImageView) ((ViewGroup) withId(detailList(detail), R.id.topics_quote_layout)
                .findViewById(R.id.topics_quote_layout)).getChildAt(0);
        // The image view holds a BitmapDrawable only once a picture is loaded.
        waitFor("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anEmptyTopicIsRefusedAndQuotesNeedABoundDevice() {
        State.Account me = loggedIn("13800000001");
        // false gives the car no bound device.
        carOf(me, "渝B00001", false);
        MainActivity main = openDiscovery();
        // A long press opens the editor without pictures.
        main.findViewById(R.id.publish_topic_btn).performLongClick();
        idle();
        PublishTopicActivity publish = next(PublishTopicActivity.class);
        // Nothing written and no picture: publishing is refused and the editor stays open.
        click(publish, R.id.header_right_title);
        assertEquals("写点什么或添加图片吧", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        // With no bound device the position button offers to bind one instead of opening the map.
        click(publish, R.id.car_position_btn);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertTrue(texts(bind.getWindow().getDecorView()).contains(publish.getString(R.string.car_bind_go)));
        // No request 2044, so the map screen was never asked for.
        assertEquals(null, asked(publish, 2044));
    }

    @Test
    public void aTopicQuotesOneThingAtATime() {
        State.Account me = loggedIn("13800000001");
        carOf(me, "渝A12345", true);
        // The editor is started directly, not from the feed.
        PublishTopicActivity publish = start(PublishTopicActivity.class);
        quoteCondition(publish);
        click(publish, R.id.car_position_btn);
        // A condition quote is already there, so the position quote is refused and no map screen
        // is asked for.
        assertEquals("只能引用一项内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, asked(publish, 2044));

        // Without the quote the position can be quoted.
        click(publish, R.id.delete_btn);
        assertFalse(publish.findViewById(R.id.square_quote_view).isShown());
        click(publish, R.id.car_position_btn);
        assertTrue(asked(publish, 2044) != null);
    }

    /**
     * The topic and its comments share this one list.
     */
    private static RecyclerView detailList(TopicDetailActivity detail) {
        return ((PullToRefreshRecyclerView) detail.findViewById(R.id.comment_list_view)).getRefreshableView();
    }

    /**
     * Waits until the detail list shows the text, so the topic has loaded before the caller uses
     * it.
     */
    private static TopicDetailActivity openTopic(MainActivity main, String text) {
        click(row(feed(main), text));
        TopicDetailActivity detail = next(TopicDetailActivity.class);
        waitFor("the topic", () -> allText(detailList(detail)).contains(text));
        return detail;
    }

    /**
     * Returns once the comment's text shows in the list, so the send round trip is done.
     */
    private static void comment(TopicDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.message_send_tv)).setText(text);
        click(detail, R.id.comments_send_btn);
        waitFor("the comment", () -> allText(detailList(detail)).contains(text));
    }

    @Test
    public void readATopicLikeCommentReplyCollectShareAndFollowItsLabel() {
        State.Account me = loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "老王");
        JsonObject topic = topicBy(other.uid, "#自驾游#仙女山看雪", 30);
        // Two topics carry the label and the third does not; the label list must show the first
        // two only.
        topicBy(other.uid, "#自驾游#武隆天坑", 40);
        topicBy(other.uid, "洗车", 50);
        MainActivity main = openDiscovery();
        TopicDetailActivity detail = openTopic(main, "仙女山看雪");
        RecyclerView list = detailList(detail);
        assertTrue(allText(list).contains("老王"));

        // Thumb-up: counted on the server, in the detail and in the feed row.
        click(withId(list, R.id.thumb_up_layout).findViewById(R.id.thumb_up_layout));
        waitFor("the thumb-up", () -> "1".equals(((TextView) withId(list, R.id.thumb_up_number_tv).findViewById(R.id.thumb_up_number_tv)).getText().toString()));
        // The server records the thumb-up by the user's uid.
        assertTrue(topic.getAsJsonArray("zans").toString().contains(me.uid));
        // The feed row, a different screen, shows the same count.
        assertEquals("1", ((TextView) row(feed(main), "仙女山看雪").findViewById(R.id.thumb_up_number_tv)).getText().toString());

        // A comment, then a reply to it.
        comment(detail, "真美");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Tapping a comment puts the input into reply mode for it.
        click(row(list, "真美"));
        assertTrue(texts(detail.findViewById(R.id.reply_layout)).contains("回复"));
        comment(detail, "谢谢");
        List<JsonObject> comments = AppServer.state().list("comments");
        assertEquals(2, comments.size());
        // The reply's replyid is the first comment's cid.
        assertEquals(comments.get(0).get("cid"), comments.get(1).get("replyid"));
        // The comment and the reply both count, giving 2 on the feed row.
        assertEquals("2", ((TextView) row(feed(main), "仙女山看雪").findViewById(R.id.comment_number_tv)).getText().toString());

        // Collect.
        click(detail, R.id.header_right_icon);
        waitFor("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(topic.getAsJsonArray("collects").toString().contains(me.uid));

        // Share into Discovery: a new topic quoting this one.
        click(detail, R.id.header_right_sub_icon);
        PublishTopicActivity share = next(PublishTopicActivity.class);
        // The quote joins the author's nickname and the topic's text with a colon.
        assertTrue(texts(share.findViewById(R.id.topic_quote_root_layout)).contains("老王:#自驾游#仙女山看雪"));

        // The label lists the topics that carry it.
        CustomTextView content = (CustomTextView) withId(list, R.id.topics_content_tv).findViewById(R.id.topics_content_tv);
        Spanned text = (Spanned) content.getText();
        // The label is the first clickable span of the content, and clicking it opens the label's
        // topic list.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        idle();
        TopicListActivity labelled = next(TopicListActivity.class);
        RecyclerView topics = ((PullToRefreshRecyclerView) labelled.findViewById(R.id.topic_list_view)).getRefreshableView();
        waitFor("the label's topics", () -> topics.getAdapter().getItemCount() >= 2);
        String all = allText(topics);
        // The unlabelled topic stays out of the list.
        assertTrue(all, all.contains("武隆天坑") && all.contains("仙女山看雪") && !all.contains("洗车"));
    }

    @Test
    public void onlyTheAuthorDeletesATopicOthersReportIt() {
        State.Account me = loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        topicBy(other.uid, "别人的话题", 30);
        topicBy(me.uid, "我的话题", 20);
        MainActivity main = openDiscovery();

        TopicDetailActivity detail = openTopic(main, "别人的话题");
        click(find(detailList(detail), "···"));
        // On another user's topic the more menu offers a report.
        choose("举报");
        next(PublicInformActivity.class);
        // Closed so the next openTopic works on a fresh detail screen.
        detail.finish();

        detail = openTopic(main, "我的话题");
        click(find(detailList(detail), "···"));
        // On the user's own topic the menu offers deletion, behind a confirm dialog.
        choose("删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除这条话题吗？"));
        click(find(confirm.getWindow().getDecorView(), "确定"));
        // detail is reassigned above, so the lambda needs this final copy.
        TopicDetailActivity closing = detail;
        waitFor("the delete", () -> closing.isFinishing());
        // The server removed it from the user's topics, and it left the feed too.
        assertTrue(AppServer.state().list("topics", me.uid).isEmpty());
        assertFalse(allText(feed(main)).contains("我的话题"));
    }

    @Test
    public void reportATopicAndAComment() {
        State.Account me = loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        JsonObject topic = topicBy(other.uid, "有问题的话题", 30);
        MainActivity main = openDiscovery();
        TopicDetailActivity detail = openTopic(main, "有问题的话题");
        click(find(detailList(detail), "···"));
        choose("举报");
        PublicInformActivity report = next(PublicInformActivity.class);
        // Nothing chosen: the reason is asked for.
        click(report, R.id.btn_confirm);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        pick(report, "广告骚扰");
        click(report, R.id.btn_confirm);
        waitFor("the report", () -> report.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject inform = AppServer.state().list("informs").get(0);
        // A topic report has type "0" and the topic's subid as its id.
        assertEquals("0", inform.get("type").getAsString());
        assertEquals(topic.get("subid"), inform.get("id"));

        // A comment: long press, "举报".
        comment(detail, "广告链接");
        // A long press on a comment row opens its action sheet.
        row(detailList(detail), "广告链接").performLongClick();
        idle();
        choose("举报");
        PublicInformActivity report2 = next(PublicInformActivity.class);
        pick(report2, "其他");
        click(report2, R.id.btn_confirm);
        waitFor("the report", () -> report2.isFinishing());
        inform = AppServer.state().list("informs").get(1);
        // A comment report has type "2" and the comment's cid as its id.
        assertEquals("2", inform.get("type").getAsString());
        assertEquals(AppServer.state().list("comments").get(0).get("cid"), inform.get("id"));
    }

    @Test
    public void reportingADeletedTopicClosesTheReport() {
        loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        JsonObject topic = topicBy(other.uid, "马上删除", 30);
        MainActivity main = openDiscovery();
        TopicDetailActivity detail = openTopic(main, "马上删除");
        click(find(detailList(detail), "···"));
        choose("举报");
        PublicInformActivity report = next(PublicInformActivity.class);
        // The topic is marked deleted on the server after the report screen has opened.
        topic.addProperty("deleted", 1);
        pick(report, "其他");
        click(report, R.id.btn_confirm);
        waitFor("the answer", () -> report.isFinishing());
        assertEquals("举报的内容不存在", ShadowToast.getTextOfLatestToast());
        // The report still closes, with the not-found toast, and no report is stored.
        assertTrue(AppServer.state().list("informs").isEmpty());
    }

    @Test
    public void myPublishedAndCommentedTopics() {
        State.Account me = loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "老王");
        topicBy(me.uid, "我发的第一条", 60);
        topicBy(me.uid, "我发的第二条", 30);
        JsonObject theirs = topicBy(other.uid, "老王的帖子", 20);
        topicBy(other.uid, "不相干", 10);
        // A comment by the user on the other account's topic, put straight into the server's list.
        JsonObject c = new JsonObject();
        c.addProperty("cid", "c1");
        c.addProperty("type", "1");
        c.add("id", theirs.get("subid"));
        c.addProperty("uid", me.uid);
        c.addProperty("content", "我来评论");
        c.addProperty("ptime", System.currentTimeMillis() / 1000);
        AppServer.state().list("comments").add(c);

        MainActivity main = start(MainActivity.class);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_bar);
        // The last tab holds the entry to my topics.
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        click(main, R.id.topic);
        MyTopicActivity mine = next(MyTopicActivity.class);
        ViewPager pager = (ViewPager) mine.findViewById(R.id.my_topic_viewpager);
        // Page 0 lists the user's own topics and none by others.
        waitFor("my topics", () -> pageText(pager, 0).contains("我发的第二条"));
        String published = pageText(pager, 0);
        assertTrue(published, published.contains("我发的第一条") && !published.contains("老王的帖子"));

        click(find(mine.findViewById(R.id.sliding_tab_layout), "我评论的"));
        // The "我评论的" tab moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        waitFor("my comments", () -> pageText(pager, 1).contains("我来评论"));
        // The commented topic shows as nickname, colon and its text.
        assertTrue(pageText(pager, 1).contains("老王: 老王的帖子"));
    }

    /** The text of the list on page i of my topics. */
    private static String pageText(ViewPager pager, int i) {
        // instantiateItem and finishUpdate make the pager create and attach the page's fragment if
        // it had not.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        pager.getAdapter().finishUpdate(pager);
        // An empty string while the fragment has no view lets waitFor try again.
        return page.getView() == null ? "" : allText((RecyclerView) ((PullToRefreshRecyclerView)
                page.getView().findViewById(R.id.my_topic_recycler)).getRefreshableView());
    }

    @Test
    public void commentWithMyCarsPosition() {
        State.Account me = loggedIn("13800000001");
        JsonObject car = carOf(me, "渝A12345", true);
        JsonObject place = new JsonObject();
        place.addProperty("lat", 29.56);
        place.addProperty("lng", 106.55);
        // A place of the car 600 seconds old, stored under its cid.
        place.addProperty("time", System.currentTimeMillis() / 1000 - 600);
        place.addProperty("acc", "0");
        AppServer.state().list("positions", car.get("cid").getAsString()).add(place);
        State.Account other = AppServer.state().addAccount("13800000002", null);
        topicBy(other.uid, "你们的车在哪", 30);
        TopicDetailActivity detail = openTopic(openDiscovery(), "你们的车在哪");
        // The more-types button brings up the position button.
        click(detail, R.id.quote_more_type_btn);
        click(detail, R.id.car_position_btn);
        // A one-slot array lets startAsked hand back the request it found.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        MapLocationActivity map = startAsked(detail, 2044, MapLocationActivity.class, asked);
        Dialog busy = ShadowDialog.getLatestDialog();
        // The busy dialog closes once the car's place has loaded.
        waitFor("the car's place", () -> !busy.isShowing());
        click(map, R.id.header_right_title);
        waitFor("the quote", () -> map.isFinishing());
        // The map's result goes back to the detail screen as the answer to request 2044.
        answer(detail, asked[0], map);
        assertTrue(texts(detail.findViewById(R.id.bottom_layout)).contains("渝A12345的位置"));

        // A comment of the quote alone.
        click(detail, R.id.comments_send_btn);
        waitFor("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = AppServer.state().list("comments").get(0);
        assertTrue(c.toString(), c.getAsJsonArray("quote").toString().contains("/msg/page/position/"));
        // Its picture went up first: the comment carries the server's copy, not a path on this phone.
        assertTrue(c.toString(), c.getAsJsonArray("quote").toString().contains("\"img\":\"" + AppServer.baseUrl() + "/files/"));
        assertTrue(allText(detailList(detail)).contains("渝A12345的位置"));
    }
}
