/*
 * Feeds a list view with insurance company names from the caller's list. The first place where the
 * current search key occurs in each name is recoloured. setSearchKey stores the key and redraws
 * the list, and getView searches each name again with a case-sensitive indexOf every time a row is
 * bound.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Insurance company names; the part that matches the search key is coloured.
 */
public class InsuranceCompanyAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GetInsuranceCompanyTask.ResJO.Result> mData;
    /**
     * Null or empty means no highlight, and names then show as plain text.
     */
    private String mSearchKey;

    /** Keeps the caller's list; changes show after setSearchKey or notifyDataSetChanged. */
    public InsuranceCompanyAdapter(Context context, List<GetInsuranceCompanyTask.ResJO.Result> data) {
        mContext = context;
        mData = data;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetInsuranceCompanyTask.ResJO.Result getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.insurance_company_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.insurance_company_name);
        // A null name becomes the empty string, which cannot contain a non-empty key.
        String text = getItem(position).name == null ? "" : getItem(position).name;
        // Only the first occurrence is coloured; e.g. name "ABC Insurance" with key "BC" gives
        // start 1 and colours characters 1 to 3.
        int start = MyTextUtils.isEmpty(mSearchKey) ? -1 : text.indexOf(mSearchKey);
        if (start >= 0) {
            SpannableString span = new SpannableString(text);
            // The end is start plus the key length, which stays inside the text because indexOf
            // found the whole key there.
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_keywords_match_result)),
                    start, start + mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setText(span);
        } else {
            name.setText(text);
        }
        return convertView;
    }
}
