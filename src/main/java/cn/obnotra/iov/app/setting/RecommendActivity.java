/*
 * Screen with share buttons that recommend the app. onCreate builds one share message from the app
 * name, share description and download URL strings. It wraps that message in a single
 * AppShareListener, which every button handler reuses. The three direct buttons each call one
 * share target on that listener, and the more button opens the platform dialog with the same
 * listener.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.AppShareMsg;
import cn.obnotra.iov.app.share.listener.AppShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.cstonline.peldeno3.R;

public class RecommendActivity extends BaseActivity {
    private AppShareListener mAppShareListener;
    private AppShareMsg mAppShareMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_recommend);
        bindHeaderView();
        ButterKnife.bind(this);

        initViews();

        mAppShareMsg = new AppShareMsg(getString(R.string.app_name) + " APP",
                getString(R.string.app_share_desc), getString(R.string.app_download_url));

        // Must be set in onCreate, because every click handler below dereferences
        // mAppShareListener.
        mAppShareListener = new AppShareListener(mActivity, mAppShareMsg);
    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(R.string.mainmenu_about_recommend);
        setPageInfoStatic();
    }

    @OnClick(R.id.share_weixin_btn)
    public void shareByWeixin() {
        mAppShareListener.shareToWeiXin();
    }

    @OnClick(R.id.share_wxfriends_btn)
    public void shareByFriends() {
        mAppShareListener.shareToFriendCircle();
    }

    @OnClick(R.id.share_qq_btn)
    public void shareByQQ() {
        mAppShareListener.shareToQQ();
    }

    @OnClick(R.id.share_more_btn)
    public void moreByShare() {
        // Opens the platform chooser with the same listener, so the chosen platform receives the
        // same message.
        ShareUtils.showSharePlatformDialog(mActivity, 205, mAppShareListener, null, null);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910016"};
    }
}
