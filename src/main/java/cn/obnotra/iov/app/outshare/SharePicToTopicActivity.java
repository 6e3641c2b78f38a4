/*
 * Same routing as the friend share, but the collected paths open the topic publishing page
 * instead, with no PageInfo. A user who is not logged in goes to the launch activity, and the
 * activity finishes right away in both cases.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import java.util.ArrayList;

/**
 * Activity to share pic to Topic
 */
public class SharePicToTopicActivity extends BaseActivity {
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
            ActivityNav.discovery().startPublishTopicActivity(this, picList);
        }
        // Runs after either branch, so this activity never shows a screen of its own.
        finish();
    }
}
