/*
 * Title bar view inflated from a layout; onFinishInflate binds its children and click handlers.
 * updateCars rebuilds the car list and the ids of cars with unread chats, keeps or picks the
 * selected car and reports it to the listener. A tap on the car name shows a lazily built popup of
 * the cars when there are at least two. setBackgroundScale sets the alpha of the background view,
 * which also decides which right icon is shown.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Title bar over the home map: the connection or app title (with a progress wheel while loading),
 * the current car (a tap lists the cars to switch to, marking those with unread messages) and the
 * "+" icon. Its background fades in as the card list scrolls up.
 */
public class HomeMapTitleLayout extends RelativeLayout {

    /**
     * Implemented by the host screen; in this class clickRightHead comes from the right icon, and
     * selectCar or clearCar come from updateCars and from the popup.
     */
    public interface OnHomeStateListener {
        void onMapMove(HomeState state);

        void clickRightHead();

        void selectCar(CarInfo carInfo);

        void clearCar();
    }

    private OnHomeStateListener mListener;
    private TextView mTitleTv;
    private ProgressBar mLoading;
    private TextView mCarTv;
    private ImageView mRightIcon;
    private View mBackground;
    /**
     * When false, setBackgroundScale always uses 1 and the background stays opaque.
     */
    private boolean mBacFade;
    /**
     * Current alpha of the background view, from 0 to 1.
     */
    private float mScale;
    private int mRightImageRes;
    /**
     * Right icon shown while the background is not fully opaque; 0 means none and falls back to
     * mRightImageRes.
     */
    private int mDefaultRightImageRes;

    /**
     * Cars in the iteration order of the map given to updateCars.
     */
    private final List<CarInfo> mCars = new ArrayList<>();
    /**
     * Pair member ids of the car cards with unread messages, passed to the popup adapter to mark
     * those cars.
     */
    private final List<String> mUnreadCarIds = new ArrayList<>();
    private CarInfo mCurrentCar;
    private ListPopupWindow mCarPopup;
    private MoreCarPopAdapter mCarAdapter;

    public HomeMapTitleLayout(Context context) {
        super(context);
    }

    public HomeMapTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackground = findViewById(R.id.home_title_bg);
        mTitleTv = (TextView) findViewById(R.id.home_title_text);
        mLoading = (ProgressBar) findViewById(R.id.header_title_loading);
        mCarTv = (TextView) findViewById(R.id.home_title_car);
        mRightIcon = (ImageView) findViewById(R.id.home_title_right_icon);
        mRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickRightHead();
                }
            }
        });
        mCarTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarPopup();
            }
        });
    }

    public void setOnTitleClickListener(OnHomeStateListener listener) {
        mListener = listener;
    }

    /** With fading on, the background is transparent at the top of the list. */
    public void setBacFade(boolean fade) {
        // Set before the scale call because setBackgroundScale reads the flag; fading starts fully
        // transparent, otherwise fully opaque.
        mBacFade = fade;
        setBackgroundScale(fade ? 0 : 1);
    }

    public void setRightImageResource(int resId) {
        mRightImageRes = resId;
        updateRightIcon();
    }

    public void setDefaultRightImageResource(int resId) {
        mDefaultRightImageRes = resId;
        updateRightIcon();
    }

    public View getRightHeadIcon() {
        return mRightIcon;
    }

    public void setBackgroundScale(float scale) {
        // With fading on the value is clamped, so 1.4 gives 1 and -0.2 gives 0; with fading off it
        // is always 1.
        mScale = mBacFade ? Math.max(0, Math.min(1, scale)) : 1;
        if (mBackground != null) {
            mBackground.setAlpha(mScale);
        }
        // Only the background child fades; the bar itself stays opaque.
        setAlpha(1);
        updateRightIcon();
    }

    private void updateRightIcon() {
        if (mRightIcon == null) {
            return;
        }
        // At a scale of 0.5 with a default icon set, the default is used; at 1, or with no
        // default, mRightImageRes is used.
        int res = mScale < 1 && mDefaultRightImageRes != 0 ? mDefaultRightImageRes : mRightImageRes;
        // A resource id of 0 leaves the current image unchanged.
        if (res != 0) {
            mRightIcon.setImageResource(res);
        }
    }

    public void updateTitleView(String title, boolean isLoading) {
        mTitleTv.setText(title);
        // Text color is not reset here; a failed title stays in its color until updateCars sets it
        // back to white.
        mTitleTv.setCompoundDrawables(null, null, null, null);
        if (isLoading) {
            ViewUtils.visible(mLoading);
        } else {
            ViewUtils.gone(mLoading);
        }
    }

    public void updateTitleView(int resId, boolean isLoading) {
        updateTitleView(getContext().getString(resId), isLoading);
    }

    public void updateTitleViewForFailed(int resId) {
        updateTitleView(getContext().getString(resId), false);
        mTitleTv.setTextColor(getResources().getColor(R.color.destination_btn_pressed));
    }

    /**
     * Keeps the cars of the car chats. The current car stays selected while it is listed;
     * otherwise the first car is selected, or none when there is no car.
     */
    public void updateCars(Map<String, CarInfo> idToCar, LinkedHashMap<String, GroupChatCard> groupIdToCarCard) {
        // Restores the normal color after updateTitleViewForFailed.
        mTitleTv.setTextColor(getResources().getColor(R.color.white));
        mCars.clear();
        if (idToCar != null) {
            mCars.addAll(idToCar.values());
        }
        mUnreadCarIds.clear();
        if (groupIdToCarCard != null) {
            for (GroupChatCard card : groupIdToCarCard.values()) {
                // Only CarCard instances count, and their pair member id is the car id.
                if (card instanceof CarCard && card.getUnreadCount() > 0) {
                    mUnreadCarIds.add(card.getPairMemberId());
                }
            }
        }
        CarInfo selected = null;
        // Matches by carId, so the new CarInfo object replaces the old one; if ids repeat, the
        // last match wins.
        for (CarInfo car : mCars) {
            if (mCurrentCar != null && car.carId != null && car.carId.equals(mCurrentCar.carId)) {
                selected = car;
            }
        }
        // If the current car is gone or none was chosen yet, the first car in map order is
        // selected.
        if (selected == null && !mCars.isEmpty()) {
            selected = mCars.get(0);
        }
        mCurrentCar = selected;
        // The listener hears selectCar or clearCar on every call, even when the car has not
        // changed.
        if (selected == null) {
            ViewUtils.gone(mCarTv);
            if (mListener != null) {
                mListener.clearCar();
            }
        } else {
            ViewUtils.visible(mCarTv);
            mCarTv.setText(selected.getDisplayName());
            if (mListener != null) {
                mListener.selectCar(selected);
            }
        }
        // The adapter exists only after the popup was first shown; this keeps an open popup
        // current.
        if (mCarAdapter != null) {
            mCarAdapter.setData(mCars, mUnreadCarIds);
        }
    }

    private void showCarPopup() {
        // With fewer than two cars there is nothing to switch to.
        if (mCars.size() < 2) {
            return;
        }
        // Built on the first tap and reused afterwards.
        if (mCarPopup == null) {
            mCarPopup = new ListPopupWindow(getContext());
            mCarAdapter = new MoreCarPopAdapter(getContext());
            mCarPopup.setAdapter(mCarAdapter);
            mCarPopup.setModal(true);
            mCarPopup.setWidth(ViewUtils.dip2px(getContext(), 160));
            mCarPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.kplay_mine_bg));
            mCarPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCarPopup.dismiss();
                    // Only the selection changes here; the unread marks stay until the next
                    // updateCars.
                    mCurrentCar = mCarAdapter.getItem(position);
                    mCarTv.setText(mCurrentCar.getDisplayName());
                    if (mListener != null) {
                        mListener.selectCar(mCurrentCar);
                    }
                }
            });
        }
        // Refreshed before each show so the popup lists the latest cars and unread marks.
        mCarAdapter.setData(mCars, mUnreadCarIds);
        mCarPopup.setAnchorView(mCarTv);
        mCarPopup.show();
    }
}
