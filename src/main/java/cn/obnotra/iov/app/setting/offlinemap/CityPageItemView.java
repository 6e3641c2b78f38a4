/*
 * Builds one category block of the offline map city list and binds each city row; bindRecord and
 * startDownload are static so the search list and the download page bind rows and start downloads
 * the same way. BigItemListAdapter gives every CityPageItemView one shared set of open province
 * ids. A province click toggles its id in that set and redraws the block through setData, using
 * the CategoryData the adapter stored as the view's tag. Row state comes from
 * PeldenoOfflineMapManager.getCityInfo: no entry offers download, FINISHED shows downloaded or
 * update text, DOWNLOADING shows progress, and any other status offers continue.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One category of the offline map city list (my position, car position, hot cities, all cities):
 * its title and a row per city with its size and download state or download button; a province
 * row opens and closes the rows of its cities.
 */
public class CityPageItemView extends LinearLayout {

    private final TextView mTitle;
    private final LinearLayout mRows;
    /**
     * setData replaces this with the adapter's shared set; the empty set here only serves until
     * then.
     */
    private Set<Integer> mExpanded = new HashSet<>();

    public CityPageItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.city_page_item_view, this);
        mTitle = (TextView) findViewById(R.id.city_category_title);
        mRows = (LinearLayout) findViewById(R.id.city_category_rows);
    }

    /** expanded: the ids of the provinces shown open (shared by the list, changed here). */
    public void setData(BigItemListAdapter.CategoryData data, Set<Integer> expanded) {
        mExpanded = expanded;
        mTitle.setText(data.name);
        // Rows are rebuilt from scratch on each call, which is how a province toggle takes effect.
        mRows.removeAllViews();
        if (data.records != null) {
            for (PeldenoOfflineMapSearchRecord record : data.records) {
                addRow(record, false);
            }
        }
    }

    private void addRow(final PeldenoOfflineMapSearchRecord record, boolean isChild) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.download_list_item, mRows, false);
        bindRecord(getContext(), row, record);
        if (isChild) {
            // Child city rows get the page background so they stand apart from the top-level rows.
            row.findViewById(R.id.download_data_layout).setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }
        mRows.addView(row);
        // Only a province (cityType 1) with a non-null child list gets an arrow state and a click
        // listener here.
        if (record.cityType == 1 && record.childCities != null) {
            ImageView arrow = (ImageView) row.findViewById(R.id.city_list_expand_state);
            boolean open = mExpanded.contains(record.cityID);
            arrow.setImageResource(open ? R.drawable.download_expand_icon : R.drawable.download_shrink_icon);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set.remove returns false when the id is absent, so this toggles in one step:
                    // for id 5 not yet open, remove gives false and 5 is added; on the next click
                    // remove finds 5 and takes it out.
                    if (!mExpanded.remove(record.cityID)) {
                        mExpanded.add(record.cityID);
                    }
                    // The tag is set by BigItemListAdapter.getView; a view used without it has no
                    // tag, so the set changes but the block is not redrawn.
                    BigItemListAdapter.CategoryData data = (BigItemListAdapter.CategoryData) getTag();
                    if (data != null) {
                        setData(data, mExpanded);
                    }
                }
            });
            if (open) {
                // Children go straight below their province through addRow, so a child that is
                // itself a province with children can open the same way.
                for (PeldenoOfflineMapSearchRecord city : record.childCities) {
                    addRow(city, true);
                }
            }
        }
    }

    /**
     * Fills a download_list_item row for a city: name, size, and "downloaded"/progress text or the
     * download button; a province shows its open arrow instead.
     */
    public static void bindRecord(final Context context, View row, final PeldenoOfflineMapSearchRecord record) {
        TextView name = (TextView) row.findViewById(R.id.download_city_name);
        TextView size = (TextView) row.findViewById(R.id.city_map_size);
        Button downloadBtn = (Button) row.findViewById(R.id.download_right_btn);
        TextView state = (TextView) row.findViewById(R.id.download_right_text);
        ImageView arrow = (ImageView) row.findViewById(R.id.city_list_expand_state);
        // A reused row may still show another city's state, so every right-side view is hidden
        // first and only the one that applies is shown again.
        ViewUtils.gone(row.findViewById(R.id.expand_state), row.findViewById(R.id.up_shadow_line),
                row.findViewById(R.id.down_shadow_line), downloadBtn, state, arrow);
        // cityID 1 is shown with the nationwide base data text instead of its own name.
        name.setText(record.cityID == 1 ? context.getString(R.string.nationwide_base_data) : record.cityName);
        size.setText(MemoryUtils.formatDataSize(record.size));
        if (record.cityType == 1) {
            ViewUtils.visible(arrow);
            // Provinces return before the listener is set, so their button stays hidden and
            // nothing is downloaded from such a row.
            return;
        }
        PeldenoOfflineMapUpdateElement element = PeldenoOfflineMapManager.getInstance(context).getCityInfo(record.cityID);
        if (element == null) {
            ViewUtils.visible(downloadBtn);
            downloadBtn.setText(context.getString(R.string.offline_map_download));
        } else if (element.status == PeldenoOfflineMapUpdateElement.FINISHED) {
            ViewUtils.visible(state);
            state.setText(context.getString(element.update ? R.string.have_update : R.string.have_download));
        } else if (element.status == PeldenoOfflineMapUpdateElement.DOWNLOADING) {
            ViewUtils.visible(state);
            // ratio is formatted into the progress string's placeholder, e.g. 42 for a city at 42
            // percent.
            state.setText(context.getString(R.string.offline_map_downloading, element.ratio));
        } else {
            // Any other status, such as SUSPENDED, offers to continue.
            ViewUtils.visible(downloadBtn);
            downloadBtn.setText(context.getString(R.string.offline_map_continue));
        }
        // Set on every bind so a reused row's button starts the city the row now shows.
        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(context, record);
            }
        });
    }

    /**
     * Starts (or resumes) a city's download when there is room for it; off Wi-Fi only after the
     * user accepts the mobile data use.
     */
    public static void startDownload(Context context, final PeldenoOfflineMapSearchRecord record) {
        final PeldenoOfflineMapManager manager = PeldenoOfflineMapManager.getInstance(context);
        // Free space is checked against record.size before the network, so a lack of room only
        // shows a toast and nothing starts.
        if (!MemoryUtils.isDownloadBaiduDataEnough(record.size)) {
            ToastUtils.show(context, context.getString(R.string.out_of_memory));
        } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
            manager.start(record.cityID);
        } else {
            NetworkUtils.showBaiduDataFlowDialog(context, new NetworkUtils.DealDialogCallback() {
                @Override
                public void dealBtnClick() {
                    manager.start(record.cityID);
                }
            });
        }
    }

    /** The categories of the city list, one CityPageItemView each. */
    public static class BigItemListAdapter extends BaseAdapter {
        private final List<CategoryData> mList;
        private final Context mContext;
        /**
         * One set for all categories, so a province's open state survives when CityPageItemView
         * instances are recycled between positions.
         */
        private final Set<Integer> mExpanded = new HashSet<>();

        /** A category: its title and its cities. */
        public static class CategoryData {
            public String name;
            public List<PeldenoOfflineMapSearchRecord> records;
        }

        public BigItemListAdapter(List<CategoryData> list, Context context) {
            mList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CategoryData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a CityPageItemView is reused as convertView; anything else gets a new one.
            CityPageItemView view = convertView instanceof CityPageItemView ? (CityPageItemView) convertView
                    : new CityPageItemView(mContext);
            // The tag has to be set before setData because a province click reads it to redraw the
            // block.
            view.setTag(getItem(position));
            view.setData(getItem(position), mExpanded);
            return view;
        }
    }
}
