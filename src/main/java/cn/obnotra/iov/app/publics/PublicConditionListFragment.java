/*
 * Builds a filter bar with three buttons that each open a drop-down list: one for distance, one
 * for type and one for sort order. Each button's text holds that filter's current choice. Picking
 * a list row writes the row text into its button, closes the panels and asks the hosting search
 * activity to clear and reload its list. The activity can then read the choices as string codes
 * through the getXxxIndex methods. Only one panel is open at a time. A shared background overlay
 * appears with any panel and closes them all when tapped.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class PublicConditionListFragment extends Fragment {

    @BindView(R.id.distance_list_layout)
    LinearLayout mDistanceLayout;
    @BindView(R.id.type_list_layout)
    LinearLayout mTypeLayout;
    @BindView(R.id.sort_list_layout)
    LinearLayout mSortLayout;
    @BindView(R.id.list_bg_empty_layout)
    View mEmptyBgLayout;
    @BindView(R.id.distance_listView)
    ListView mDistanceList;
    @BindView(R.id.type_listView)
    ListView mTypeList;
    @BindView(R.id.sort_listView)
    ListView mSortList;

    /**
     * These arrays fill the three lists and are also the only texts the buttons ever receive, so
     * getIndex and getSelectedPosition match against them; any label change here must also be made
     * in the getIndex switch.
     */
    private String[] mDistanceItems = {"距离不限", "3公里", "5公里", "15公里"};
    private String[] mTypeItems = {"全部", "企业", "个人"};
    private String[] mSortItems = {"默认排序", "距离最近", "人气最高"};

    /**
     * Typed view of the host, set in onCreate; the cast there fails with ClassCastException unless
     * the fragment sits in a PublicAccountSearchListActivity.
     */
    private PublicAccountSearchListActivity mPublicAccountSearchListActivity;

    private PublicConditionListAdapter mDistanceAdapter;
    private PublicConditionListAdapter mTypeAdapter;
    private PublicConditionListAdapter mSortAdapter;
    private Animation mAnimPushTopIn;

    @BindView(R.id.search_type_left_btn)
    Button mSwitchDistanceBtn;
    @BindView(R.id.search_type_center_btn)
    Button mSwitchTypeBtn;
    @BindView(R.id.search_type_right_btn)
    Button mSwitchSortBtn;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mPublicAccountSearchListActivity = (PublicAccountSearchListActivity)mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_condition_fragment, container, false);
        ButterKnife.bind(this, view);

        // Each filter starts on its first entry, which getIndex maps to "-1", "3" and "1" for
        // distance, type and sort.
        mSwitchDistanceBtn.setText(mDistanceItems[0]);
        mSwitchTypeBtn.setText(mTypeItems[0]);
        mSwitchSortBtn.setText(mSortItems[0]);

        // Panels and overlay start hidden until a button is pressed.
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);

        mAnimPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
        mDistanceAdapter = new PublicConditionListAdapter(mActivity, mDistanceItems);
        mDistanceList.setAdapter(mDistanceAdapter);

        mDistanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button text is the stored selection, so it is set before the activity
                // reloads, letting any later getDistanceIndex call see the new choice.
                mSwitchDistanceBtn.setText(mDistanceItems[position]);
                setHideView();
                // Activity calls run in a fixed order: setViewModule, then removeListData, then
                // loadDatas with the activity's mViewTipModule2 field; the type and sort listeners
                // below repeat this same sequence.
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        mTypeAdapter = new PublicConditionListAdapter(mActivity, mTypeItems);
        mTypeList.setAdapter(mTypeAdapter);

        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSwitchTypeBtn.setText(mTypeItems[position]);
                setHideView();
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        mSortAdapter = new PublicConditionListAdapter(mActivity, mSortItems);
        mSortList.setAdapter(mSortAdapter);
        mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSwitchSortBtn.setText(mSortItems[position]);
                setHideView();
                mPublicAccountSearchListActivity.setViewModule();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });
        return view;
    }

    /**
     * Collapses every panel and the overlay, and clears the pressed look on all three buttons;
     * used both to close and to reset state before opening.
     */
    public void setHideView() {
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);
        mSwitchDistanceBtn.setSelected(false);
        mSwitchTypeBtn.setSelected(false);
        mSwitchSortBtn.setSelected(false);
    }

    private void setShowView(LinearLayout layout, View emptyBgLayout, Button btn) {
        // Hiding everything first guarantees only the requested panel ends up open.
        setHideView();
        ViewUtils.visible(emptyBgLayout, layout);
        layout.startAnimation(mAnimPushTopIn);
        btn.setSelected(true);
        // Highlighted rows are recomputed from the button texts on every open, so each list marks
        // the current choice even after selections made in other panels.
        mDistanceAdapter.setSelected(getSelectedPosition(mDistanceItems, mSwitchDistanceBtn));
        mTypeAdapter.setSelected(getSelectedPosition(mTypeItems, mSwitchTypeBtn));
        mSortAdapter.setSelected(getSelectedPosition(mSortItems, mSwitchSortBtn));
    }

    /**
     * Linear scan that returns the last index whose entry equals the button text, or 0 when none
     * match; for example, text equal to mDistanceItems[2] gives 2.
     */
    private int getSelectedPosition(String[] list, Button btn) {
        int selectedPosition = 0;
        for (int i = 0; i < list.length; i++) {
            if (btn.getText().equals(list[i])) {
                selectedPosition = i;
            }
        }
        return selectedPosition;
    }

    @OnClick(R.id.search_type_left_btn)
    void setLeftBtnOnClick() {
        changeView(mDistanceLayout, mEmptyBgLayout, mSwitchDistanceBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_center_btn)
    void setCenterBtnOnClick() {
        changeView(mTypeLayout, mEmptyBgLayout, mSwitchTypeBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_right_btn)
    void setRightBtnOnClick() {
        changeView(mSortLayout, mEmptyBgLayout, mSwitchSortBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.list_bg_empty_layout)
    void setEmptyViewOnClick() {
        setHideView();
    }

    /**
     * Toggle: pressing a button whose panel is already visible closes everything, otherwise that
     * panel replaces any open one.
     */
    private void changeView(LinearLayout layout, View emptyBgLayout, Button button) {
        if (layout.getVisibility() == View.VISIBLE) {
            setHideView();
        } else {
            setShowView(layout, emptyBgLayout, button);
        }
    }

    /**
     * True while any panel is open, because the overlay is shown and hidden together with the
     * panels.
     */
    public boolean isExpended() {
        return mEmptyBgLayout.getVisibility() == View.VISIBLE;
    }

    public String getDistanceIndex() {
        return getIndex(mSwitchDistanceBtn.getText().toString());
    }

    public String getTypeIndex() {
        return getIndex(mSwitchTypeBtn.getText().toString());
    }

    public String getSortIndex() {
        return getIndex(mSwitchSortBtn.getText().toString());
    }

    /**
     * Maps a label to the code string returned to callers, or null for null or unknown text. Type
     * and sort labels reuse the same codes, for example mTypeItems[0] and mSortItems[2] both give
     * "3", so a code only has meaning together with the getter it came from.
     */
    private String getIndex(String content) {
        String index = null;
        if (content != null) {
            switch (content) {
                case "距离不限":
                    index = "-1";
                    break;
                case "3公里":
                    index = "3";
                    break;
                case "5公里":
                    index = "5";
                    break;
                case "15公里":
                    index = "15";
                    break;
                case "全部":
                case "人气最高":
                    index = "3";
                    break;
                case "企业":
                case "默认排序":
                    index = "1";
                    break;
                case "个人":
                case "距离最近":
                    index = "2";
                    break;
                case "认证优先":
                    index = "4";
                    break;
            }
        }
        return index;
    }
}
