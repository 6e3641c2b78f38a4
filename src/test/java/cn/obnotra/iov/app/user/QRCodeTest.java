/*
 * Drives the app's QR-code screens under Robolectric against the in-process AppServer: showing and
 * saving the user's own card, decoding a code found in an avatar picture, and scanning codes by
 * camera or from the album. QRCodeUtils builds the codes. png turns one into real PNG bytes that
 * the server can serve or the album can hand back. show passes one to CameraManager.feed as a
 * camera frame. cardOf reads the card text the server keeps in an account's profile. Each test
 * logs an account in and seeds the server's state. A scan test puts its code before the camera
 * before the scanner opens or resumes. Each test then checks started intents, views, saved files
 * and the server's request log.
 */
package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.BindCarDeviceActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.mainmenu.FriendTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureCodeActivity;
import com.google.zxing.client.android.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** QR cards, a QR code in an avatar, and the scanner. */
public class QRCodeTest extends UserTestCase {

    /** A QR code of text as a PNG file's bytes (made outside Android, as a camera or another phone would). */
    static byte[] png(String text) throws Exception {
        // The Android bitmap is 240x240, so its pixels fill exactly 240 * 240 = 57600 ints, read
        // row by row with a stride of 240.
        Bitmap b = QRCodeUtils.createQRCode(text, 240, 240);
        int[] px = new int[240 * 240];
        b.getPixels(px, 0, 240, 0, 0, 240, 240);
        // TYPE_INT_RGB ignores the alpha byte of the ARGB ints copied in, so the dark and light
        // modules keep their colours.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 240, 240, px, 0, 240);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO encodes outside Android's Bitmap.compress, so the bytes are a PNG that the
        // server or the album can hand back as a file.
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Holds a code in front of the camera. */
    static void show(String text) {
        // The code is drawn at 300x300, larger than png's 240, and handed to CameraManager.feed
        // instead of being saved anywhere.
        CameraManager.feed(QRCodeUtils.createQRCode(text, 300, 300));
    }

    static String cardOf(State.Account a) {
        // Gson's get returns null for a missing member, so an account without a "qrcode" string
        // fails here with a NullPointerException.
        return a.profile.get("qrcode").getAsString();
    }

    /** The scanner of the add-friend page. */
    static CaptureCodeActivity scanner(Activity addFriend) {
        // The add-friend page's scan row starts the scanner, and next builds the screen that the
        // tap asked for.
        click(addFriend, R.id.scan_layout);
        return next(CaptureCodeActivity.class);
    }

    @Test
    public void showMyQrCardAndSaveIt() {
        State.Account me = loggedIn("13800000021");
        me.profile.addProperty("nickname", "小周");
        FriendHomeActivity home = ProfileTest.myProfile();
        click(home, R.id.user_info_qrcode);
        QRCodePageActivity card = next(QRCodePageActivity.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.qrcode_content_layout).getVisibility());
        assertEquals("小周", text(card, R.id.name));
        // The code is read back from the drawable shown on screen, so the check covers what the
        // user sees and not only the server's text.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        assertEquals(cardOf(me), QRCodeUtils.decodeQRCodeBitmap(code));

        click(card, R.id.header_right_icon);
        choose(card.getString(R.string.save_image));
        // The broadcast sent last is the media-scanner request from saving; any earlier broadcast
        // in the test is passed over.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        // The picture is the card as it stands, as wide and as high.
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(scan.getData().getPath());
        View layout = card.findViewById(R.id.qrcode_layout);
        // Both sides are joined as "WxH", so one failure message shows both dimensions; the saved
        // file must match qrcode_layout as laid out.
        assertEquals(layout.getWidth() + "x" + layout.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void viewAnAvatarFullScreenSaveItAndDecodeTheQrCodeInIt() throws Exception {
        // The friend's account exists only on the server; the app learns its nickname when it
        // opens that profile.
        State.Account friend = AppServer.state().addAccount("13800000022", null);
        friend.profile.addProperty("nickname", "老周");
        State.Account me = loggedIn("13800000023");
        AppServer.state().files.put("/files/avatar/card.png", png(cardOf(friend)));
        JsonObject picture = new JsonObject();
        picture.addProperty("id", "p1");
        picture.addProperty("album_url", AppServer.baseUrl() + "/files/avatar/card.png");
        picture.addProperty("is_head", true);
        JsonArray albums = new JsonArray();
        albums.add(picture);
        // A second picture holds no code.
        java.awt.image.BufferedImage plain = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(plain, "png", out);
        AppServer.state().files.put("/files/avatar/plain.png", out.toByteArray());
        // deepCopy keeps the edits for p2 from changing p1, which is already in the array.
        JsonObject noCode = picture.deepCopy();
        noCode.addProperty("id", "p2");
        noCode.addProperty("album_url", AppServer.baseUrl() + "/files/avatar/plain.png");
        noCode.addProperty("is_head", false);
        albums.add(noCode);
        me.profile.add("albums", albums);
        FriendHomeActivity home = ProfileTest.myProfile();
        clickItem((RecyclerView) home.findViewById(R.id.grid_view), 0);
        ViewAvatarPhotoActivity avatar = next(ViewAvatarPhotoActivity.class);
        // The function button shows only once the picture has loaded, so the test polls for it
        // before using the menu.
        waitFor("the picture", () -> avatar.findViewById(R.id.func_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, avatar.findViewById(R.id.loading).getVisibility());

        click(avatar, R.id.func_btn);
        choose(avatar.getString(R.string.save));
        // The expected prefix is the resource formatted with an empty argument, so the toast's own
        // argument is not compared.
        assertTrue(toast(), toast().startsWith(avatar.getString(R.string.picture_save_to, "")));
        click(avatar, R.id.func_btn);
        choose(avatar.getString(R.string.decode_qrcode));
        // Decoding and opening the profile happen later, so waitNext polls, skipping any intent
        // without a component.
        FriendHomeActivity other = waitNext(FriendHomeActivity.class);
        assertEquals(friend.uid, IntentExtra.getUserId(other.getIntent()));
        waitFor("the profile", () -> "老周".equals(text(other, R.id.user_name)));

        // Tapping the photo itself closes the viewer.
        click(avatar, R.id.photo_view);
        assertTrue(avatar.isFinishing());

        clickItem((RecyclerView) home.findViewById(R.id.grid_view), 1);
        ViewAvatarPhotoActivity plainView = next(ViewAvatarPhotoActivity.class);
        waitFor("the picture", () -> plainView.findViewById(R.id.func_btn).getVisibility() == View.VISIBLE);
        click(plainView, R.id.func_btn);
        // For the picture without a code, the sheet offers a single row, so decoding is not
        // offered.
        assertEquals(1, sheet().getAdapter().getItemCount());
    }

    @Test
    public void scanAUsersCardToOpenTheProfile() {
        State.Account friend = AppServer.state().addAccount("13800000024", null);
        loggedIn("13800000025");
        // A blank, fully transparent frame holding no code is fed ahead of the card.
        CameraManager.feed(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        show(cardOf(friend));
        CaptureCodeActivity scanner = scanner(FriendTest.addFriendPage());
        // Right after setup the scanner is still open; it closes only after 300 ms of main-looper
        // time, as checked next.
        assertFalse(scanner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(scanner.isFinishing());
        FriendHomeActivity profile = waitNext(FriendHomeActivity.class);
        assertEquals(friend.uid, IntentExtra.getUserId(profile.getIntent()));
    }

    @Test
    public void aScannedCodeOpensWhatItIs() {
        State.Account me = loggedIn("13800000026");
        String base = AppServer.baseUrl() + "/qrcode/";
        // One add-friend page serves all five scans, and each scan opens a fresh scanner from it.
        Activity addFriend = FriendTest.addFriendPage();
        show(base + "group/g77");
        scanner(addFriend);
        assertEquals("g77", IntentExtra.getGroupId(waitNext(JoinGroupActivity.class).getIntent()));
        // The device code's din and sn query values come back as the CarEntity's din and dsn.
        show(base + "device?din=D1234567&sn=S7654321");
        scanner(addFriend);
        CarEntity car = IntentExtra.getCarinfo(waitNext(AddNewCarActivity.class).getIntent());
        assertEquals("D1234567", car.getDin());
        assertEquals("S7654321", car.getDsn());
        show(cardOf(me));
        scanner(addFriend);
        assertEquals(me.uid, IntentExtra.getUserId(waitNext(FriendHomeActivity.class).getIntent()));
        // A web address not on the app's server opens in the common web view, unchanged.
        show("https://example.com/page");
        scanner(addFriend);
        assertEquals("https://example.com/page", IntentExtra.getWebViewUrl(waitNext(CommonWebViewActivity.class).getIntent()));
        // Text that is no address opens the result screen, which shows the text as it was scanned.
        show("停车位B2-17");
        scanner(addFriend);
        assertEquals("停车位B2-17", text(waitNext(QRCodeScanResultActivity.class), R.id.scan_result_tv));
    }

    @Test
    public void scanningForADeviceTakesOnlyADevicesCode() {
        State.Account friend = AppServer.state().addAccount("13800000027", null);
        loggedIn("13800000028");
        show(cardOf(friend));
        // The final true puts the scanner in the mode the prompt check below shows; the album test
        // passes false.
        ActivityNav.common().startCaptureCodeForResult(host(), 1, 1001, new CarEntity(), null, true);
        CaptureCodeActivity scanner = next(CaptureCodeActivity.class);
        assertEquals(scanner.getString(R.string.qrcode_scan_device_mismatching_prompt), text(scanner, R.id.qrcode_prompt_tv));
        waitFor("the refusal", () -> scanner.findViewById(R.id.decode_qrcode_failed_view).getVisibility() == View.VISIBLE);
        // peek leaves any started intent queued, so null here means the user's card opened
        // nothing.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        show(AppServer.baseUrl() + "/qrcode/device?din=D1234567&sn=S7654321");
        // Tapping the black background makes the scanner read the camera again, now seeing the
        // device code.
        click(scanner, R.id.black_background_view);
        CarEntity car = IntentExtra.getCarinfo(waitNext(BindCarDeviceActivity.class).getIntent());
        assertEquals("D1234567", car.getDin());
        assertEquals("S7654321", car.getDsn());

        click(scanner, R.id.manual_filling_btn);
        // started consumes the intent; manual filling opens the binding screen with a CarEntity
        // whose din is null.
        assertNull(IntentExtra.getCarinfo(started(BindCarDeviceActivity.class)).getDin());
    }

    @Test
    public void aDeviceCodePickedFromTheAlbumOpensTheBindingOnce() throws Exception {
        loggedIn("13800000030");
        String device = AppServer.baseUrl() + "/qrcode/device?din=D1234567&sn=S7654321";
        ActivityNav.common().startCaptureCodeForResult(host(), 1, 1001, new CarEntity(), null, false);
        // A controller is kept so that the test can pause and resume the scanner around the
        // album's result.
        ActivityController<CaptureCodeActivity> scanner = Robolectric.buildActivity(CaptureCodeActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        click(scanner.get(), R.id.header_right_title);
        Intent album = started(SinglepickActivity.class);
        File picture = new File(app().getCacheDir(), "device.png");
        java.nio.file.Files.write(picture.toPath(), png(device));
        // The scanner is paused as it is when the album covers it; the camera feed then changes
        // while it is away.
        scanner.pause();
        // Back from the album, the camera still sees the same sticker.
        show(device);
        // The album answers with SINGLE_RESULT_REFRESH and a PictureModel pointing at the saved
        // PNG of the device code.
        shadowOf(scanner.get()).receiveResult(album, SinglepickActivity.SINGLE_RESULT_REFRESH,
                new Intent().putExtra(SinglepickActivity.PICTURE_MODEL, new PictureModel(picture.getPath(), true)));
        scanner.resume();
        waitFor("the binding screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Consuming the binding intent here makes the final peek show whether a second binding
        // screen was asked for.
        started(BindCarDeviceActivity.class);
        // Time enough for a second check of the code to be asked for and answered.
        Thread.sleep(500);
        idle();
        // Exactly one check request reaches the server, so the album pick and the camera frame are
        // not both checked.
        assertEquals(1, AppServer.state().requests.stream().filter(r -> r.endsWith("/qrcode/checkqrcode")).count());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
