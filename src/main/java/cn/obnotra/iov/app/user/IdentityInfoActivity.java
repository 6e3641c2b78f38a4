/*
 * Shows the signed-in user's real name and ID number, and lets each be edited on a shared edit
 * screen. Each row's click starts that screen with its own request code and the label's current
 * text. onActivityResult matches the code and copies the returned content into the matching label.
 * Labels start from the cached user info, when there is one.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

public class IdentityInfoActivity extends BaseActivity {
    @BindView(R.id.user_info_real_name_tv)
    TextView mUserRealNameTv;
    @BindView(R.id.user_info_ID_number_tv)
    TextView mUserIDNumTv;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_info_activity);
        // The header is bound before ButterKnife.bind; setLeftTitle and setHeaderTitle then use
        // it.
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_identity_info));
        // getUserIdOrEmpty means a signed-out state still makes a lookup; a null result leaves
        // both labels as the layout defines them.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());
        if (mUserInfo != null) {
            mUserRealNameTv.setText(mUserInfo.userRealName);
            mUserIDNumTv.setText(mUserInfo.userIDCard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2031 is the request code onSetRealName passes, so this result updates the name
            // label.
            case 2031:
                if (resultCode == RESULT_OK) {
                    // Only the label changes here; no user info is stored by this activity.
                    String content = IntentExtra.getContent(data);
                    mUserRealNameTv.setText(content);
                }
                break;
            // 2032 pairs with onSetIDNumber and updates the ID label.
            case 2032:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getContent(data);
                    mUserIDNumTv.setText(content);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.user_info_real_name)
    void onSetRealName() {
        // The current label text is handed to the edit screen as its starting value, and the
        // request code routes the result back to onActivityResult.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2031,
                mUserRealNameTv.getText().toString(),
                true,
                mPageInfo
        );
    }

    @OnClick(R.id.user_info_ID_number)
    void onSetIDNumber() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2032,
                mUserIDNumTv.getText().toString(),
                true,
                mPageInfo
        );
    }

    @Override
    public String[] getStatsPageInfo() {
        // The one-element array is the page id this screen reports for statistics.
        return new String[]{"1910005"};
    }
}
