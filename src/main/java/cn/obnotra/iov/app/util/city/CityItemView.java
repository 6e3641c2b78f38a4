/*
 * A LinearLayout that shows a title over a grid of city buttons and passes the tapped city to a
 * listener. Only the three-argument constructor inflates the layout and binds the fields; the
 * AttributeSet constructor leaves them null, so the data and visibility methods would throw on
 * such an instance. A click travels from a grid button to GridAdapter's listener and then to the
 * anonymous listener set in init, which reads the outer mOnItemClickListener at click time, so
 * setOnItemClickListener can swap the receiver later without touching the adapter.
 */
package cn.obnotra.iov.app.util.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CityItemView extends LinearLayout {


    /**
     * One callback type serves both the outer view and GridAdapter, which lets init chain one into
     * the other.
     */
    public interface OnItemClickListener {
        void onItemClick(CityBean departureCityBean);
    }

    @BindView(R.id.lin_space)
    LinearLayout mSpace;
    @BindView(R.id.tv_location_type_title)
    TextView mTextTitle;
    @BindView(R.id.city_choose_grid_view)
    GridViewNoVScroll mGridViewNoVScroll;

    GridAdapter mGridAdapter;
    OnItemClickListener mOnItemClickListener;

    public CityItemView(Context context, String title, OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        init(title);
    }

    /**
     * This constructor does not call init, so no layout is inflated and the bound fields stay
     * null.
     */
    public CityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void init(String title) {
        // Inflating with a null parent ignores the layout_ attributes of the inflated root; it is
        // then added as this view's only child.
        View view = inflate(getContext(), R.layout.city_itme_layout, null);
        addView(view);
        // The view itself takes full width and content height, in the parameter type used by
        // children of list views.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Binding has to follow inflation, since the fields are found inside the inflated view,
        // and must precede the title and grid setup below.
        ButterKnife.bind(this, view);

        mTextTitle.setText(title);

        // The adapter starts with no list; rows arrive later through setData, add or clearAndAdd.
        mGridAdapter = new GridAdapter(getContext(), R.layout.item_city_choose_tag, null);
        mGridViewNoVScroll.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CityBean item) {
                // The outer listener is read at click time and may be null, in which case the tap
                // is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }

        });
    }

    public void setData(List<CityBean> data) {
        mGridAdapter.addAll(data);
    }

    public void add(CityBean bean) {
        mGridAdapter.addData(bean);
    }

    public void clearAndAdd(CityBean bean) {
        // Clearing first leaves the grid showing the single city passed in.
        mGridAdapter.clear();
        mGridAdapter.addData(bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only the title and grid are hidden; the spacer keeps whatever visibility it had.
     */
    public void goneView() {
        ViewUtils.gone(mTextTitle, mGridViewNoVScroll);
    }

    public void visibleView() {
        ViewUtils.visible(mTextTitle, mGridViewNoVScroll);
    }

    public void visibleSpace() {
        ViewUtils.visible(mSpace);
    }

    /**
     * An inner, non-static class; it is only created from init, which holds the enclosing
     * instance.
     */
    public class GridAdapter extends CommonAdapter<CityBean> {

        /**
         * A separate field from the outer view's listener of the same name; init sets it once to
         * the forwarding listener.
         */
        private OnItemClickListener mOnItemClickListener;

        public GridAdapter(Context context, int layoutId, List<CityBean> adapterList) {
            super(context, layoutId, adapterList);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The parent adapter supplies the row view, and ViewHolder.get fetches the button
            // inside it.
            View view = super.getView(position, convertView, parent);
            Button tagName = ViewHolder.get(view, R.id.flow_name);
            tagName.setText(getItem(position).city_name);
            if (mOnItemClickListener != null) {
                // The final position is captured, so a tap reports the item at the position the
                // row was bound for.
                tagName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(getItem(position));
                    }
                });
            }
            return view;
        }
    }
}
