package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewTest;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chat with a merchant, with its service menu; reached from My tab > 公众号, with its pages. */
public class MerchantChatTest extends ChatTestCase {

    /** The page the merchant chat opened last, as its web view loads it. */
    private static String page() throws Exception {
        return WebViewTest.page(next(CommonWebViewActivity.class).findViewById(R.id.load_web_wv));
    }

    @Test
    public void chatWithAMerchantAndAskForOneOfItsServices() throws Exception {
        State.Account me = loggedIn("13800000001");
        online(me);
        // The seeded 4S shop is a merchant (its chats are of type 3); I follow it as its profile's 关注 does.
        PublicWebService.getInstance().attentionPublic(true, "900004", "8", "1", 0, null);
        waitFor("the follow", () -> !AppServer.state().list("publics", me.uid).isEmpty());
        myMenu().findViewById(R.id.public_account).performClick();
        idle();
        ListView mine = next(PublicAccountListActivity.class).findViewById(R.id.public_account_listview);
        // Merchants come first, starred (after the star's header).
        waitFor("the merchant among my accounts", () -> mine.getAdapter().getCount() > 1
                && ((PublicListItemData) mine.getAdapter().getItem(1)).dataType == 2);
        mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, mine.getAdapter().getItemId(1));
        waitFor("the merchant chat", () -> asked(ServiceProviderChatActivity.class));
        ServiceProviderChatActivity chat = next(ServiceProviderChatActivity.class);
        String gid = IntentExtra.getGroupId(chat.getIntent());

        int before = AppServer.state().list("messages").size();
        EditText edit = chat.findViewById(R.id.message_send_tv);
        edit.setText("明天上午能保养吗？");
        chat.findViewById(R.id.send_btn).performClick();
        idle();
        waitForText(chat.findViewById(R.id.service_provider_chat_lv), "明天上午能保养吗？");
        // The bubble shows before the server has the message.
        waitFor("the message on the server", () -> AppServer.state().list("messages").size() > before);
        JsonObject sent = AppServer.state().list("messages").get(before);
        assertEquals(gid, sent.get("gid").getAsString());
        assertEquals("3", sent.get("gtype").getAsString());

        chat.findViewById(R.id.chat_list_btn).performClick();
        idle();
        // The merchant's services arrive with the chat: the menu lists them once they are in.
        waitFor("the merchant's services", () -> {
            chat.findViewById(R.id.service_provider_more_4s).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预约保养", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        idle();
        String service = page();
        assertTrue(service, service.contains("城南4S店") && service.contains("原厂配件保养") && !service.contains("钣金喷漆"));
        // Its news and its home.
        chat.findViewById(R.id.service_provider_more_information).performClick();
        idle();
        assertTrue(page().contains("冬季用车指南"));
        chat.findViewById(R.id.header_common_right_layout).performClick();
        idle();
        String home = page();
        assertTrue(home, home.contains("原厂保养与维修") && home.contains("钣金喷漆"));
    }
}
