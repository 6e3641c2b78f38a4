// Part of the stand-in for the app's server: popup cards (and point messages) and the unread count the app reports.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class PopupHandlers {

    static void register() {
        AppServer.on("/msg/popup/receive", PopupHandlers::receive);
        AppServer.on("/msg/popup/confirm", PopupHandlers::confirm);
        AppServer.on("/msg/unread/count/edit", r -> {
            State.Account a = r.session();
            if (a != null) {
                a.device.addProperty("unread", r.num("count", 0));
                r.ok(null);
            }
        });
    }

    /**
     * Popup cards (and point messages) waiting for the user: state list "popups:UID" of
     * {id, type ("94" for a card), body (the card's JSON text), time (s)}, not confirmed yet, at most size.
     */
    static void receive(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray out = new JsonArray();
        int size = r.num("size", 100);
        List<JsonObject> all = AppServer.state().list("popups", a.uid);
        synchronized (all) {
            for (JsonObject m : all) {
                if (!m.has("confirmed") && out.size() < size) {
                    out.add(m);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("popups", out);
        r.ok(res);
    }

    /** Marks the popups whose ids are in the body's msglist as received. */
    static void confirm(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json();
        JsonElement ids = body.get("msglist");
        int n = 0;
        if (ids != null && ids.isJsonArray()) {
            List<JsonObject> all = AppServer.state().list("popups", a.uid);
            synchronized (all) {
                for (JsonObject m : all) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        if (m.has("id") && m.get("id").getAsString().equals(id.getAsString()) && !m.has("confirmed")) {
                            m.addProperty("confirmed", System.currentTimeMillis());
                            n++;
                        }
                    }
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("count", n);
        r.ok(res);
    }
}
