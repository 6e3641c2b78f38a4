/*
 * Shows a collapsible list of business circles over the parking screen and reports the picked
 * region to the host ParkingMainActivity. The mSwitch checkbox opens the list with a push-in
 * animation and closes it with a push-out animation. Picking a row sets the header text and stores
 * the region id. Closing then forwards that id from the push-out animation's end callback.
 * mRegionId and isOnItemClick carry the choice from onItemClick to that callback. The list view,
 * animations and gesture detector exist only after onCreateView, and the adapter only after
 * updateListView, so both must run before the switch is used.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.ui.gesture.SwipeDetector;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class VicinityListFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private Activity mActivity;
    @BindView(R.id.vicinity_list_layout)
    RelativeLayout mVicinityListLayout;
    @BindView(R.id.vicinity_header)
    RelativeLayout mVicinityHeader;
    @BindView(R.id.vicinity_description_tv)
    TextView mDescriptionTv;
    @BindView(R.id.vicinity_list_show_switch)
    CheckBox mSwitch;
    @BindView(R.id.vicinity_listView)
    ListView mListView;
    private VicinityListAdapter mAdapter;
    /**
     * Both are loaded in onCreateView; animPushTopOut also carries the listener that hands the
     * chosen region to the host activity.
     */
    private Animation animPushTopIn, animPushTopOut;
    private ParkingMainActivity mMainActivity;
    private ArrayList<BusinessCircle> mBusinessCircleList = new ArrayList<>();
    /**
     * Set by onItemClick and read only in the push-out animation's end callback.
     */
    private String mRegionId;
    /**
     * True only between a row click and the next close that is not a row click; blank taps and
     * switching off clear it, so the end callback forwards nothing for them.
     */
    private boolean isOnItemClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The host must be a ParkingMainActivity, or this cast throws during onCreate.
        mMainActivity = (ParkingMainActivity)mActivity;
    }

    /**
     * Replaces the backing list and builds a fresh adapter each call; mListView is bound in
     * onCreateView, and setSwitch needs mAdapter, so this must run after the view exists and
     * before the list is first opened.
     */
    public void updateListView(ArrayList<BusinessCircle> mList) {
        this.mBusinessCircleList = mList;
        mAdapter = new VicinityListAdapter(mActivity, mBusinessCircleList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vicinity_fragment, container,
                false);
        ButterKnife.bind(this, view);
        animPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
        animPushTopOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_out);
        // Only the closing animation has a listener; the opening one needs no follow-up.
        animPushTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this check, every close would re-send the last region even when the user
                // picked nothing.
                if (isOnItemClick) {
                    mMainActivity.onRegionItemClick(mRegionId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });

        mListView.setOnItemClickListener(this);
        // The detector claims a fling only when SwipeDetector sees an upward swipe; any exception
        // from the detector is swallowed and the fling is left unhandled.
        mScorePopupGestureDetector = new GestureDetector(mActivity,
                new GestureDetector.SimpleOnGestureListener() {
                    private final SwipeDetector detector = new SwipeDetector();

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        try {
                            if (!detector.isSwipeUp(e1, e2, velocityY)) {
                                // Do nothing.
                            } else {
                                return true;
                            }
                        } catch (Exception e) {
                            // nothing
                        }

                        return false;
                    }
                });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showListView() {
        ViewUtils.visible(mVicinityListLayout);
        mVicinityHeader.setBackgroundColor(getResources().getColor(
                R.color.vicinity_bg));
        // Visibility is set before the animation starts, so the layout is on screen while it
        // slides in.
        mVicinityListLayout.startAnimation(animPushTopIn);
    }


    public void hideListView() {
        mSwitch.setChecked(false);
        // The push-out animation is started only when the list is showing; the layout is set to
        // gone afterwards in either case.
        if (mVicinityListLayout.getVisibility() == View.VISIBLE) {
            mVicinityListLayout.startAnimation(animPushTopOut);
        }
        ViewUtils.gone(mVicinityListLayout);
    }

    public boolean isExpended() {
        return this.mSwitch.isChecked();
    }

    /**
     * The list layout itself is clickable, so a tap on its empty area closes the list without a
     * selection.
     */
    @OnClick(R.id.vicinity_list_layout)
    void setBlankClick() {
        isOnItemClick = false;
        hideListView();
        mSwitch.setChecked(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        StatisticsUtils.onEvent(mActivity, "main_park_nearby_menu");
        // Assumes every adapter item is a BusinessCircle.
        BusinessCircle result = (BusinessCircle) parent
                .getItemAtPosition(position);
        mDescriptionTv.setText(result.name);
        mSwitch.setChecked(false);
        mRegionId = result.regid;
        // Must be set before hideListView so the animation end callback sees the selection.
        isOnItemClick = true;
        hideListView();
    }

    /**
     * CheckBox toggles its state before the click handler runs, so isChecked here is the state the
     * user just chose.
     */
    @OnClick(R.id.vicinity_list_show_switch)
    void setSwitch() {
        if (mSwitch.isChecked()) {
            StatisticsUtils.onEvent(mActivity, "main_park_nearby");
            // The host recomputes distances on each opening before the adapter is told to redraw.
            mBusinessCircleList = mMainActivity.refreshDistance(mBusinessCircleList);
            mAdapter.notifyDataSetChanged();
            showListView();
        } else {
            isOnItemClick = false;
            hideListView();
        }
    }

    /**
     * Returns true only for an upward fling, so other touches are left to the view.
     */
    View.OnTouchListener mScorePopupOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mScorePopupGestureDetector.onTouchEvent(event);
        }
    };
    private GestureDetector mScorePopupGestureDetector;
}
