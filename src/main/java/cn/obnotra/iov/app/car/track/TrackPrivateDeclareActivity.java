/*
 * Shows the track declaration layout with two actions: opening the track list directly, or
 * starting pattern creation first. onCreate reads the car id, group id and type, start type and
 * trace start time from the launching intent. Both click handlers pass these on, taking the
 * group-based navigation whenever group id and type are both non-empty. A stored trace password
 * that reports set triggers an alert, and the stored password is then deleted on every creation. A
 * quote returned for request code 2035 is passed back to this activity's caller.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

public class TrackPrivateDeclareActivity extends BaseActivity {
    @BindView(R.id.enter_track_now)
    TextView mEnterNow;

    private String mCid, mGroupType, mGroupId;
    private TrackListActivity.StartType mStartType;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.bind, since both look up
        // views in it.
        setContentView(R.layout.track_private_declare_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        mCid = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        mStartType = IntentExtra.getTrackListStartType(getIntent());
        // time is used only on the car-and-time navigation paths, taken when no group is given.
        time = IntentExtra.getTraceStartTime(getIntent());
        // 已设置过轨迹密码时给出提示
        TracePassword tp = AppHelper.getInstance().getUserInfoData().getTracePassword(getUserIdOrEmpty());
        // The dialog needs a password record that reports set; the delete call after it runs
        // whether or not the dialog was shown.
        if (tp != null && tp.isPasswordSetted()) {
            DialogUtils.showAlertDialog(this, getString(R.string.tip), getString(R.string.trace_password_prompt)
                    , getString(R.string.know), null);
        }
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getUserIdOrEmpty());
    }

    @OnClick(R.id.enter_track_now)
    public void useNow() {
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            ActivityNav.car().startTrackListActivity(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
            finish();
        } else {
            // With the QUOTATION start type this activity is not finished and stays open beneath
            // the track list; every other path in useNow closes it.
            if (mStartType == TrackListActivity.StartType.QUOTATION) {
                ActivityNav.car().startTrackListActivity(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
            } else {
                ActivityNav.car().startTrackListActivity(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
                finish();
            }
        }
    }

    @OnClick(R.id.track_pwd_set_btn)
    public void setPwd() {
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            ActivityNav.common().startCreatePattern(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
        } else {
            ActivityNav.common().startCreatePattern(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
        }
        // Finished in both branches, so leaving pattern creation does not return here.
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 2035 with RESULT_OK and non-null data is handled: the
            // CommentQuoteData under "data" is copied into a new intent, returned with RESULT_OK,
            // and the activity finishes. Any other result is ignored.
            case 2035: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                        Intent intent = new Intent();
                        intent.putExtra("data", quoteData);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            }
        }
    }
}
