/*
 * Supplies a list view with one row per CalendarMonth: a day grid, the month and year labels, up
 * to four medal icons and, when the month has data, cost, mileage and fuel totals with a button
 * that opens the month's detail. getView reuses rows through the ViewHolder kept in each row's
 * tag, and ViewHolder.updateView rebinds every part of the row from the given month. Day cells
 * come from a nested GridAdapter that is built anew on each bind. Day taps and detail opens go to
 * the listeners held by the outer adapter, and those listeners are read at click time, so setting
 * them after rows exist still takes effect.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayViewNewHolder;
import cn.obnotra.iov.app.report.widget.year.CalendarDayView;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MonthListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held as passed in, not copied, so the caller's later changes show once the list refreshes;
     * getCount treats null as empty.
     */
    private ArrayList<CalendarMonth> mCalendarItemArrayList;
    private OnCalendarDayClickListener mOnClickCalendarDayListener;
    private MonthListView.OnOpenMonthDetailListener mOnOpenMonthDetailListener;
    private MonthHolder<?> mMonthHolder;

    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    public MonthListViewAdapter(Context context, ArrayList<CalendarMonth> calendarItemArrayList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mCalendarItemArrayList = calendarItemArrayList;
        this.mMonthHolder = new MonthHolder<>();
    }

    @Override
    public int getCount() {
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.size() : 0;
    }

    /**
     * Every row is reported disabled, so the list view itself neither selects nor clicks rows.
     * Taps are handled only by the listeners set on views inside a row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and bound to a new holder only when nothing can be recycled; reused
        // rows bring their holder in the tag, so the view lookups run once per inflated row.
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the root's layout params while leaving
            // the list view to add the row itself.
            convertView = mLayoutInflater.inflate(R.layout.report_calendar_month_item, parent, false);
            holder = new ViewHolder(convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CalendarMonth calendarEntities = mCalendarItemArrayList.get(position);
        holder.updateView(calendarEntities);
        return convertView;
    }

    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mOnClickCalendarDayListener;
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener onClickCalendarDayListener) {
        this.mOnClickCalendarDayListener = onClickCalendarDayListener;
    }

    public void setOnOpentMonthDetailListener(MonthListView.OnOpenMonthDetailListener onOpenMonthDetailListener) {
        this.mOnOpenMonthDetailListener = onOpenMonthDetailListener;
    }

    public MonthListView.OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return mOnOpenMonthDetailListener;
    }

    public class ViewHolder {

        @BindView(R.id.report_month_top_layout)
        public View mMonthTop;//顶部

        @BindView(R.id.report_month_data_layout)
        public View mMonthData;//内容

        @BindView(R.id.report_month_go)
        public Button mMonthGo;     //详情按钮

        @BindView(R.id.report_month_grid)
        public GridView mGridView;

        @BindView(R.id.month_flow)
        public FlowLayout mFlowLayout;    //勋章

        @BindView(R.id.month_icon1)
        public ImageView mMonthView1;  //勋章1

        @BindView(R.id.month_icon2)
        public ImageView mMonthView2;

        @BindView(R.id.month_icon3)
        public ImageView mMonthView3;

        @BindView(R.id.month_icon4)
        public ImageView mMonthView4;

        @BindView(R.id.report_month_mile)
        public TextView mMonthMile;

        @BindView(R.id.month_money)
        public TextView mMonthMoney;

        @BindView(R.id.report_month_oil)
        public TextView mMonthOil;

        @BindView(R.id.month_number)
        public TextView mMonthNumber;           //月份

        @BindView(R.id.year_number)
        public TextView mYearNumber;              //年份

        private Context mContext;
        private GridAdapter mGridAdapter;

        public ViewHolder(View view, Context context) {
            mContext = context;
            ButterKnife.bind(this, view);
        }

        /**
         * Runs on every getView, so it must reset everything a recycled row kept from the month it
         * showed before: the grid, labels, medals, click handling and the visibility of the data
         * section.
         */
        public void updateView(CalendarMonth monthBean) {

            setDayData(monthBean.mDays);
            // The month label is TimeUtils.getYearCharacters of the month number followed by the
            // localized month suffix; the year is shown as a plain number.
            this.mMonthNumber.setText(TimeUtils.getYearCharacters(monthBean.mMonth) + mContext.getString(R.string.common_text_data_month));
            this.mYearNumber.setText(monthBean.mYear + "");
            if (monthBean.getIsHaveData()) {
                setMonthMedalView(monthBean.mMedals);
                mMonthMoney.setText(mContext.getString(R.string.cost_money, DataUtil.formatMothCost(monthBean.getTotalMoney(), false)));
                mMonthMile.setText(mContext.getString(R.string.cost_mile, DataUtil.formatMothMile(monthBean.getTotalMile(), false)));
                mMonthOil.setText(mContext.getString(R.string.cost_oil, DataUtil.formatMothFuel(monthBean.getTotalOil(), false)));
                // The top area, through RxView.clickRepeat, and the button both report this
                // monthBean. They are replaced on each bind, so a recycled row reports its current
                // month.
                RxView.clickRepeat(mMonthTop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(monthBean);
                        }
                    }
                });

                mMonthGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(monthBean);
                        }
                    }
                });
                // Clickability is restored here because the no-data branch turns it off on the
                // same recycled view.
                mMonthTop.setClickable(true);
                ViewUtils.visible(mMonthGo, mMonthData);
            } else {
                setMonthMedalView(monthBean.mMedals);
                // Listeners from an earlier bind stay attached, so the top area is made
                // non-clickable and the button and data section are hidden instead.
                mMonthTop.setClickable(false);
                ViewUtils.gone(mMonthGo, mMonthData);
            }

        }

        /**
         * Builds a fresh GridAdapter for every bind and attaches it to the grid, so no adapter
         * state carries over between months.
         */
        public void setDayData(List<CalendarDay> data) {
            mGridAdapter = new GridAdapter(mContext, R.layout.report_calendar_day_item_copy, data);
            mGridAdapter.setOnItemClickListener(new OnCalendarDayClickListener() {

                @Override
                public boolean onSelected(int year, int month, int day) {
                    // Year, month and day taps go to the outer adapter's listener, read at tap
                    // time; the CalendarDay overload returns false without forwarding.
                    return mOnClickCalendarDayListener.onSelected(year, month, day);
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    return false;
                }
            });
            mGridView.setAdapter(mGridAdapter);
            mGridAdapter.addAll(data);
        }

        public void setMonthMedalView(List<Medal> monthMedals) {
            // All four slots are hidden first, so a month with fewer medals shows no icons left
            // over from a recycled row.
            ViewUtils.gone(mMonthView1, mMonthView2, mMonthView3, mMonthView4);

            if (monthMedals != null) {
                int index = 0;
                for (int i = 0; i < monthMedals.size(); i++) { //最多显示4个勋章
                    Medal m = monthMedals.get(i);
                    if (m != null) {
                        ImageView image = null;
                        // i counts list positions and index counts filled slots. With [A, null, B,
                        // C, D], A goes to slot 1, B to slot 2 and C to slot 3, while D at
                        // position 4 is not shown.
                        if (i <= 3) {
                            if (index == 0) {
                                image = mMonthView1;
                            } else if (index == 1) {
                                image = mMonthView2;
                            } else if (index == 2) {
                                image = mMonthView3;
                            } else if (index == 3) {
                                image = mMonthView4;
                            }
                            index++;
                            ViewUtils.visible(image);
                            // The icon URL is looked up in CarData by medal type and handed to
                            // ImageLoaderHelper for this slot.
                            String url = CarData.getInstance(mContext).getReportMedalIconUrl(m.type);
                            ImageLoaderHelper.displayAvatar(url, image);
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the flow layout with one 23dp square icon per medal, each with a 5dp right
         * margin and no cap on the count. Each bitmap is set whenever CarData delivers it through
         * the callback.
         */
        public void setMonthMedals(List<Medal> monthMedals) {

            // Cleared first so that repeated calls replace the icons rather than append to them.
            mFlowLayout.removeAllViews();
            if (monthMedals != null) {
                for (Medal m : monthMedals) {
                    ImageView image = new ImageView(mContext);
                    float size = ViewUtils.dip2px(mContext, 23);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams((int) size,(int) size);
                    params.setMargins(0, 0, ViewUtils.dip2px(mContext, 5), 0);
                    image.setLayoutParams(params);
                    CarData.getInstance(mContext).getReportMedalIcon(m.type, new CarData.ModeBitMapListener() {
                        @Override
                        public void getModeBitmap(Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                        }
                    });
                    mFlowLayout.addView(image);
                }

            }
        }

    }

    /**
     * SparseArray keyed by index that holds views of type T. getHolder casts without a check, so a
     * wrong T shows up as a ClassCastException in the caller.
     */
    private class MonthHolder<T extends View> extends SparseArray {

        public void saveHolder(T convertView, int index) {
            put(index, convertView);
        }

        public T getHolder(int index) {
            return (T) get(index);
        }

    }

    /**
     * Cell adapter for one month's day grid. A null entry becomes an invisible cell that keeps its
     * slot, so later days stay in their columns.
     */
    public class GridAdapter extends CommonAdapter<CalendarDay> {

        private Context mContext;
        private int mLayoutId;
        private OnCalendarDayClickListener mOnItemClickListener;
        private DayViewNewHolder mHolder;
        /**
         * Set again on every getView, so it refers to the current cell only during that call.
         */
        private CalendarDayView mDayView = null;

        public void setOnItemClickListener(OnCalendarDayClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public GridAdapter(Context context, int layoutId, List<CalendarDay> adapterList) {
            super(context, layoutId, adapterList);
            this.mContext = context;
            this.mLayoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarDay day = getItem(position);
            if (convertView == null) {
                // Inflated without a parent, so the XML root's layout params are not applied and
                // the grid view supplies its own.
                convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
                mDayView = (CalendarDayView) convertView.findViewById(R.id.calendarDayView);
                // The click listener is attached only when a cell is first inflated; recycled
                // cells keep the listener they were given then.
                mDayView.setClickListener(mOnItemClickListener);
                convertView.setTag(mDayView);
            } else {
                mDayView = (CalendarDayView) convertView.getTag();
            }

            if (day == null) {
                // Invisible rather than gone, so the blank cell still takes up its place in the
                // grid.
                ViewUtils.invisible(mDayView);
            } else {
                ViewUtils.visible(mDayView);
                mDayView.setCalendarData(day, true);
            }
            return convertView;
        }
    }


}
