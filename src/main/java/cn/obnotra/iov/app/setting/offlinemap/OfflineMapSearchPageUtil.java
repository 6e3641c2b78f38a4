/*
 * Wires a search box to a result list over RecordDataPool's records. Each text change trims the
 * text and calls search, which refills mResults and swaps which of the two lists is visible; the
 * constructor calls it once so the first state matches the box. Result rows are drawn with
 * CityPageItemView.bindRecord, and a tap goes through CityPageItemView.startDownload.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search of the offline map list: what is typed lists the cities whose name holds it in
 * resultList (instead of allList); a row downloads its city.
 */
public class OfflineMapSearchPageUtil {

    private final Context mContext;
    private final ListView mResultList;
    private final ListView mAllList;
    private final ImageButton mClearBtn;
    /**
     * Backing list of ResultAdapter; every search clears and refills it.
     */
    private final List<PeldenoOfflineMapSearchRecord> mResults = new ArrayList<>();
    private final ResultAdapter mAdapter = new ResultAdapter();

    public OfflineMapSearchPageUtil(Context context, ListView resultList, EditText input, ImageButton clearBtn, ListView allList) {
        mContext = context;
        mResultList = resultList;
        mAllList = allList;
        mClearBtn = clearBtn;
        mResultList.setAdapter(mAdapter);
        mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeldenoOfflineMapSearchRecord record = mResults.get(position);
                // Provinces and cities that already have a download state are left alone; only a
                // city with no state starts downloading.
                if (record.cityType != 1 && PeldenoOfflineMapManager.getInstance(mContext).getCityInfo(record.cityID) == null) {
                    CityPageItemView.startDownload(mContext, record);
                }
                // Redraws the rows so the tapped row shows its new state.
                mAdapter.notifyDataSetChanged();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Runs once with the current text, so text already in the box is searched and the
        // visibility set.
        search(input.getText().toString().trim());
    }

    private void search(String key) {
        mResults.clear();
        // After trim, text of only spaces counts as empty and brings the full list back.
        if (key.isEmpty()) {
            ViewUtils.gone(mResultList, mClearBtn);
            ViewUtils.visible(mAllList);
        } else {
            // The match is a case-sensitive substring test on cityName over every record,
            // provinces and children included; results follow the map's iteration order, and
            // records with no name never match.
            for (PeldenoOfflineMapSearchRecord record : RecordDataPool.getInstance(mContext).getAllRecordMap().values()) {
                if (record.cityName != null && record.cityName.contains(key)) {
                    mResults.add(record);
                }
            }
            ViewUtils.visible(mResultList, mClearBtn);
            ViewUtils.gone(mAllList);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public PeldenoOfflineMapSearchRecord getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; bindRecord resets their state.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item, parent, false);
            }
            CityPageItemView.bindRecord(mContext, convertView, getItem(position));
            return convertView;
        }
    }
}
