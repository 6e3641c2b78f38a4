/*
 * Builds and fills one year page of a report: a title row with the year and an optional total, an
 * optional banner image, and a grid of month cells. getView inflates the layout and binds the
 * annotated fields through ButterKnife, so it has to run before updateView, which reads those
 * fields. updateView stores the CalendarYear and refreshes the title, then the banner, then the
 * grid. The inner adapter copies the month list and draws each month into a CalendarYearView cell.
 * Clicks on the title, values, banner and cells go to the single OnItemGridListener set with
 * setOnItemClick.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the grid's own item click listener; cell and banner sizes are fixed once in the
 * constructor from the screen width.
 */
public class GridViewHolder extends SparseArray<View> implements AdapterView.OnItemClickListener {

    @BindView(R.id.grid_year)
    public GridView mGridView;

    @BindView(R.id.report_year_top_layout)
    public View mLinReportTop;

    @BindView(R.id.report_year_banner_content)
    public ImageView mLinBannerView;

    @BindView(R.id.report_year_banner_layout)
    public View mLinBannerLayout;

    @BindView(R.id.text_year)
    public TextView textYear;

    @BindView(R.id.text_values)
    public TextView textValues;

    @BindView(R.id.text_cost_title)
    public TextView textValueTitle;

    private View convertView;
    private Context mContext;
    private LayoutInflater mInflater;
    private CalendarYear mCalendarYear;
    private MyGridAdapter mAdapter;

    private int year = 0;
    private int month = 0;
    private double values = 0;

    /**
     * Banner size in pixels: screenW is the screen width, or MATCH_PARENT when that width reads as
     * 0, and screenH follows from it.
     */
    private int screenW;
    private int screenH;

    /**
     * Cell size in pixels, used for every grid cell and computed once in the constructor.
     */
    private float width;
    private float height;

    public GridViewHolder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdapter = new MyGridAdapter(mContext);

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        ScreenUtils.initScreen((Activity) context);
        screenW = ScreenUtils.getScreenW();
        screenW = screenW == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenW;
        // Banner height is 18/75 of the width with integer division, e.g. 1080 * 18 / 75 = 259;
        // when the width is MATCH_PARENT, a fixed 98dp is used instead.
        screenH = screenW == ViewGroup.LayoutParams.MATCH_PARENT ? ViewUtils.dip2px(context, 98)
                : screenW * 18 / 75;

        // Three columns share the screen width after four 15dp gaps are removed: on a 1080px
        // screen at density 3 that is (1080 - 180) / 3 = 300px per cell, and the height follows
        // from CalendarYearView.scale.
        width = ScreenUtils.getScreenW() - ImageUtils.dip2px(mContext, 15) * 4;
        width = width / 3;
        height = width / CalendarYearView.scale;
    }

    public View getView() {
        // Each call inflates a fresh view and rebinds the fields to it, so the fields always point
        // at the view returned last.
        convertView = mInflater.inflate(R.layout.item_year_view, null);
        ButterKnife.bind(this, convertView);
        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);
        return convertView;
    }

    @OnClick({R.id.text_values, R.id.report_year_top_layout})
    public void goWeb(){
        if(mListener != null){
            // Sends the year of the CalendarYear last passed to updateView.
            mListener.onWebClick(mCalendarYear.mYear);
        }
    }

    public void updateView(CalendarYear calendarYear) {
        mCalendarYear = calendarYear;
        // calendarYear must be non-null: the title and banner steps skip a null value, but
        // setGridView reads its month list directly.
        setTitleView();
        setBannerView();
        setGridView();
    }

    private void setGridView() {
        // A null month list leaves the previous months in the adapter; notifyDataSetChanged then
        // makes the GridView rebind its visible cells.
        mAdapter.setMonthListData(mCalendarYear.getMonthArrayList());
        mAdapter.notifyDataSetChanged();
    }

    private void setBannerView() {
        if (mCalendarYear != null) {
            if (!mCalendarYear.isShowBanner()) {
                ViewUtils.gone(mLinBannerLayout);
            } else {
                // Sized with screenW and screenH from the constructor, then loaded by
                // ImageLoaderHelper with the report banner options.
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(screenW, screenH);
                mLinBannerView.setLayoutParams(lp);
                ImageLoaderHelper.displayImage(mCalendarYear.getBanner().picuri, mLinBannerView,
                        ImageLoaderHelper.OPTIONS_REPORT_BANNER);
                ViewUtils.visible(mLinBannerLayout);
            }
        }
    }

    private void setTitleView() {
        if (mCalendarYear != null) {
            // The decimal text of an int is never blank, so the year is copied whenever a
            // CalendarYear is present.
            if (!MyTextUtils.isBlank(mCalendarYear.mYear + "")) {
                year = mCalendarYear.mYear;
            }
            if (!MyTextUtils.isBlank(mCalendarYear.getTotalMoney() + "")) {
                values = mCalendarYear.getTotalMoney();
            } else {
                values = 0;
            }

            textYear.setText(year + mContext.getString(R.string.common_text_data_year));
            // When not every month has data, the total and its title are hidden but keep their
            // space (invisible, not gone), and the top row stops taking clicks.
            if (mCalendarYear.getIsEveryMonthHaveData()) {
                mLinReportTop.setClickable(true);
                ViewUtils.visible(textValues, textValueTitle);
                // formatInteger gives one decimal place, e.g. 1234.56 becomes "1234.6", and the
                // result is inserted into the cost string resource.
                textValues.setText(mContext.getString(R.string.cost_year_money, formatInteger(values)));
            } else {
                mLinReportTop.setClickable(false);
                ViewUtils.invisible(textValues, textValueTitle);
            }
        }
    }

    @OnClick(R.id.report_year_banner_layout)
    public void goBanner() {
        if (mCalendarYear.isShowBanner() && mListener != null) {
            // The listener receives year minus one, where year is the value last set by
            // setTitleView, together with the banner's link uri rather than its picture uri.
            mListener.onItemBannerClick(year - 1, mCalendarYear.getBanner().uri);
        }
    }

    private String formatData(double data) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(data);
    }

    /**
     * Pattern #0.0 keeps at least one integer digit and exactly one fraction digit, with no
     * grouping separators; DecimalFormat rounds half-even, so 2.25 becomes "2.2".
     */
    private String formatInteger(double data) {
        DecimalFormat format = new DecimalFormat("#0.0");
        return format.format(data);
    }

    private OnItemGridListener mListener;

    public void setOnItemClick(OnItemGridListener itemGridListener) {
        mListener = itemGridListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The tag is the Integer year set on the cell in the adapter's getView; month is
            // one-based, so position 0 gives month 1.
            int year = (int) view.getTag();
            int month = position + 1;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mListener.onItemGridClick(year, month);
        }
    }

    /**
     * Holds its own copy of the months and renders each one into a CalendarYearView of width by
     * height pixels.
     */
    private class MyGridAdapter extends BaseAdapter {
        private Context mContext;
        private CalendarYearView calendarYearView = null;
        private List<CalendarMonth> mMonthList = new ArrayList<>();

        public MyGridAdapter(Context context) {
            mContext = context;
        }

        /**
         * Copies the elements, so later changes to the caller's list are not seen until this is
         * called again.
         */
        public void setMonthListData(List<CalendarMonth> monthList) {
            if (monthList != null) {
                mMonthList.clear();
                mMonthList.addAll(monthList);
            }
        }

        @Override
        public int getCount() {
            return mMonthList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonthList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("GridViewHolder", "position=" + position);
            final CalendarMonth calendarMonth = mMonthList.get(position);

            // Month data and the year tag are attached when a cell is first created, and again
            // when a recycled cell is reused.
            View rootView = convertView;
            if (rootView == null) {
                // A new cell is filled from the size-complete callback rather than at once; the
                // callback captures this position's month and this cell.
                final CalendarYearView cell = new CalendarYearView(mContext, null);
                calendarYearView = cell;
                calendarYearView.setLayoutParams(
                        new AbsListView.LayoutParams((int) width, (int) height));
                calendarYearView.setOnSizeCompleteListener(new BaseView.onSizeCompleteListener() {
                    @Override
                    public void complete() {
                        setView(calendarMonth, cell);
                    }
                });
                rootView = calendarYearView;

                // A clickable cell would take the touch itself, and the GridView's item click,
                // handled by onItemClick, would not fire.
                rootView.setClickable(false);

            } else {
                calendarYearView = (CalendarYearView) rootView;
                setView(calendarMonth, calendarYearView);
            }
            // onItemClick reads this tag back as the year of the clicked month.
            rootView.setTag(calendarMonth.mYear);
            return rootView;
        }

        private void setView(CalendarMonth calendarMonth, CalendarYearView calendarYearView) {
            if (calendarMonth != null) {
                calendarYearView.setCalendarMonthList(calendarMonth);
            }
        }
    }

    /**
     * Callbacks the holder raises for banner clicks, month-cell clicks and title or total clicks.
     */
    public interface OnItemGridListener {
        void onItemBannerClick(int year, String url);

        void onItemGridClick(int year, int month);

        void onItemGridClick(int year, int month, float x, float y, float w, float h);

        void onWebClick(int year);
    }

}
