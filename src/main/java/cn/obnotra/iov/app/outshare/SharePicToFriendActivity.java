/*
 * Receives images shared from other apps and forwards them to the page for choosing a friend to
 * send them to. Without a logged-in account it opens the launch activity instead; otherwise it
 * records a stats event, collects at most MAX_PIC paths and opens the friend picker with a title.
 * It finishes in onCreate on both paths, so it never shows a screen of its own.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SharePicToFriendActivity extends BaseActivity {
    /**
     * The cap passed to getOutSharePicFilePath; any pictures beyond it are dropped and a toast is
     * shown.
     */
    private static final int MAX_PIC = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            ActivityNav.home().startLaunchActivity(this);
        } else {
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "3");
            ArrayList<CharSequence> picList = OutShareIntentUtils.getOutSharePicFilePath(this, MAX_PIC);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setTitle(getString(R.string.choose_share_friend));
            ActivityNav.chat().startPublishPicToFriendActivity(this, picList, pageInfo);
        }
        // Runs after either branch, so this activity only routes the share and leaves the stack.
        finish();
    }
}
