/*
 * Shows a scrollable list of calendar months and turns its scroll, touch and tap events into calls
 * on an OnMonthChangeistener. A touch listener records whether the finger last moved up or down.
 * The scroll listener uses that direction to pick which list item counts as the current month.
 * notificationCurrentMonth range-checks that position, stores it in mCurrentPosition and reports
 * the month's year and month. Day data passed in is grouped into months by CalendarDateFactory,
 * and setYearMonthDay scrolls the list to a stored date. The fragment also keeps enter and exit
 * animator sets that scale and move it between a start rectangle and full screen; setPosition
 * fills them.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ReportMonthFragment extends BaseFragment implements OnReportFragmentListener {

    /**
     * Direction codes kept in mScroolDirection; the touch listener writes SCROLL_UP or SCROLL_DOWN
     * and onScroll reads them.
     */
    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 2;
    private static final int SCROLL_TOP = 3;
    private static final int SCROLL_BOTTOM = 4;
    /**
     * Duration in milliseconds shared by the enter and exit animator sets.
     */
    private static final int ANIM_DURATION = 350;

    private OnMonthChangeistener mOnMonthClickListener;
    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    private ArrayList<CalendarMonth> mCalendarMonthArrayList = new ArrayList<>();

    private int mLastY = 0;
    /**
     * Stays 0 until the first ACTION_MOVE, so onScroll matches neither case and sends nothing
     * before a drag.
     */
    private int mScroolDirection;
    /**
     * Index of the month last reported, -1 when none yet; onScroll compares against it so the same
     * month is not reported again on every scroll frame.
     */
    private int mCurrentPosition = -1;

    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private int mFirstDayOfWeek;

    @BindView(R.id.month_list_view)
    public MonthListView mMonthListView;

    /**
     * The listener is set on the instance, not stored in the arguments bundle.
     */
    public static ReportMonthFragment newInstance(OnMonthChangeistener listener) {
        ReportMonthFragment fragment = new ReportMonthFragment();
        fragment.setOnMonthClickListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds setIn and setOut here so they exist before setPosition adds animators to them.
        initAnim();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250006"};
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_month_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mMonthListView != null) {
            mMonthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            Log.v("MonthListView", ":停止滚动...");
                            // While scrolling, onScroll picks a month from the first visible item,
                            // which may never land on the first or last month. When scrolling
                            // stops at either edge, this forces that edge month to be reported. If
                            // both edges are visible, the last one wins because it is reported
                            // second. On an empty list lastPos is -1, which
                            // notificationCurrentMonth rejects.
                            if (view.getFirstVisiblePosition() == 0) {
                                notificationCurrentMonth(0);
                            }
                            int lastPos = view.getCount() - 1;
                            if (view.getLastVisiblePosition() == lastPos) {
                                notificationCurrentMonth(lastPos);
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            Log.v("MonthListView", ":正在滚动...");
                            break;
                        case SCROLL_STATE_FLING:
                            Log.v("MonthListView", ":开始滚动...");
                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // On SCROLL_UP the first visible item is the current month; on SCROLL_DOWN the
                    // item after it is. For example, with first visible item 4, a downward drag
                    // reports position 5.
                    switch (mScroolDirection) {
                        case SCROLL_UP:
                            if (mCurrentPosition != firstVisibleItem) {
                                notificationCurrentMonth(firstVisibleItem);
                            }
                            break;
                        case SCROLL_DOWN:
                            if (mCurrentPosition != firstVisibleItem + 1) {
                                notificationCurrentMonth(firstVisibleItem + 1);
                            }
                            break;
                    }
                }
            });
            mMonthListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK removes the pointer index bits so multi-touch actions still
                    // match ACTION_DOWN and ACTION_MOVE.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            mLastY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int y = (int) event.getY();
                            // A finger moving down the screen (y growing) means SCROLL_DOWN; no
                            // movement also counts as SCROLL_UP.
                            if (y > mLastY) {
                                mScroolDirection = SCROLL_DOWN;
                            } else {
                                mScroolDirection = SCROLL_UP;
                            }
                            mLastY = y;
                            break;
                    }
                    // Returning false lets the list still handle the touch and scroll normally.
                    return false;
                }
            });
            mMonthListView.setOnClickCalendarDayListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(CalendarDay param) {
                    if (mOnMonthClickListener != null) {
                        // Day taps that carry a CalendarDay use the four-argument callback with a
                        // 0f offset.
                        mOnMonthClickListener.onMonthClick(param.getYear(), param.getMonth(), param.getDay(), 0f);
                    }
                    return false;
                }

                @Override
                public boolean onSelected(int year, int month, int day) {

                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onMonthClick(year, month, day);
                    }
                    return false;
                }
            });
            mMonthListView.setOnOpenMonthDetailListener(new MonthListView.OnOpenMonthDetailListener() {

                @Override
                public void onOpenMonthDetail(CalendarMonth cMonth) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onOpenMonthDetail(cMonth.mYear, cMonth.mMonth);
                    }

                }
            });
            // setCalendarData(ArrayList, int) may run before the view exists. Here the stored
            // months are handed to the list and the saved date is applied again, so the list
            // scrolls to it.
            if (mCalendarDayArrayList != null) {
                mMonthListView.setCalendarData(mCalendarMonthArrayList);
            }
            setYearMonthDay(mCurrentYear, mCurrentMonth,mCurrentDay);
        }
    }

    /**
     * Ignores positions outside the month list; with an empty list size-1 is -1, so every position
     * is rejected. mCurrentPosition is updated even when no listener is set.
     */
    private void notificationCurrentMonth(int position) {
        if (position < 0 || position > mCalendarMonthArrayList.size() - 1) {
            return;
        }
        mCurrentPosition = position;
        CalendarMonth cm = mCalendarMonthArrayList.get(position);
        if (mOnMonthClickListener != null && cm != null) {
            mOnMonthClickListener.onMonthScrollChange(cm.mYear, cm.mMonth);
        }
    }

    /**
     * Takes ready-made months, but only once the view exists; before that the data is dropped.
     * updateCalendar then asks the list to redraw.
     */
    public void setCalendarData(ArrayList<CalendarMonth> calendarData) {
        if (mMonthListView == null || calendarData == null) {
            return;
        }
        mCalendarMonthArrayList = calendarData;
        mMonthListView.setCalendarData(mCalendarMonthArrayList);
        updateCalendar();

    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek) {
        mCalendarDayArrayList = calendarData;
        mFirstDayOfWeek = firstDayOfWeek;
        mCalendarMonthArrayList = CalendarDateFactory.getMonthCalendar(calendarData, firstDayOfWeek, true);
        if (mMonthListView != null) {
            mMonthListView.setCalendarData(mCalendarMonthArrayList);
        }
    }

    @Override
    public void updateCalendar() {
        if (mMonthListView != null) {
            mMonthListView.updateCalendar();
        }
    }

    /**
     * Always saves the date. When the view exists, it searches linearly for the matching month. If
     * none matches, mCurrentPosition keeps its earlier value; if that is -1, the range check in
     * notificationCurrentMonth sends nothing.
     */
    @Override
    public void setYearMonthDay(int year, int month, int day) {
        // 记录下当前的年月日
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;

        if (mMonthListView != null) {
            int size = mCalendarMonthArrayList.size();

            for (int i = 0; i < size; ++i) {
                CalendarMonth cMonth = mCalendarMonthArrayList.get(i);
                if (cMonth != null && cMonth.isSameMonth(year, month)) {
                    mCurrentPosition = i;
                    break;
                }
            }

            if (mMonthListView != null) {
                mMonthListView.setSelection(mCurrentPosition);
            }

            notificationCurrentMonth(mCurrentPosition);
        }
    }

    public void setOnMonthClickListener(OnMonthChangeistener onMonthClickListener) {
        this.mOnMonthClickListener = onMonthClickListener;
    }

    public OnMonthChangeistener getOnMonthChangeListener() {
        return mOnMonthClickListener;
    }

    /**
     * Callbacks to the host: two tap forms (from a CalendarDay or from plain ints), a scroll
     * change of the visible month, and a request to open a month's detail.
     */
    public interface OnMonthChangeistener {
        void onMonthClick(int year, int month, int day, float offset);

        void onMonthClick(int year, int month, int day);

        void onMonthScrollChange(int year, int month);

        void onOpenMonthDetail(int year, int month);
    }

    private AnimatorSet setIn;
    private AnimatorSet setOut;
    private ValueAnimator tranAnimX, tranAnimY, fadeAnim, scaleAnimX, scaleAnimY;
    private ValueAnimator tranAnimX_Out, tranAnimY_Out, scaleAnimX_Out, scaleAnimY_Out;

    private float startX, startY;
    private float endX, endY;

    /**
     * Sets only the timing of both sets; their child animators are added later by setPosition.
     */
    private void initAnim() {

        setIn = new AnimatorSet();
        // 设置时长
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new LinearInterpolator());

        setOut = new AnimatorSet();
        // 设置时长
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());

    }

    /**
     * Start scale is the start rectangle's size over the screen's size. The start offset is the
     * distance from the screen's centre to the rectangle's centre. For example, width 200, mStartX
     * 100 and screenWidth 1000 give startScaleX 0.2 and startX 200/2+100-1000/2 = -300. The end
     * position 0 and scale 1 mean full screen. fadeAnim runs from 1 to 1, so alpha stays constant.
     */
    private void calData(float width, float height, float mStartX, float mStartY,
                         float screenWidth, float screenHeight) {

        float startScaleX = width / screenWidth;
        float startScaleY = height / screenHeight;

        startX = width / 2 + mStartX - screenWidth / 2;
        startY = height / 2 + mStartY - screenHeight / 2;
        endX = 0;
        endY = 0;

        fadeAnim = ObjectAnimator.ofFloat(this, "alpha", new float[]{1f, 1f});

        scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{startScaleX, 1f});
        scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{startScaleY, 1f});

        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, startScaleX});
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, startScaleY});


        tranAnimX = ObjectAnimator.ofFloat(this, "x", new float[]{startX, endX});
        tranAnimY = ObjectAnimator.ofFloat(this, "y", new float[]{startY, endY});

        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", new float[]{endX, startX});
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", new float[]{endY, startY});

    }

    /**
     * Must be called before setIn or setOut is started, because it builds and adds their
     * animators. Both sets share fadeAnim.
     */
    public void setPosition(float width, float height, float mStartX, float mStartY,
                            float screenWidth, float screenHeight) {

        calData(width, height, mStartX, mStartY, screenWidth, screenHeight);
        setIn.playTogether(fadeAnim, scaleAnimX, scaleAnimY, tranAnimX, tranAnimY);
        setOut.playTogether(fadeAnim, scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out, tranAnimY_Out);

    }

    /**
     * Returning null means no custom animator runs for fragment transitions.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

}
