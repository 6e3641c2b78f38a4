package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * Base for the app's fragments (android.app.Fragment). It keeps the host activity and its
 * resources, tells whether the fragment is gone, and reports page statistics the way BaseActivity
 * does: created, shown again, destroyed.
 */
public class BaseFragment extends Fragment implements PageStatsInterface {

    public String tag = getClass().getSimpleName();
    protected Activity mActivity;
    protected Resources mResources;
    protected boolean isFirstTimeEnterResume = true;
    private boolean mDestroyed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mResources = activity.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        PeldenoStatsCommonAgent.statsPage(mActivity, "19990004", BaseFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.statsPage(mActivity, "19990006", this);
        } else {
            isFirstTimeEnterResume = false;
        }
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", this);
    }

    /**
     * True once the fragment is destroyed or no longer attached to its activity.
     */
    public boolean isDestroyedCompat() {
        return mDestroyed || getActivity() == null;
    }

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    /**
     * Writes the title into this fragment's own header, or the host page's header when the
     * fragment has none.
     */
    protected void setHeaderTitle(String title) {
        View root = getView();
        View titleView = root == null ? null : root.findViewById(R.id.header_center_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setHeaderTitle(title);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[0];
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }
}
