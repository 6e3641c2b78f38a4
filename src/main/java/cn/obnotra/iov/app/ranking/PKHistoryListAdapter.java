/*
 * Shows each PK history entry as one row: its time, the challenger, the champion and the outcome.
 * The list is held by reference from the constructor or setData and may be null, which counts as
 * empty. Values go through FriendRankingAdapter.formatValue with each entry's own measure type, so
 * rows of different measures format differently.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The earlier PKs of a batch: when, the challenger and the champion with their values, and how the
 * challenger came off.
 */
public class PKHistoryListAdapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * May be null; getCount treats null as zero rows.
     */
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mList;

    public PKHistoryListAdapter(Activity activity, ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> list) {
        mActivity = activity;
        mList = list;
    }

    public void setData(ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.pk_history_item, parent, false);
        }
        GetPKHistoryTask.ResJO.Result.ResultItem item = mList.get(position);
        // The numeric type becomes the same string code that formatValue switches on; for example,
        // 1 becomes "1", fuel per 100 km.
        String type = String.valueOf(item.type);
        ((TextView) convertView.findViewById(R.id.pk_item_time)).setText(
                TimeUtils.getYYYYMMDD(item.time) + " " + TimeUtils.getHHMM(item.time));
        ((TextView) convertView.findViewById(R.id.pk_item_defier)).setText(item.defier == null ? "" :
                item.defier.carname + " " + FriendRankingAdapter.formatValue(mActivity, type, item.defier.value1));
        ((TextView) convertView.findViewById(R.id.pk_item_champion)).setText(item.champion == null ? "" :
                item.champion.carname + " " + FriendRankingAdapter.formatValue(mActivity, type, item.champion.value1));
        // A winner of 1 shows a win, 2 shows a loss, and any other value, 0 included, shows a
        // draw.
        int result = item.winner == 1 ? R.string.pk_win : item.winner == 2 ? R.string.pk_lose : R.string.pk_draw;
        ((TextView) convertView.findViewById(R.id.pk_item_result)).setText(result);
        return convertView;
    }
}
