// Part of the stand-in for the app's server: what it keeps in memory from what the app sent; tests read it.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {

    public static final class Account {
        public final String uid;
        public String mobile;
        /** md5 hex of the password, as the app sends it; null until one is set. */
        public String password;
        public String sid;
        public String peldeno;
        /** How the account came: "mobile" (SMS register), "thirdpart:APPID", or "seed". */
        public String comefrom;
        /** Profile fields as get_v32 answers them (nickname, sex, birthday, ...). */
        public final JsonObject profile = new JsonObject();
        /** Device and push data from the last login or token edit (token, hw_token, ostype, ...). */
        public final JsonObject device = new JsonObject();
        public final long registerTime = System.currentTimeMillis() / 1000;

        Account(String uid) {
            this.uid = uid;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    /** Content the server offers (ad, branding, sounds, version, ...), by name; each area seeds its own. */
    public final Map<String, JsonElement> content = Collections.synchronizedMap(new LinkedHashMap<String, JsonElement>());
    /** Files the server serves (sounds, ad page), by path. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** "METHOD /path" of every request answered, in order (tests read it while the server adds to it). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** How far (seconds) a signed request's ts may be from this server's clock; 0 or less: not checked. */
    public volatile long tsWindow = 600;
    private final Random random = new Random();
    private int nextUid = 10001;

    public synchronized Account account(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Adds an account (mobile may be null for a third-party user); passwordMd5 may be null. */
    public synchronized Account addAccount(String mobile, String passwordMd5) {
        Account a = new Account(String.valueOf(nextUid++));
        a.mobile = mobile;
        a.password = passwordMd5;
        a.peldeno = String.valueOf(80000000 + Integer.parseInt(a.uid));
        a.comefrom = "seed";
        // The text of the user's QR card (UserHandlers.checkQRCode reads it back).
        a.profile.addProperty("qrcode", AppServer.baseUrl() + "/qrcode/user/" + a.uid);
        // A new user's driving licence is not marked long-term valid (UserHandlers and CarHandlers.driverLicense edit it).
        a.profile.addProperty("is_license_valid", "0");
        // Notification modes ("1" on, "2" off): no do-not-disturb, sound and vibration on (SettingHandlers edits them).
        a.profile.addProperty("dont_disturb_mode", "2");
        a.profile.addProperty("sound_mode", "1");
        a.profile.addProperty("vibration_mode", "1");
        accounts.put(a.uid, a);
        return a;
    }

    /** Issues a new session id for the account (the old one stops working). */
    public synchronized String newSession(Account a) {
        a.sid = UUID.randomUUID().toString().replace("-", "");
        return a.sid;
    }

    /** Issues a 6-digit SMS code for the mobile; it stays valid until another is issued. */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Records of one kind (e.g. "uselog", "stats", "gps:UID", "cars:UID", "popups:UID"), in arrival order. */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> l = lists.get(name);
        if (l == null) {
            l = new CopyOnWriteArrayList<>();
            lists.put(name, l);
        }
        return l;
    }

    /** Records of one kind for one user: list(name + ":" + uid). */
    public List<JsonObject> list(String name, String uid) {
        return list(name + ":" + uid);
    }
}
