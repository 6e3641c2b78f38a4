/*
 * Walks the account flows against the test server: SMS registration and its failure answers,
 * password login that leads to binding a mobile, onboarding with avatar, sex and interest tags, my
 * account with both passwords, binding and changing a mobile, identity, and the driving licence.
 * Each test signs in or registers, drives the screens through clicks and typing, and waits for the
 * next activity. It then checks both the screen text and what the server recorded in
 * AppServer.state(), the account store that all tests read. completeRegistration, enterSmsCode,
 * myInfoFetched, myAccount and editItem are reused steps, and ProfileTest calls some of them.
 */
package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;

import org.junit.Test;

import java.io.FileOutputStream;

/** Registration steps, onboarding, my account, identity and driving licence. */
public class AccountTest extends UserTestCase {

    @Test
    public void registerBySmsThenNicknameThenChooseHowToAddACar() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account_edit, "13800000001");
        click(login, R.id.login_validation_btn);
        // The server records the code once the request lands, so polling lastSmsCode is how the
        // test knows the code was sent and learns its value.
        waitFor("the SMS code", () -> AppServer.state().lastSmsCode("13800000001") != null);
        type(login, R.id.login_verification_code, AppServer.state().lastSmsCode("13800000001"));
        click(login, R.id.login_register_btn);
        MobileRegisterCompleteInfoActivity info = waitNext(MobileRegisterCompleteInfoActivity.class);

        // Only spaces count as empty: the name_unable_empty dialog appears, and the same screen
        // stays open for the retry.
        type(info, R.id.nick_name_edit, "  ");
        click(info, R.id.done_btn);
        assertEquals(info.getString(R.string.name_unable_empty), dialogMessage());
        // The spaces around the name are trimmed before saving; the server stores 老王 without them.
        type(info, R.id.nick_name_edit, " 老王 ");
        click(info, R.id.done_btn);
        RegisterNavAddCarActivity nav = waitNext(RegisterNavAddCarActivity.class);
        State.Account account = AppServer.state().accountByMobile("13800000001");
        assertEquals("老王", account.profile.get("nickname").getAsString());
        // Registration also logs in: the app's user id is the new account's uid.
        assertEquals(account.uid, AppHelper.getInstance().getUserId());
        assertTrue(info.isFinishing());

        // Adding a car is started on top of this screen, and the screen stays open; the header
        // action instead goes home and closes it.
        click(nav, R.id.nav_2_btn);
        started(AddNewCarActivity.class);
        assertFalse(nav.isFinishing());
        click(nav, R.id.header_right_title);
        started(MainActivity.class);
        assertTrue(nav.isFinishing());
    }

    @Test
    public void registeringATakenNumberShowsTheServersAnswer() {
        // The number is taken before registering, so the server refuses, and its message is shown
        // as it came back.
        AppServer.state().addAccount("13800000010", null);
        MobileRegisterCompleteInfoActivity info = completeRegistration("13800000010");
        waitFor("the answer", () -> "该手机号已注册，请直接登录".equals(dialogMessage()));
        assertFalse(info.isFinishing());
        // A refused registration leaves no account logged in.
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
    }

    @Test
    public void aRegistrationAnsweredWithoutLoginDataAsksToRetry() {
        // A success answer with no body carries no login data, and the app treats it as a network
        // error to retry.
        AppServer.on("/authorize/mobile/register_v420", r -> r.ok(null));
        MobileRegisterCompleteInfoActivity info = completeRegistration("13800000011");
        waitFor("the answer", () -> info.getString(R.string.net_error_retry).equals(dialogMessage()));
        assertFalse(info.isFinishing());
    }

    /** The registration's last screen for mobile, with the code the server issued, done with a nickname. */
    private static MobileRegisterCompleteInfoActivity completeRegistration(String mobile) {
        // Starts the last registration step straight from an intent, with a code the server has
        // issued, so the login and SMS screens are skipped.
        Intent intent = new Intent(app(), MobileRegisterCompleteInfoActivity.class);
        IntentExtra.setMobileNo(intent, mobile);
        IntentExtra.setVerify(intent, AppServer.state().issueSmsCode(mobile));
        MobileRegisterCompleteInfoActivity info = start(MobileRegisterCompleteInfoActivity.class, intent);
        type(info, R.id.nick_name_edit, "老王");
        click(info, R.id.done_btn);
        return info;
    }

    @Test
    public void aLoginWithoutMobileOrNicknameBindsAMobileThenCompletesTheNickname() {
        // The server keeps passwords as MD5 hex, so the account is seeded with the hash of 123456,
        // which the login below types in clear; it has no mobile and no nickname.
        State.Account me = AppServer.state().addAccount(null, org.apache.commons.codec.digest.DigestUtils.md5Hex("123456"));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_by_paw_btn);
        LoginByPasswordActivity byPassword = next(LoginByPasswordActivity.class);
        // The account's peldeno value serves as its user name here, because it has no mobile to
        // log in with.
        type(byPassword, R.id.user_name_edit, me.peldeno);
        type(byPassword, R.id.password_edit, "123456");
        click(byPassword, R.id.done_btn);
        UpdateMobileNoActivity bind = waitNext(UpdateMobileNoActivity.class);
        // Only after a login does the bind screen show its explanation of why a phone must be
        // bound.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.binding_phone_text_describe).getVisibility());
        type(bind, R.id.phone_num, "13800000002");
        click(bind, R.id.get_verify_code_btn);
        waitFor("the SMS code", () -> AppServer.state().lastSmsCode("13800000002") != null);
        type(bind, R.id.verify_code_edit, AppServer.state().lastSmsCode("13800000002"));
        click(bind, R.id.update_mobileNo_bind_btn);
        UserInfoPrefectActivity prefect = waitNext(UserInfoPrefectActivity.class);
        assertEquals("13800000002", me.mobile);

        // The profile screen refuses an empty nickname with the same message that registration
        // uses.
        type(prefect, R.id.nick_name_edit, "");
        click(prefect, R.id.save_btn);
        assertEquals(prefect.getString(R.string.name_unable_empty), dialogMessage());
        type(prefect, R.id.nick_name_edit, "小李");
        click(prefect, R.id.save_btn);
        waitNext(MainActivity.class);
        assertEquals("小李", me.profile.get("nickname").getAsString());
        assertEquals(prefect.getString(R.string.save_success), toast());
    }

    @Test
    public void onboardingAvatarSexThenInterestTags() throws Exception {
        State.Account me = loggedIn("13800000003");
        UploadAvatarActivity avatar = start(UploadAvatarActivity.class);
        // Skipping with nothing chosen must send no /user/info/ request, which is checked against
        // every request the server recorded.
        click(avatar, R.id.header_right_title);
        assertFalse(AppServer.state().requests.toString().contains("/user/info/"));

        click(avatar, R.id.set_avatar);
        choose(avatar.getString(R.string.album));
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // Answers the album pick with an image URI; the screen then asks for a crop, with the crop
        // intent as its next request for a result.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a few bytes to the temp file that the crop result is read from, since no real
        // cropper runs; the upload below sends this file.
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(avatar, 102))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("the upload", () -> avatar.findViewById(R.id.upload_img).getVisibility() == android.view.View.VISIBLE);

        click(avatar, R.id.set_sex);
        choose(avatar.getString(R.string.woman));
        assertEquals(avatar.getString(R.string.woman), text(avatar, R.id.sex_txt));
        click(avatar, R.id.header_right_title);
        UserInterestListActivity interests = waitNext(UserInterestListActivity.class);
        // Choosing 女 (R.string.woman) is stored as sex 2, and the uploaded avatar's path points
        // into the server's /files/ area.
        assertEquals(2, me.profile.get("sex").getAsInt());
        String path = me.profile.get("path").getAsString();
        assertTrue(path, path.contains("/files/"));

        android.widget.GridView grid = (android.widget.GridView) interests.findViewById(R.id.interest_list);
        waitFor("the tags", () -> grid.getAdapter().getCount() > 1);
        // Clicks toggle tags: item 0 is selected, item 2 is selected and then deselected, and the
        // last item opens the editor for a new tag.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        AddInterestTagActivity add = next(AddInterestTagActivity.class);
        type(add, R.id.common_item_input, "camping");
        click(add, R.id.header_right_title);
        // Latin letters are refused; only Chinese characters are accepted.
        assertEquals(add.getString(R.string.input_chinese_character), toast());
        type(add, R.id.common_item_input, "一二三四五六七");
        // The field keeps at most six characters, so typing seven drops the last one.
        assertEquals("一二三四五六", text(add, R.id.common_item_input));
        type(add, R.id.common_item_input, "露营");
        click(add, R.id.header_right_title);
        waitFor("the new tag", add::isFinishing);
        // The editor closes itself, but Robolectric does not deliver its result; returnResult
        // hands it to the interests screen.
        returnResult(interests, add);
        click(interests, R.id.header_right_title);
        waitNext(FriendHomeActivity.class);
        // Only item 0 (自驾游) and the new tag 露营 remain, because item 2 was toggled off; the tag is
        // also stored in the server's interest_tags list.
        assertEquals("[{\"name\":\"自驾游\"},{\"name\":\"露营\"}]", me.profile.get("interests").toString());
        assertTrue(AppServer.state().list("interest_tags", me.uid).toString().contains("露营"));
    }

    @Test
    public void onboardingGoesOnWhenAvatarAndSexAreAlreadySet() {
        State.Account me = loggedIn("13800000012");
        // With sex and an avatar path already on the server, and fetched into the app by
        // myInfoFetched, skipping moves on to the interests screen instead of staying.
        me.profile.addProperty("sex", 1);
        me.profile.addProperty("path", AppServer.baseUrl() + "/files/avatar.jpg");
        myInfoFetched();
        UploadAvatarActivity avatar = start(UploadAvatarActivity.class);
        click(avatar, R.id.header_right_title);
        next(UserInterestListActivity.class);
        assertTrue(avatar.isFinishing());
    }

    /** Asks for the SMS code on a GetVerifyCodeFragment screen and types what the server sent to mobile. */
    static void enterSmsCode(Activity a, String mobile) {
        // The code from before the click is kept, because an earlier step may already have one for
        // this number, and a plain non-null check would then pass before the new code arrived.
        String before = AppServer.state().lastSmsCode(mobile);
        click(a, R.id.get_verify_code_btn);
        waitFor("the SMS code", () -> AppServer.state().lastSmsCode(mobile) != null
                && !AppServer.state().lastSmsCode(mobile).equals(before));
        type(a, R.id.verify_code_edit, AppServer.state().lastSmsCode(mobile));
    }

    /** My profile as the home screen fetches it after a login, kept in the app's database. */
    static void myInfoFetched() {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final variable.
        boolean[] done = {false};
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams q, Void b, GetMyInfoTask_V32.ResJO r) {
                // Keeps the callback's own handling of the answer before the flag lets the wait
                // end.
                super.onSuccess(q, b, r);
                done[0] = true;
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams q, Void b, GetMyInfoTask_V32.ResJO r) {
                // A refusal or error becomes an AssertionError instead of leaving the flag false
                // until waitFor gives up.
                throw new AssertionError(r.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor("my profile", () -> done[0]);
    }

    /** My account as a user reaches it: the "My" tab, its settings, "my account". */
    static MyAccountActivity myAccount() {
        click(myMenu().findViewById(R.id.setting));
        click(next(cn.obnotra.iov.app.setting.SettingActivity.class), R.id.setting_my_account);
        return next(MyAccountActivity.class);
    }

    static FullHorizontalButton row(Activity a, int id) {
        // Throws ClassCastException if id names a view that is not a FullHorizontalButton.
        return (FullHorizontalButton) a.findViewById(id);
    }

    @Test
    public void myAccountShowsItsStateAndSetsBothPasswordsAfterAnSmsCode() {
        State.Account me = loggedIn("13800000004");
        myInfoFetched();
        MyAccountActivity account = myAccount();
        // The mobile is shown masked, with its middle four digits hidden: 13800000004 becomes
        // 138****0004.
        waitFor("the account", () -> "138****0004".equals(row(account, R.id.my_account_mobileNo).getHintText()));
        // loggedIn sets a login password, so its row shows no hint, while the unset pay password
        // shows my_account_not_set.
        assertEquals("", row(account, R.id.my_account_login_password).getHintText());
        assertEquals(account.getString(R.string.my_account_not_set), row(account, R.id.my_account_pay_password).getHintText());

        click(account, R.id.my_account_login_password);
        VerifyIdentityActivity verify = next(VerifyIdentityActivity.class);
        assertEquals("138****0004", text(verify, R.id.phone_num));
        type(verify, R.id.verify_code_edit, "000000");
        click(verify, R.id.update_mobileNo_bind_btn);
        // A wrong code is rejected by the server, and its message appears as a toast.
        waitFor("the wrong code", () -> "验证码错误".equals(toast()));
        enterSmsCode(verify, "13800000004");
        click(verify, R.id.update_mobileNo_bind_btn);
        UpdatePasswordActivity password = waitNext(UpdatePasswordActivity.class);
        type(password, R.id.update_password_new_pwd, "Abcdefg1");
        type(password, R.id.update_password_confirm_new_pwd, "Abcdefg2");
        click(password, R.id.update_password_submit);
        // Mismatched new and confirm fields are caught on the screen before any request is sent.
        assertEquals(password.getString(R.string.twince_passw_no_match), toast());
        // Each of these is refused: no capital, only four characters, no lowercase, no digit, and
        // a space; the weak string is the assertion message so a failure names it.
        for (String weak : new String[]{"abcdefg1", "Abc1", "ABCDEFGH1", "Abcdefgh", "Abcd efg1"}) {
            type(password, R.id.update_password_new_pwd, weak);
            type(password, R.id.update_password_confirm_new_pwd, weak);
            click(password, R.id.update_password_submit);
            assertEquals(weak, password.getString(R.string.update_password_prompt), dialogMessage());
            // The prompt has to be dismissed before the next try, or the next dialogMessage would
            // read this same dialog.
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        type(password, R.id.update_password_new_pwd, "Abcdefg1");
        type(password, R.id.update_password_confirm_new_pwd, "Abcdefg1");
        click(password, R.id.update_password_submit);
        MyAccountActivity back = waitNext(MyAccountActivity.class);
        // The server stores the new login password as MD5 hex.
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("Abcdefg1"), me.password);

        click(back, R.id.my_account_pay_password);
        verify = next(VerifyIdentityActivity.class);
        enterSmsCode(verify, "13800000004");
        click(verify, R.id.update_mobileNo_bind_btn);
        password = waitNext(UpdatePasswordActivity.class);
        type(password, R.id.update_password_new_pwd, "Pay12345");
        type(password, R.id.update_password_confirm_new_pwd, "Pay12345");
        click(password, R.id.update_password_submit);
        MyAccountActivity again = waitNext(MyAccountActivity.class);
        TextView payTitle = (TextView) row(again, R.id.my_account_pay_password).findViewById(R.id.title);
        // Once a pay password exists, the row's title changes to the update wording and its
        // not-set hint goes away.
        waitFor("the pay password set", () -> again.getString(R.string.my_account_update_pay_password)
                .equals(payTitle.getText().toString()));
        assertEquals("", row(again, R.id.my_account_pay_password).getHintText());
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("Pay12345"),
                AppServer.state().list("paypwd", me.uid).get(0).get("password").getAsString());
    }

    @Test
    public void bindAMobileFromMyAccountThenChangeIt() {
        // An account with no mobile is signed in, and 13800000006 is given to another account so
        // that binding it fails.
        State.Account me = loggedIn(null);
        AppServer.state().addAccount("13800000006", null);
        MyAccountActivity account = myAccount();
        click(account, R.id.my_account_login_password);
        // Changing the login password needs a bound phone, so a dialog leads to binding one first.
        assertEquals(account.getString(R.string.user_text_bind_phone), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        UpdateMobileNoActivity bind = next(UpdateMobileNoActivity.class);
        type(bind, R.id.phone_num, "13800000006");
        enterSmsCode(bind, "13800000006");
        click(bind, R.id.update_mobileNo_bind_btn);
        waitFor("the refusal", () -> "该手机号已绑定其他账号".equals(toast()));
        type(bind, R.id.phone_num, "13800000005");
        enterSmsCode(bind, "13800000005");
        click(bind, R.id.update_mobileNo_bind_btn);
        UpdateMobileNoBindActivity bound = waitNext(UpdateMobileNoBindActivity.class);
        assertEquals("13800000005", me.mobile);
        // The bound screen shows the new number masked at the end of its text.
        assertTrue(text(bound, R.id.update_mobileNo_bind_mobileNo_tv).endsWith("138****0005"));

        click(bound, R.id.update_mobileNo_bind_updateBtn);
        UpdateMobileNoInputActivity input = next(UpdateMobileNoInputActivity.class);
        // Seven digits leave the next button disabled.
        type(input, R.id.input_mobile_no_et, "1380000");
        assertFalse(input.findViewById(R.id.input_mobile_no_next).isEnabled());
        // Eleven digits enable the button, but the number is still refused because it starts 12.
        type(input, R.id.input_mobile_no_et, "12800000007");
        click(input, R.id.input_mobile_no_next);
        assertEquals(input.getString(R.string.input_correct_mobile_num), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        type(input, R.id.input_mobile_no_et, "13800000007");
        click(input, R.id.input_mobile_no_next);
        // The confirmation shows the number in 3-4-4 groups.
        assertTrue(dialogMessage(), dialogMessage().contains("138 0000 0007"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        GetVerityCodeUpdateMobileActivity code = waitNext(GetVerityCodeUpdateMobileActivity.class);
        assertEquals("13800000007", text(code, R.id.new_mobile_no));
        type(code, R.id.verify_code_edit, AppServer.state().lastSmsCode("13800000007"));
        // Robolectric keeps an activity's focused view apart from the view tree: the user typed in the code field.
        shadowOf(code).setCurrentFocus(code.findViewById(R.id.verify_code_edit));
        click(code, R.id.indentify_mobile_next);
        // The server has changed it, and its answer has reached the screen.
        waitFor("the change", () -> "13800000007".equals(me.mobile)
                && code.findViewById(R.id.varity_layout).getVisibility() != android.view.View.VISIBLE);
        // Back from the code screen returns to the bound-mobile screen.
        code.onBackPressed();
        next(UpdateMobileNoBindActivity.class);
    }

    /** Fills a one-field editor the screen opened for result and hands its answer back. */
    static CommonItemUserEditActivity editItem(Activity caller, int row, String text) {
        // The editor is opened for a result, so its answer only reaches caller through
        // returnResult below.
        click(caller, row);
        CommonItemUserEditActivity edit = next(CommonItemUserEditActivity.class);
        type(edit, R.id.common_item_input, text);
        click(edit, R.id.header_right_title);
        // The editor finishes only when it accepts the text; when it refuses, it stays open,
        // caller gets nothing, and the returned editor lets the test read the refusal.
        if (edit.isFinishing()) {
            returnResult(caller, edit);
        }
        return edit;
    }

    @Test
    public void editIdentityWithTheChecksOfNameAndIdNumber() {
        State.Account me = loggedIn("13800000008");
        click(myAccount(), R.id.setting_identity_info);
        IdentityInfoActivity identity = next(IdentityInfoActivity.class);

        // A Latin name is refused, with the real-name tip as a toast.
        CommonItemUserEditActivity edit = editItem(identity, R.id.user_info_real_name, "Tom");
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.user_info_real_name_error_tip), toast());
        editItem(identity, R.id.user_info_real_name, "张三");
        assertEquals("张三", text(identity, R.id.user_info_real_name_tv));
        // Sixteen characters are refused as an ID number.
        edit = editItem(identity, R.id.user_info_ID_number, "1101051949123100");
        assertEquals(edit.getString(R.string.user_info_ID_number_error_tip), toast());
        // Eighteen characters with a lowercase x are accepted, and the x is shown in upper case.
        editItem(identity, R.id.user_info_ID_number, "11010519491231002x");
        assertEquals("11010519491231002X", text(identity, R.id.user_info_ID_number_tv));

        // Each field is saved by its own request, whose answers may come in either order.
        waitFor("the identity saved", () -> "11010519491231002X".equals(
                UserInfoData.getInstance(app()).getMyInfo(me.uid).userIDCard)
                && "张三".equals(UserInfoData.getInstance(app()).getMyInfo(me.uid).userRealName));
        assertEquals("张三", me.profile.get("real_name").getAsString());
        assertEquals("11010519491231002X", me.profile.get("id_card").getAsString());
        // A fresh screen reads the saved name back.
        IdentityInfoActivity again = start(IdentityInfoActivity.class);
        assertEquals("张三", text(again, R.id.user_info_real_name_tv));
    }

    @Test
    public void editTheDrivingLicence() {
        State.Account me = loggedIn("13800000009");
        // The licence screen reads the stored profile, as the app has it after a login.
        myInfoFetched();
        click(myAccount(), R.id.user_info_driving_license);
        UpdateDriverLicenseActivity licence = next(UpdateDriverLicenseActivity.class);

        click(licence, R.id.update_driver_license_type);
        // The licence type is picked from a list of choices.
        choose("C1");
        editItem(licence, R.id.update_driver_ID, "110105194912310021");
        // Five digits are refused as a licence number, while twelve are accepted below.
        CommonItemUserEditActivity edit = editItem(licence, R.id.update_driver_license_num, "12345");
        assertEquals(edit.getString(R.string.user_driver_license_num_error_tip), toast());
        editItem(licence, R.id.update_driver_license_num, "110105123456");
        click(licence, R.id.update_driver_license_time);
        // The month given to pickDate shows unchanged in the field, so it counts from 1.
        ProfileTest.pickDate(2015, 6, 1);
        assertEquals("2015-06-01", text(licence, R.id.update_driver_license_time_tv));
        // Switching the licence to valid hides the valid-period row.
        click(licence, R.id.check_licence_switch);
        assertEquals(View.GONE, licence.findViewById(R.id.update_driver_license_valid_period).getVisibility());
        click(licence, R.id.header_right_title);
        waitFor("the licence saved", licence::isFinishing);

        assertEquals("C1", me.profile.get("license_type").getAsString());
        assertEquals("110105194912310021", me.profile.get("license_number").getAsString());
        assertEquals("110105123456", me.profile.get("license_sn").getAsString());
        // The licence time is stored as the string of MyDateUtils.getUserTime for the picked day,
        // and the switch as is_license_valid 1.
        assertEquals(String.valueOf(MyDateUtils.getUserTime("2015-06-01")), me.profile.get("license_time").getAsString());
        assertEquals("1", me.profile.get("is_license_valid").getAsString());
        // A fresh screen shows every saved field and the checked switch again.
        UpdateDriverLicenseActivity again = start(UpdateDriverLicenseActivity.class);
        assertEquals("C1", text(again, R.id.update_driver_license_type_tv));
        assertEquals("110105123456", text(again, R.id.update_driver_license_num_tv));
        assertEquals("2015-06-01", text(again, R.id.update_driver_license_time_tv));
        assertTrue(((CheckBox) again.findViewById(R.id.check_licence_switch)).isChecked());
    }

    @Test
    public void aMalformedDriverIdNumberIsRefused() {
        loggedIn("13800000013");
        myInfoFetched();
        click(myAccount(), R.id.user_info_driving_license);
        UpdateDriverLicenseActivity licence = next(UpdateDriverLicenseActivity.class);
        // Ten characters are refused as the driver's ID number; the editor stays open with the
        // update_driver_ID_hint toast.
        CommonItemUserEditActivity edit = editItem(licence, R.id.update_driver_ID, "1101051949");
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.update_driver_ID_hint), toast());
    }
}
