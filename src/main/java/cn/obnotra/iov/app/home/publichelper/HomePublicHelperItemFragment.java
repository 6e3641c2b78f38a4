/*
 * Shows a home-screen entry that summarizes public-helper messages for the current user. onCreate
 * reads whether the user is bound to public accounts. Only then does it create a
 * PublicHelperListRefreshController, bind the views and start refreshing in onStart. Refreshing
 * stops in onStop. The controller delivers results to onSuccess. An empty result ends refreshing
 * and hides the entry. One item shows that account with an unread badge. Several items show a
 * summary built from the newest one with an unread dot. Every onSuccess posts the unread total on
 * the global event bus. A click opens either the single account's message list or the chat list,
 * depending on the last result.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperListRefreshController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class HomePublicHelperItemFragment extends Fragment implements
        PublicHelperListRefreshController.Callback {

    private static final String TAG = HomePublicHelperItemFragment.class.getSimpleName();

    @BindView(R.id.home_list_item_name_tv)
    TextView mNameTv;
    @BindView(R.id.home_list_item_time_tv)
    TextView mTimeTv;
    @BindView(R.id.home_list_item_content_tv)
    TextView mContentTv;
    @BindView(R.id.home_list_item_pic_v)
    RoundedImageView mPicV;
    @BindView(R.id.home_list_item_pic_count_v)
    TextView mPicCountV;
    @BindView(R.id.dot_alert)
    ImageView mDotAlertImg;

    private PublicHelperListRefreshController mRefreshController;
    /**
     * optional
     */
    private String mOnlyOnePublicId;

    /**
     * Read once in onCreate; it gates creating the controller, binding the views and starting
     * refresh, and is cleared after an empty result so a later onStart does not restart
     * refreshing.
     */
    private boolean mNeedRefreshPublicHelperList;

    @OnClick(R.id.public_helper_item)
    void onItemClick() {
        // The host must be a BaseActivity for getPageInfo; any exception here is printed and the
        // click does nothing.
        try {
            if (mOnlyOnePublicId != null) {
                ActivityNav.publicAccount()
                        .startPublicMessageListActivity(getActivity(), mOnlyOnePublicId,
                                ((BaseActivity) getActivity()).getPageInfo());
            } else {
                ActivityNav.publicAccount()
                        .startPublicHelperChatListActivity(getActivity(),
                                ((BaseActivity) getActivity()).getPageInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedRefreshPublicHelperList = SharedPreferencesUtils.getBindPublic(getActivity(),
                AppHelper.getInstance().getUserId());
        if (mNeedRefreshPublicHelperList) {
            mRefreshController = new PublicHelperListRefreshController(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_public_helper_item, container, false);
        // Views are bound only when refreshing is enabled; otherwise the fields stay null, and
        // onSuccess is never reached because no controller exists.
        if (mNeedRefreshPublicHelperList) {
            try {
                ButterKnife.bind(this, root);

                mPicV.setOval(true);
                root.findViewById(R.id.line).setVisibility(View.GONE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // The entry stays hidden until onSuccess has content to show.
        root.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mNeedRefreshPublicHelperList) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Called whether or not refreshing was enabled; stopRefresh does nothing without a
        // controller.
        stopRefresh();
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        mOnlyOnePublicId = null;
        int unreadCount = 0;
        // Both a null and an empty list count as having no public accounts.
        if (result == null || result.isEmpty()) {
            mNeedRefreshPublicHelperList = false;
            stopRefresh();
            hideView();
        } else {
            try {
                int count = result.size();
                String name;
                String picUrl;
                String content;
                String time;

                GetPublicHelperMessageInfoListTask.ResJO.ResultItem appliedItem = null;

                // A single item is shown as itself, e.g. unreadMessageCount 3 gives a badge
                // reading "3" and that account's avatar.
                if (count == 1) {
                    appliedItem = result.get(0);
                    unreadCount = appliedItem.unreadMessageCount;

                    mOnlyOnePublicId = appliedItem.publicid;
                } else {
                    // Picks the item with the largest time, keeping the earlier one on ties
                    // because of the strict comparison, and sums all unread counts; e.g. times 5,
                    // 9, 9 with unread 1, 0, 2 pick the second item and give unreadCount 3, so the
                    // dot shows.
                    for (GetPublicHelperMessageInfoListTask.ResJO.ResultItem item : result) {
                        if (appliedItem == null ||
                                item.time > appliedItem.time) {
                            appliedItem = item;
                        }
                        unreadCount += item.unreadMessageCount;
                    }
                }

                name = appliedItem.publicname;
                picUrl = appliedItem.path;
                content = appliedItem.getLastMsgDisplayString();
                time = appliedItem.getTimeDisplayString();

                // Both indicators and the avatar are reset first, so a badge, dot or picture from
                // an earlier result does not linger.
                mPicCountV.setVisibility(View.GONE);
                mDotAlertImg.setVisibility(View.GONE);
                mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);

                if (count == 1) {
                    mNameTv.setText(getString(R.string.chat_public_come_from) + name);
                    if (unreadCount > 0) {
                        mPicCountV.setText(String.valueOf(unreadCount));
                        mPicCountV.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderHelper.displayAvatar(picUrl, mPicV);
                } else {
                    mNameTv.setText(getString(R.string.common_text_title_public_help));
                    if (unreadCount > 0) {
                        mDotAlertImg.setVisibility(View.VISIBLE);
                    }
                }

                mContentTv.setText(content);
                mTimeTv.setText(time);

                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted on every result, including 0 for an empty one, so listeners always see the latest
        // total.
        EventBusManager.global().post(new HomePublicHelperUnreadRefreshEvent(unreadCount));
    }

    private void showView() {
        // getView() is null if the fragment's view no longer exists.
        getView().setVisibility(View.VISIBLE);
    }

    private void hideView() {
        getView().setVisibility(View.GONE);
    }

    private void startRefresh() {
        // mRefreshController is null when the user has no bound public accounts.
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }
}
