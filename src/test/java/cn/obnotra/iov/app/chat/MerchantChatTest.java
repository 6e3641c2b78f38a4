package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9, job 4: chat with a merchant, with its service menu. */
public class MerchantChatTest extends ChatTestCase {

    @Test
    public void chatWithAMerchantAndAskForOneOfItsServices() throws Exception {
        State.Account me = loggedIn("13800000001");
        online(me);
        JsonObject ask = new JsonObject();
        ask.addProperty("id", "700001");
        ask.addProperty("type", "3");
        String gid = request(me, "/group/get", ask).getAsJsonObject("result").get("gid").getAsString();
        ActivityNav.chat().startServiceProviderChat(anyScreen(), "700001", gid, "3", "小王4S店");
        ServiceProviderChatActivity chat = next(ServiceProviderChatActivity.class);

        EditText edit = chat.findViewById(R.id.message_send_tv);
        edit.setText("明天上午能保养吗？");
        chat.findViewById(R.id.send_btn).performClick();
        idle();
        waitForText(chat.findViewById(R.id.service_provider_chat_lv), "明天上午能保养吗？");
        // The bubble shows before the server has the message.
        waitFor("the message on the server", () -> !AppServer.state().list("messages").isEmpty());
        JsonObject sent = AppServer.state().list("messages").get(0);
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
        assertEquals("4S服务", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals(3, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        idle();
        assertTrue(asked(CommonWebViewActivity.class));
        String url = IntentExtra.getWebViewUrl(shadowOf(app()).getNextStartedActivity());
        assertTrue(url, url.contains("serviceid=1") && url.contains("merchantid=700001"));
    }
}
