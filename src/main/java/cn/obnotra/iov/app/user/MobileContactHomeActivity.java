/*
 * Shows one contact passed in the launching intent, with avatar, name and phone, and lets the user
 * send that contact an SMS invitation. onCreate must read the intent before initView, which uses
 * mMobileContact. initView also loads the signed-in user's info, whose nickname onSendBtn puts
 * into the message.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MobileContactHomeActivity extends BaseActivity {
	@BindView(R.id.mobile_contact_avatar)
	ImageView mContactAvatar;
	@BindView(R.id.mobile_contact_nickName_tv)
	TextView mContactNickName;
	@BindView(R.id.mobile_contact_phone_tv)
	TextView mContactPhone;
	
	private MobileContact mMobileContact;
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_contact_home_activity);
		bindHeaderView();
		ButterKnife.bind(this);
		getIntentData();
		initView();
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		mMobileContact = IntentExtra.getMobileContact(intent);
	}
	
	private void initView(){
		setLeftTitle();
		setHeaderTitle(getString(R.string.phone_friend));
		setPageInfoStatic();
		// Loaded once here; onSendBtn reads its nickname.
		userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
		ImageLoaderHelper.displayAvatar(mMobileContact.getAvatarPath(), mContactAvatar);
		mContactNickName.setText(mMobileContact.getContactName());
		mContactPhone.setText(mMobileContact.getContactPhone());
	}
	
	@OnClick(R.id.mobile_contact_send_btn)
	void onSendBtn(){
		// The nickname fills the format slot in the share text.
		String mShareContent = String.format(getString(R.string.sms_share_content), userInfo.getNickname());
		// An smsto URI with ACTION_SENDTO hands the message to an SMS app addressed to the
		// contact, and sms_body prefills its text.
		Uri smsToUri = Uri.parse("smsto:" + mMobileContact.getContactPhone());
		Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intentSMS.putExtra("sms_body", mShareContent);
		startActivity(intentSMS);
	}
	
}
