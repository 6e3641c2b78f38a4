// Part of the stand-in for the app's server: chat messages (friend, car, circle, merchant and public-account chats),
// each user's inbox of messages and notifications pulled by the app, the car's answers to commands, the chat groups'
// details, circle car rights and join requests, the pages of news cards, and the push over the TCP channels (ChannelServer).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class ChatHandlers {

    static final int ERR_NOT_ALLOWED = 30;
    /** The rights a car has in a circle until its owner changes them. */
    static final String[] RIGHTS = {"status", "gps", "fuel", "mile", "violation_at", "fire", "state", "hit", "violation", "maintain", "review"};
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    static void register() {
        AppServer.on("/msg/send", ChatHandlers::send);
        AppServer.on("/msg/receive", ChatHandlers::receive);
        AppServer.on("/msg/confirm", ChatHandlers::confirm);
        AppServer.on("/public/merchant/service/category/get", r -> {
            JsonObject p = r.session() == null ? null : PublicHandlers.account(r, r.q("merchantid"));
            if (p != null) {
                JsonObject res = new JsonObject();
                res.add("category", PublicHandlers.services(p));
                r.ok(res);
            }
        });
        // The chat groups (car, friend, merchant) are answered here, circles by GroupHandlers.
        AppServer.on("/group/info/get", ChatHandlers::groupInfo);
        AppServer.on("/group/remind/edit", ChatHandlers::remind);
        AppServer.on("/group/member/join", ChatHandlers::join);
        AppServer.on("/group/msg/deal", ChatHandlers::dealRequest);
        AppServer.on("/group/car/rights/get", ChatHandlers::rights);
        AppServer.on("/group/car/rights/edit", ChatHandlers::editRights);
        AppServer.on("/group/car/quit", ChatHandlers::quitCar);
        AppServer.on("/life/car/position/quote/get", ChatHandlers::quotePosition);
        AppServer.onPrefix("/msg/page/position/", ChatHandlers::positionPage);
        AppServer.on("/card_detail_v41", ChatHandlers::cardPage);
        AppServer.on("/config/voice/recognition/get", ChatHandlers::voiceConfig);
    }

    /** The car chat's voice config: a scene (type 1, 2, ...) for each command the car answers, with its key words. */
    static void voiceConfig(Req r) throws Exception {
        JsonArray scenes = new JsonArray();
        for (int i = 0; i < CarAnswers.WORDS.length; i++) {
            JsonObject scene = new JsonObject();
            scene.addProperty("type", i + 1);
            JsonArray keys = new JsonArray();
            for (int k = 1; k < CarAnswers.WORDS[i].length; k++) {
                keys.add(CarAnswers.WORDS[i][k]);
            }
            scene.add("keys", keys);
            scenes.add(scene);
        }
        JsonObject res = new JsonObject();
        res.add("scenes", scenes);
        r.ok(res);
    }

    static String s(JsonObject o, String k) {
        return AccountHandlers.text(o, k);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newId() {
        return "m" + IDS.incrementAndGet();
    }

    // ---------------------------------------------------------------- groups of a chat

    /** {owner uid, car} of the car whose chat group is gid, or null. */
    static Object[] carOfGroup(String gid) {
        for (State.Account u : AppServer.state().accounts()) {
            for (JsonObject c : CarHandlers.cars(u.uid).toArray(new JsonObject[0])) {
                if (gid != null && gid.equals(s(c, "gid"))) {
                    return new Object[]{u.uid, c};
                }
            }
        }
        return null;
    }

    /** The friend / merchant / public-account chat group gid (SettingHandlers /group/get), or null. */
    static JsonObject chatGroup(String gid) {
        for (JsonObject g : AppServer.state().list("chat_groups").toArray(new JsonObject[0])) {
            if (gid != null && gid.equals(s(g, "gid"))) {
                return g;
            }
        }
        return null;
    }

    static List<String> chatMembers(JsonObject g) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            out.add(e.getAsString());
        }
        return out;
    }

    static String carName(JsonObject car) {
        return AccountHandlers.firstText(car, "nickname", "plate");
    }

    /** The user's reminder switch of a chat group ("1" on unless turned off). */
    static String remindOf(String uid, String gid) {
        String v = "1";
        for (JsonObject o : AppServer.state().list("chat_remind", uid).toArray(new JsonObject[0])) {
            if (gid.equals(s(o, "gid"))) {
                v = s(o, "remind");
            }
        }
        return v;
    }

    static JsonObject userMember(String uid) {
        State.Account u = AppServer.state().account(uid);
        JsonObject o = new JsonObject();
        o.addProperty("mid", uid);
        o.addProperty("mtype", "1");
        o.addProperty("nickname", GroupHandlers.nick(uid));
        o.addProperty("path", GroupHandlers.pic(uid));
        o.addProperty("signature", u == null ? null : s(u.profile, "signature"));
        return o;
    }

    static JsonObject carMember(String owner, JsonObject car) {
        JsonObject o = new JsonObject();
        o.addProperty("mid", s(car, "cid"));
        o.addProperty("mtype", "2");
        o.addProperty("owner", owner);
        o.addProperty("nickname", s(car, "nickname"));
        o.addProperty("plate", s(car, "plate"));
        o.addProperty("path", s(car, "path"));
        o.addProperty("dtype", s(car, "dtype"));
        o.addProperty("verify_state", GroupHandlers.n(car, "verify_state"));
        return o;
    }

    /** /group/info/get?gid: a car chat lists the owner then the car; a friend chat both users; else the circle. */
    static void groupInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String gid = r.q("gid");
        Object[] oc = carOfGroup(gid);
        JsonObject g = oc == null ? chatGroup(gid) : null;
        if (oc == null && g == null) {
            GroupHandlers.info(r);
            return;
        }
        JsonObject v = new JsonObject();
        JsonArray members = new JsonArray();
        v.addProperty("gid", gid);
        if (oc != null) {
            JsonObject car = (JsonObject) oc[1];
            if (!a.uid.equals(oc[0])) {
                r.fail(GroupHandlers.ERR_NO_GROUP, "该群不存在或已解散");
                return;
            }
            v.addProperty("owner", (String) oc[0]);
            v.addProperty("gtype", "2");
            v.addProperty("name", carName(car));
            v.addProperty("gpic", s(car, "path"));
            members.add(userMember((String) oc[0]));
            members.add(carMember((String) oc[0], car));
        } else {
            List<String> ids = chatMembers(g);
            if (!ids.contains(a.uid)) {
                r.fail(GroupHandlers.ERR_NO_GROUP, "该群不存在或已解散");
                return;
            }
            String type = s(g, "type");
            v.addProperty("owner", ids.get(0));
            v.addProperty("gtype", type);
            for (String id : ids) {
                if (AppServer.state().account(id) != null && ("1".equals(type) || id.equals(ids.get(0)))) {
                    members.add(userMember(id));
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("mid", id);
                    o.addProperty("mtype", type);
                    members.add(o);
                }
            }
            if ("1".equals(type)) {
                String other = ids.get(0).equals(a.uid) ? ids.get(1) : ids.get(0);
                v.addProperty("name", GroupHandlers.nick(other));
                v.addProperty("gpic", GroupHandlers.pic(other));
            }
        }
        v.addProperty("focus", "1");
        v.addProperty("remind", remindOf(a.uid, gid));
        v.addProperty("start", 0);
        v.addProperty("end", 0);
        v.add("members", members);
        r.ok(v);
    }

    /** /group/remind/edit {gid, remind}: kept per user for chat groups; circles by GroupHandlers. */
    static void remind(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String gid = r.str("gid");
        if (carOfGroup(gid) == null && chatGroup(gid) == null) {
            GroupHandlers.remind(r);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gid", gid);
        o.addProperty("remind", String.valueOf(r.num("remind", 1)));
        AppServer.state().list("chat_remind", a.uid).add(o);
        r.ok(null);
    }

    // ---------------------------------------------------------------- messages

    /**
     * /msg/send {mid, mtype, gid, gtype, type, message}: kept in state list "messages" and put into the inbox of
     * every other user of the group (a shared card as {@link #shared} fills it); a command to a car (type 4 with a
     * command code and cnt.cid, or text in a car chat) is answered by the car into the same group. Result {id, time}.
     */
    static void send(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String mid = r.str("mid"), gid = r.str("gid"), gtype = r.str("gtype"), type = r.str("type"), body = r.str("message");
        int mtype = r.num("mtype", 1);
        if (AccountHandlers.empty(gid) || AccountHandlers.empty(type) || AccountHandlers.empty(body)) {
            r.fail(Req.ERR_PARAM, "消息内容不能为空");
            return;
        }
        if (mtype == 1 ? !a.uid.equals(mid) : !a.uid.equals(CarHandlers.ownerOf(mid))) {
            r.fail(ERR_NOT_ALLOWED, "不能以他人身份发送消息");
            return;
        }
        List<String> to = recipients(gid, gtype, a.uid);
        if (to == null) {
            r.fail(ERR_NOT_ALLOWED, "你不在该聊天中，无法发送消息");
            return;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("id", newId());
        msg.addProperty("type", type);
        msg.addProperty("mid", mid);
        msg.addProperty("mtype", String.valueOf(mtype));
        msg.addProperty("gid", gid);
        msg.addProperty("gtype", gtype);
        if (mtype == 1) {
            JsonObject g = "6".equals(gtype) ? GroupHandlers.find(gid) : null;
            String card = g == null ? null : GroupHandlers.card(gid, mid);
            msg.addProperty("nickname", card != null ? card : GroupHandlers.nick(mid));
            msg.addProperty("path", GroupHandlers.pic(mid));
        } else {
            JsonObject car = CarHandlers.car(a.uid, mid);
            msg.addProperty("nickname", carName(car));
            msg.addProperty("path", s(car, "path"));
        }
        msg.addProperty("time", now());
        msg.addProperty("message", shared(a.uid, type, body));
        msg.addProperty("unread", "1");
        AppServer.state().list("messages").add(msg);
        for (String uid : to) {
            deliver(uid, msg);
        }
        JsonObject res = new JsonObject();
        res.add("id", msg.get("id"));
        res.add("time", msg.get("time"));
        r.ok(res);
        CarAnswers.answer(a.uid, msg);
    }

    /**
     * A card of my car shared into a chat, as the others get it: a drive report (C10030101) with the car's report
     * (RankHandlers.driveReport), a ranking ("1002014" and its type) with the ranking as it was shared (state list
     * "rank_shares"). Anything else as sent.
     */
    static String shared(String uid, String type, String body) {
        if (!"4".equals(type)) {
            return body;
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return body;
        }
        JsonObject cnt = o.has("cnt") && o.get("cnt").isJsonObject() ? o.getAsJsonObject("cnt") : new JsonObject();
        String code = s(o, "code"), cid = s(cnt, "cid");
        if (code == null || cid == null || !uid.equals(CarHandlers.ownerOf(cid))) {
            return body;
        }
        if ("C10030101".equals(code)) {
            for (Map.Entry<String, JsonElement> e : RankHandlers.driveReport(cid).entrySet()) {
                cnt.add(e.getKey(), e.getValue());
            }
        } else if (code.startsWith("1002014")) {
            for (JsonObject rec : AppServer.state().list("rank_shares").toArray(new JsonObject[0])) {
                if (cid.equals(s(rec, "cid")) && rec.get("id").getAsString().equals(s(cnt, "id"))) {
                    cnt.add("rank", rec.get("rank"));
                }
            }
        }
        return o.toString();
    }

    /** The users who receive a message of sender in group gid, or null when the sender is not in it. */
    static List<String> recipients(String gid, String gtype, String sender) {
        List<String> out = new ArrayList<>();
        Object[] oc = carOfGroup(gid);
        if (oc != null) {
            return sender.equals(oc[0]) ? out : null;
        }
        JsonObject cg = chatGroup(gid);
        if (cg != null) {
            List<String> ids = chatMembers(cg);
            if (!ids.contains(sender)) {
                return null;
            }
            for (String id : ids) {
                if (!id.equals(sender) && AppServer.state().account(id) != null && "1".equals(s(cg, "type"))) {
                    out.add(id);
                }
            }
            return out;
        }
        JsonObject g = GroupHandlers.find(gid);
        if (g == null || GroupHandlers.role(g, sender) == 0) {
            return null;
        }
        return userMembers(g, sender);
    }

    static List<String> userMembers(JsonObject g, String except) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (GroupHandlers.n(m, "mtype") == 1 && !s(m, "mid").equals(except)) {
                out.add(s(m, "mid"));
            }
        }
        return out;
    }

    /**
     * Puts a message into the user's inbox (state list "inbox:UID", pulled by /msg/receive) and tells the app:
     * type "1" on its command channel, else a status-bar push on its messenger channel. An item has the fields of
     * the app's ReceiveMessageTask.ResultItem: id, type, mid, mtype, gid, gtype, nickname, path, time (s), message,
     * unread ("1" counts), and for notifications (no gid/gtype; type 88, 89 service, 91 dynamics, 92 circle requests,
     * 93 events; 97/98 friend requests) bid, prompt, handle, status.
     */
    static void deliver(String uid, JsonObject item) {
        JsonObject copy = item.deepCopy();
        AppServer.state().list("inbox", uid).add(copy);
        if (ChannelServer.sendCmd(uid, "1", null) == 0) {
            ChannelServer.sendPush(uid, push(uid, copy));
        }
    }

    /** A notification for the user (see deliver); body is the JSON of the message, bid its business id. */
    static JsonObject notifyUser(String uid, String type, JsonObject body, String bid) {
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("type", type);
        m.addProperty("time", now());
        m.addProperty("message", body.toString());
        m.addProperty("unread", "1");
        m.addProperty("bid", bid);
        m.addProperty("handle", 0);
        deliver(uid, m);
        return m;
    }

    /** The push the app shows for an inbox item: msg_type 17 friend, 18 car, 19 circle chat, else 20. */
    static JsonObject push(String uid, JsonObject item) {
        String gtype = s(item, "gtype");
        JsonObject p = new JsonObject();
        p.addProperty("id", s(item, "id"));
        p.addProperty("url", "");
        p.addProperty("msg_type", "1".equals(gtype) ? 17 : "2".equals(gtype) ? 18 : "6".equals(gtype) ? 19 : 20);
        p.addProperty("chat_id", s(item, "gid"));
        p.addProperty("badge", AppServer.state().list("inbox", uid).size());
        p.addProperty("sound", "default");
        p.addProperty("disturb", s(item, "gid") != null && "0".equals(remindOf(uid, s(item, "gid"))) ? "1" : "0");
        p.addProperty("send_time", String.valueOf(System.currentTimeMillis()));
        p.addProperty("sound_timeout", "-1");
        p.addProperty("is_test", 0);
        p.addProperty("title", s(item, "nickname") == null ? "新消息" : s(item, "nickname"));
        p.addProperty("text", preview(s(item, "type"), s(item, "message")));
        return p;
    }

    static String preview(String type, String body) {
        if ("2".equals(type)) {
            return "[语音]";
        }
        if ("3".equals(type)) {
            return "[图片]";
        }
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            String t = AccountHandlers.firstText(o, "txt", "spare", "title");
            return t == null ? "你有一条新消息" : t.replace("${gps}", "").replace("${start_gps}", "").replace("${end_gps}", "");
        } catch (RuntimeException e) {
            return "你有一条新消息";
        }
    }

    /** /msg/receive?size: the inbox items not confirmed yet, oldest first, at most size (100). */
    static void receive(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        int size = r.num("size", 100);
        JsonArray out = new JsonArray();
        List<JsonObject> inbox = AppServer.state().list("inbox", a.uid);
        synchronized (inbox) {
            for (JsonObject m : inbox) {
                if (!m.has("confirmed") && out.size() < size) {
                    JsonObject v = m.deepCopy();
                    out.add(v);
                }
            }
        }
        r.ok(out);
    }

    /** /msg/confirm {msglist:[id]}: those items are not delivered again. */
    static void confirm(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonElement ids = r.json().get("msglist");
        List<JsonObject> inbox = AppServer.state().list("inbox", a.uid);
        if (ids != null && ids.isJsonArray()) {
            synchronized (inbox) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    for (JsonObject m : inbox) {
                        if (id.getAsString().equals(s(m, "id")) && !m.has("confirmed")) {
                            m.addProperty("confirmed", now());
                        }
                    }
                }
            }
        }
        r.ok(null);
    }

    // ---------------------------------------------------------------- circle requests and car rights

    /** Joining a circle that checks requests also sends its owner and admins a "92" request. */
    static void join(Req r) throws Exception {
        GroupHandlers.join(r);
        State.Account a = AppServer.state().account(r.q("uid"));
        JsonObject g = GroupHandlers.find(r.str("gid"));
        if (a == null || g == null || !g.has("applies")) {
            return;
        }
        for (JsonElement e : g.getAsJsonArray("applies")) {
            JsonObject apply = e.getAsJsonObject();
            if (a.uid.equals(s(apply, "uid")) && !apply.has("bizid")) {
                apply.addProperty("bizid", "join_" + newId());
                JsonObject data = new JsonObject();
                data.addProperty("bizid", s(apply, "bizid"));
                data.addProperty("gid", s(g, "gid"));
                data.addProperty("gname", GroupHandlers.name(g));
                data.addProperty("uid", a.uid);
                data.addProperty("nickname", GroupHandlers.nick(a.uid));
                data.addProperty("path", GroupHandlers.pic(a.uid));
                JsonObject body = new JsonObject();
                body.addProperty("type", "1");
                String reason = s(apply, "reason");
                body.addProperty("txt", "申请加入“" + GroupHandlers.name(g) + "”" + (reason == null ? "" : "：" + reason));
                body.add("data", data);
                for (JsonElement me : g.getAsJsonArray("members")) {
                    JsonObject m = me.getAsJsonObject();
                    if (GroupHandlers.n(m, "mtype") == 1 && GroupHandlers.n(m, "role") >= 2) {
                        notifyUser(s(m, "mid"), "92", body, s(apply, "bizid"));
                    }
                }
            }
        }
    }

    /** /group/msg/deal {type, bizid, agree}: an owner or admin lets the asker in (flag "1") or not (flag "0"). */
    static void dealRequest(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String bizid = r.str("bizid");
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            JsonArray applies = GroupHandlers.array(g, "applies");
            for (JsonElement e : applies) {
                JsonObject apply = e.getAsJsonObject();
                if (bizid == null || !bizid.equals(s(apply, "bizid"))) {
                    continue;
                }
                if (GroupHandlers.need(r, g, a.uid, 2) < 0) {
                    return;
                }
                applies.remove(apply);
                boolean agree = r.num("agree", 0) == 1;
                String asker = s(apply, "uid");
                if (agree) {
                    GroupHandlers.addMember(g, asker, 1, 1, null);
                }
                JsonObject notice = new JsonObject();
                notice.addProperty("title", "入群通知");
                notice.addProperty("txt", (agree ? "你已加入“" : "你加入“") + GroupHandlers.name(g) + (agree ? "”" : "”的申请未通过"));
                notice.addProperty("url", "");
                notifyUser(asker, "89", notice, bizid);
                JsonObject res = new JsonObject();
                res.addProperty("flag", agree ? "1" : "0");
                r.send(200, "application/json", Req.reply(Req.OK, agree ? "已同意" : "已拒绝", res));
                return;
            }
        }
        r.fail(Req.ERR_PARAM, "该申请已处理");
    }

    /** The car's rights in the circle, each "1" until changed. */
    static JsonObject rightsOf(JsonObject member) {
        JsonObject rights = member.has("rights") && member.get("rights").isJsonObject() ? member.getAsJsonObject("rights") : new JsonObject();
        for (String k : RIGHTS) {
            if (s(rights, k) == null) {
                rights.addProperty(k, "1");
            }
        }
        member.add("rights", rights);
        return rights;
    }

    /** The circle and the car in it, for the car's owner; else answers the error and gives null. */
    static JsonObject[] circleCar(Req r, String gid, String cid, boolean ownerOnly) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : GroupHandlers.group(r, gid);
        if (g == null) {
            return null;
        }
        JsonObject m = GroupHandlers.member(g, cid, 2);
        if (m == null) {
            r.fail(Req.ERR_PARAM, "该车辆不在群中");
            return null;
        }
        if (!a.uid.equals(CarHandlers.ownerOf(cid)) && (ownerOnly || GroupHandlers.role(g, a.uid) < 2)) {
            r.fail(ERR_NOT_ALLOWED, "只有车主才能操作");
            return null;
        }
        return new JsonObject[]{g, m};
    }

    static void rights(Req r) throws Exception {
        JsonObject[] gm = circleCar(r, r.q("gid"), r.q("cid"), true);
        if (gm != null) {
            JsonObject res = new JsonObject();
            res.addProperty("gid", r.q("gid"));
            res.addProperty("cid", r.q("cid"));
            res.add("rights", rightsOf(gm[1]).deepCopy());
            r.ok(res);
        }
    }

    static void editRights(Req r) throws Exception {
        JsonObject[] gm = circleCar(r, r.str("gid"), r.str("cid"), true);
        if (gm == null) {
            return;
        }
        JsonObject rights = rightsOf(gm[1]);
        JsonElement sent = r.json().get("rights");
        if (sent != null && sent.isJsonObject()) {
            for (String k : RIGHTS) {
                String v = s(sent.getAsJsonObject(), k);
                if (v != null) {
                    rights.addProperty(k, "1".equals(v) ? "1" : "0");
                }
            }
        }
        r.ok(null);
    }

    /** /group/car/quit {gid, cid}: the car's owner (or an admin) takes it out of the circle. */
    static void quitCar(Req r) throws Exception {
        JsonObject[] gm = circleCar(r, r.str("gid"), r.str("cid"), false);
        if (gm != null) {
            GroupHandlers.removeMember(gm[0], r.str("cid"), 2);
            r.ok(null);
        }
    }

    // ---------------------------------------------------------------- news cards

    /** /card_detail_v41?cardid: the page of the news card (its title and summary) that a chat message holds. */
    static void cardPage(Req r) throws Exception {
        for (JsonObject m : AppServer.state().list("messages").toArray(new JsonObject[0])) {
            JsonObject body = "5".equals(s(m, "type")) ? JsonParser.parseString(s(m, "message")).getAsJsonObject() : new JsonObject();
            JsonArray cards = GroupHandlers.array(body, "cnt").deepCopy();
            for (JsonElement extra : GroupHandlers.array(body, "extra_cards")) {
                cards.addAll(GroupHandlers.array(extra.getAsJsonObject(), "cnt"));
            }
            for (JsonElement e : cards) {
                JsonObject c = e.getAsJsonObject();
                if (r.q("cardid") != null && r.q("cardid").equals(s(c, "id"))) {
                    ConditionHandlers.page(r, s(c, "title"), "<p>" + ConditionHandlers.esc(s(c, "summary")) + "</p>");
                    return;
                }
            }
        }
        r.send(404, "text/html; charset=utf-8", ConfigHandlers.html("<h1>页面不存在</h1>"));
    }

    // ---------------------------------------------------------------- quoting a car's position

    /** /life/car/position/quote/get {cid, data:{cid, lat, lng}}: the text and page of the quoted position. */
    static void quotePosition(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject data = r.json().has("data") && r.json().get("data").isJsonObject() ? r.json().getAsJsonObject("data") : r.json();
        String cid = AccountHandlers.firstText(r.json(), "cid");
        JsonObject car = CarHandlers.car(a.uid, cid == null ? s(data, "cid") : cid);
        if (car == null) {
            r.fail(Req.ERR_PARAM, "车辆不存在");
            return;
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", newId());
        rec.addProperty("cid", s(car, "cid"));
        rec.addProperty("uid", a.uid);
        rec.addProperty("lat", TrackHandlers.num(data, "lat"));
        rec.addProperty("lng", TrackHandlers.num(data, "lng"));
        rec.addProperty("time", now());
        AppServer.state().list("position_quotes").add(rec);
        JsonObject res = new JsonObject();
        res.addProperty("des", carName(car) + "的位置");
        res.addProperty("url", "/msg/page/position/" + s(rec, "id"));
        ConfigHandlers.absolute(r, res, "url");
        r.ok(res);
    }

    static void positionPage(Req r) throws Exception {
        String id = r.path.substring("/msg/page/position/".length());
        for (JsonObject q : AppServer.state().list("position_quotes").toArray(new JsonObject[0])) {
            if (id.equals(s(q, "id"))) {
                JsonObject car = CarHandlers.car(s(q, "uid"), s(q, "cid"));
                String name = car == null ? s(q, "cid") : carName(car);
                String body = "<h1>" + name + "的位置</h1><p>纬度 " + s(q, "lat") + "，经度 " + s(q, "lng") + "</p><p>"
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(Long.parseLong(s(q, "time")) * 1000)) + "</p>";
                r.send(200, "text/html; charset=utf-8", ConfigHandlers.html(body));
                return;
            }
        }
        r.send(404, "text/html; charset=utf-8", ConfigHandlers.html("<h1>页面不存在</h1>"));
    }

    // ---------------------------------------------------------------- the car's answers

    /** What a car says back to a command, from what the server knows of it (positions, trips, its record). */
    static final class CarAnswers {

        static void answer(String sender, JsonObject msg) {
            String type = s(msg, "type");
            String gtype = s(msg, "gtype");
            String code = null, cid = null, said = null;
            int pkType = 0;
            JsonObject body;
            try {
                body = JsonParser.parseString(s(msg, "message")).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if ("4".equals(type)) {
                code = s(body, "code");
                JsonObject cnt = body.has("cnt") && body.get("cnt").isJsonObject() ? body.getAsJsonObject("cnt") : new JsonObject();
                cid = s(cnt, "cid");
                pkType = GroupHandlers.n(cnt, "type");
                said = AccountHandlers.firstText(cnt, "txt");
                if (said == null) {
                    said = s(body, "txt");
                }
            } else if ("1".equals(type) && "2".equals(gtype)) {
                code = "10010000";
                said = s(body, "txt");
            }
            if (code == null || !command(code)) {
                return;
            }
            if (cid == null && "2".equals(gtype)) {
                Object[] oc = carOfGroup(s(msg, "gid"));
                cid = oc == null ? null : s((JsonObject) oc[1], "cid");
            }
            String owner = CarHandlers.ownerOf(cid);
            if (owner == null) {
                return;
            }
            JsonObject car = CarHandlers.car(owner, cid);
            if ("10010000".equals(code)) {
                code = scene(said);
            }
            JsonObject reply;
            String right = right(code);
            JsonObject circle = "6".equals(gtype) ? GroupHandlers.find(s(msg, "gid")) : null;
            JsonObject member = circle == null ? null : GroupHandlers.member(circle, cid, 2);
            if (!sender.equals(owner) && (circle == null || member == null)) {
                return;
            }
            if (!sender.equals(owner) && right != null && !"1".equals(s(rightsOf(member), right))) {
                reply = text(code, "车主没有开放这项信息哦");
            } else if (PK.equals(code)) {
                reply = pk(cid, pkType, circle != null);
            } else {
                reply = reply(code, car, said);
            }
            JsonObject cnt = reply.has("cnt") ? reply.getAsJsonObject("cnt") : new JsonObject();
            cnt.addProperty("cid", cid);
            reply.add("cnt", cnt);
            JsonObject m = new JsonObject();
            m.addProperty("id", newId());
            m.addProperty("type", "4");
            m.addProperty("mid", cid);
            m.addProperty("mtype", "2");
            m.addProperty("gid", s(msg, "gid"));
            m.addProperty("gtype", gtype);
            m.addProperty("nickname", carName(car));
            m.addProperty("path", s(car, "path"));
            m.addProperty("time", now());
            m.addProperty("message", reply.toString());
            m.addProperty("unread", "1");
            AppServer.state().list("messages").add(m);
            List<String> to = new ArrayList<>();
            if (circle != null) {
                to.addAll(userMembers(circle, null));
            } else if ("1".equals(gtype) && chatGroup(s(msg, "gid")) != null) {
                for (String id : chatMembers(chatGroup(s(msg, "gid")))) {
                    if (AppServer.state().account(id) != null) {
                        to.add(id);
                    }
                }
            } else {
                to.add(sender);
            }
            for (String uid : to) {
                deliver(uid, m);
            }
        }

        static final String PK = "10020151";

        /** The card of a PK of the car in a measure (RankHandlers.startPk); in a circle the others may take part. */
        static JsonObject pk(String cid, int type, boolean inCircle) {
            JsonObject pk = RankHandlers.startPk(cid, type);
            if (pk == null) {
                return text(PK, "没有找到可以PK的车辆");
            }
            JsonObject o = text(PK, s(pk.getAsJsonObject("defier"), "carname") + " VS " + s(pk.getAsJsonObject("champion"), "carname")
                    + "：" + RankHandlers.PK_RESULTS[pk.get("winner").getAsInt()]);
            o.add("cnt", pk.deepCopy());
            if (inCircle) {
                JsonObject b = new JsonObject();
                b.addProperty("title", "我也要PK");
                b.addProperty("type", "pk");
                JsonArray btns = new JsonArray();
                btns.add(b);
                o.add("btns", btns);
            }
            return o;
        }

        /** The circle right a command needs. */
        static String right(String code) {
            switch (code) {
                case "10010001":
                case "10010007":
                    return "gps";
                case "10010009":
                case "10010004":
                    return "fuel";
                case "10010010":
                    return "mile";
                case "C10030105":
                    return "status";
                case "20010001":
                    return "violation";
                case "50010002":
                    return "maintain";
                case "50010001":
                    return "review";
                default:
                    return null;
            }
        }

        /** The commands a request to the car can name, each with its words. */
        static final String[][] WORDS = {{"10010001", "在哪", "位置", "哪里", "停在"}, {"10010007", "轨迹", "行程"}, {"10010004", "报告", "昨天"},
                {"10010009", "油"}, {"10010010", "里程", "公里"}, {"C10030105", "车况", "状态"}, {"20010001", "违章"},
                {"50010002", "保养"}, {"50010003", "保险"}, {"50010001", "年检", "年审"}};

        /** Whether the code is a command the car answers (a shared card is not): one of WORDS, words (10010000) or a PK. */
        static boolean command(String code) {
            for (String[] w : WORDS) {
                if (w[0].equals(code)) {
                    return true;
                }
            }
            return "10010000".equals(code) || PK.equals(code);
        }

        /** A spoken or typed request to the car, matched to a command by its words. */
        static String scene(String said) {
            String t = said == null ? "" : said;
            for (String[] w : WORDS) {
                for (int i = 1; i < w.length; i++) {
                    if (t.contains(w[i])) {
                        return w[0];
                    }
                }
            }
            return "10010000";
        }

        static JsonObject text(String code, String txt) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("txt", txt);
            o.addProperty("spare", txt);
            return o;
        }

        static String time(long secs) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(secs * 1000));
        }

        static String r1(double v) {
            return String.format(Locale.ENGLISH, "%.1f", v);
        }

        /** A date field of the car (epoch seconds or yyyy-MM-dd) in seconds, or -1. */
        static long date(JsonObject car, String key) {
            String v = s(car, key);
            if (v == null) {
                return -1;
            }
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(v).getTime() / 1000;
                } catch (Exception ex) {
                    return -1;
                }
            }
        }

        static double number(JsonObject car, String key) {
            try {
                return s(car, key) == null ? -1 : Double.parseDouble(s(car, key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        static String dueText(JsonObject car, String key, String what) {
            long t = date(car, key);
            if (t < 0) {
                return "还没有填写" + what + "到期日期，请在车辆信息中补充";
            }
            long days = (long) Math.ceil((t - now()) / 86400.0);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(t * 1000));
            return days < 0 ? what + "已于" + day + "到期，已过期" + (-days) + "天，请尽快办理"
                    : what + "将于" + day + "到期，还有" + days + "天";
        }

        static double km(List<JsonObject> tracks) {
            double km = 0;
            for (JsonObject t : tracks) {
                km += t.get("mil").getAsDouble();
            }
            return km;
        }

        /** The six check nodes of a condition card (the app's CarConditionScoreModel), each from parts of a detection, with their names. */
        static final String[][] NODES = {{"dl", "battery", "电瓶"}, {"cs", "coolant", "防冻液"}, {"xh", "oil", "油量"}, {"dp", "fault", "故障"},
                {"sj", "security", "安防互动"}, {"xc", "safedriving", "安全驾驶", "caredriving", "爱车驾驶"}};

        /** A condition check of the car as its card carries it: the detection's score and findings by node, its OBD table, now. */
        static JsonObject condition(JsonObject car) {
            JsonObject d = ConditionHandlers.detect(car, CarHandlers.ownerOf(s(car, "cid")));
            JsonObject check = new JsonObject();
            check.add("score", d.get("totalscore"));
            for (String[] node : NODES) {
                JsonArray items = new JsonArray();
                for (int i = 1; i < node.length; i += 2) {
                    for (String list : new String[]{"deals", "notices"}) {
                        for (JsonElement e : d.getAsJsonObject(node[i]).getAsJsonArray(list)) {
                            JsonObject item = new JsonObject();
                            item.addProperty("title", node[i + 1]);
                            item.add("des", e.getAsJsonObject().get("des"));
                            items.add(item);
                        }
                    }
                }
                // A node without findings passed: no items.
                JsonObject n = new JsonObject();
                if (items.size() > 0) {
                    n.add("items", items);
                }
                check.add(node[0], n);
            }
            JsonObject cnt = new JsonObject();
            cnt.add("check", check);
            cnt.add("detail", d.getAsJsonObject("commondata").get("obd"));
            cnt.addProperty("time", now());
            return cnt;
        }

        static JsonObject reply(String code, JsonObject car, String said) {
            String cid = s(car, "cid");
            List<JsonObject> tracks = TrackHandlers.tracks(cid);
            switch (code) {
                case "10010001": {
                    JsonObject pos = CarHandlers.lastPosition(car);
                    if (!pos.has("lat")) {
                        return text(code, "1".equals(s(car, "bind")) ? "还没有收到我的位置，请确认设备已上线" : "我还没有绑定设备，无法告诉你位置");
                    }
                    JsonObject o = text(code, "我在${gps}");
                    o.addProperty("spare", "我在" + time(pos.get("time").getAsLong()) + "的位置：" + pos.get("lat") + "，" + pos.get("lng"));
                    JsonObject cnt = new JsonObject();
                    cnt.add("lat", pos.get("lat"));
                    cnt.add("lng", pos.get("lng"));
                    cnt.add("time", pos.get("time"));
                    o.add("cnt", cnt);
                    JsonArray btns = new JsonArray();
                    JsonObject b = new JsonObject();
                    b.addProperty("title", "查看位置");
                    b.addProperty("type", "map");
                    btns.add(b);
                    o.add("btns", btns);
                    return o;
                }
                case "10010007": {
                    if (tracks.isEmpty()) {
                        return text(code, "我还没有行程记录");
                    }
                    StringBuilder sb = new StringBuilder("最近的行程：");
                    for (int i = tracks.size() - 1, n = 0; i >= 0 && n < 3; i--, n++) {
                        JsonObject t = tracks.get(i);
                        sb.append("\n").append(time(Long.parseLong(s(t, "sti")))).append(" 行驶").append(s(t, "mil"))
                                .append("公里，用时").append(Math.max(1, t.get("duration").getAsLong() / 60)).append("分钟");
                    }
                    return text(code, sb.toString());
                }
                case "10010004": {
                    long yesterday = RankHandlers.midnight(RankHandlers.now(), -1);
                    RankHandlers.Figures f = RankHandlers.figures(cid, yesterday, yesterday + RankHandlers.DAY);
                    JsonObject o = text(code, f.trips == 0 ? "昨天我没有出行" : "昨天我出行" + f.trips + "次，行驶" + r1(f.km) + "公里，用时"
                            + Math.max(1, f.seconds / 60) + "分钟，耗油" + r1(f.litres) + "升");
                    o.add("cnt", RankHandlers.driveReport(cid));
                    return o;
                }
                case "10010009": {
                    if (tracks.isEmpty()) {
                        return text(code, "我还没有行程，暂时算不出油耗");
                    }
                    JsonObject t = tracks.get(tracks.size() - 1);
                    return text(code, "上次行程行驶" + s(t, "mil") + "公里，耗油" + s(t, "oil") + "升，百公里油耗" + s(t, "hfuel") + "升");
                }
                case "10010010": {
                    double total = number(car, "totalmile");
                    double driven = km(tracks);
                    return text(code, total >= 0 ? "我的总里程是" + r1(total) + "公里" + (driven > 0 ? "，已记录行程" + r1(driven) + "公里" : "")
                            : driven > 0 ? "已记录的行程共" + r1(driven) + "公里" : "还不知道我的里程，请在车辆信息中填写总里程");
                }
                case "C10030105": {
                    JsonObject pos = CarHandlers.lastPosition(car);
                    if (!pos.has("time")) {
                        return text(code, "我还没有上报过车况数据");
                    }
                    boolean driving = "1".equals(s(pos, "acc"));
                    JsonObject o = text(code, (driving ? "我正在行驶，速度" + r1(pos.get("speed").getAsDouble()) + "公里/小时" : "我已熄火停放")
                            + "，最近一次上报：" + time(pos.get("time").getAsLong()));
                    o.add("cnt", condition(car));
                    return o;
                }
                case "20010001": {
                    JsonObject city = CarHandlers.violationCity(s(car, "wzcode"));
                    if (city == null || s(car, "plate") == null) {
                        return text(code, "还没有设置违章查询城市，请在车辆信息中设置");
                    }
                    int n = 0, fen = 0, money = 0;
                    for (JsonObject v : CarHandlers.violationsOf(s(car, "plate"), s(city, "city_code"))) {
                        if ("0".equals(s(v, "handled"))) {
                            n++;
                            fen += GroupHandlers.n(v, "fen");
                            money += GroupHandlers.n(v, "money");
                        }
                    }
                    return text(code, n == 0 ? "我在" + s(city, "city_name") + "没有未处理的违章" : "我有" + n + "条未处理的违章，共扣" + fen + "分，罚款" + money + "元");
                }
                case "50010002": {
                    double total = number(car, "totalmile"), next = number(car, "maintainmile");
                    if (next < 0) {
                        return text(code, "还没有填写保养里程，请在车辆信息中补充");
                    }
                    double left = next - Math.max(0, total) - km(tracks);
                    return text(code, left > 0 ? "距离下次保养还有" + r1(left) + "公里" : "已经超过保养里程" + r1(-left) + "公里，请尽快保养");
                }
                case "50010003":
                    return text(code, dueText(car, "bxexpiretime", "保险"));
                case "50010001":
                    return text(code, dueText(car, "nsexpiretime", "年检"));
                default:
                    return text("10010000", "我还听不懂“" + (said == null ? "" : said) + "”，可以问我：你在哪里、油耗、里程、车况、违章、保养、保险、年检");
            }
        }
    }
}
