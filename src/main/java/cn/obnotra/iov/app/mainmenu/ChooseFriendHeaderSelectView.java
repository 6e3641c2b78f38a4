/*
 * Header view for the friend chooser list: it inflates its layout into itself and binds two click
 * handlers. Each handler hides the keyboard, records a stats event and opens a screen for the
 * activity's page.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class ChooseFriendHeaderSelectView extends LinearLayout {

    private ChooseFriendActivity mActivity;

    public ChooseFriendHeaderSelectView(Context context) {
        super(context);
        // The context must be a ChooseFriendActivity; any other context fails this cast.
        mActivity = (ChooseFriendActivity) context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true the layout's views become children of this view, and the returned
        // v is this view itself.
        View v = inflater.inflate(R.layout.choose_friend_list_header, this, true);

        ButterKnife.bind(this, v);
    }

    @OnClick(R.id.init_chat_group)
    void onGroup() {
        // The keyboard is hidden before the next screen opens.
        mActivity.hideInputMethod();
        PeldenoStatsCommonAgent.onEvent(mActivity, "290201");
        ActivityNavUser.getInstance()
                .startFocusCirclesForAddfriend(mActivity, mActivity.getPageInfo());
    }

    @OnClick(R.id.init_chat_public)
    void onPublic() {
        mActivity.hideInputMethod();
        PeldenoStatsCommonAgent.onEvent(mActivity, "290202");

        // The null and false arguments are passed as they stand to the public-account screen.
        ActivityNav.publicAccount().startPublicAccount(mActivity, null, mActivity.getPageInfo(), false);
    }
}
