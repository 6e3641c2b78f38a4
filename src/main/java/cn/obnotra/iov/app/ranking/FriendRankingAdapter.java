/*
 * Fills each row of a ranking list from a list of FriendRank entries: the rank number, the avatar
 * loaded by ImageLoaderHelper, the name and the measure's value. setFriend, and the setters of
 * subclasses, pass a list to setRows, which swaps it in and redraws, and getView reads it by
 * position. The static formatValue turns a value into display text by the measure code given at
 * construction, and the PK history list uses it too.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The top list of the friends board: place, avatar, car and its value of the measure.
 */
public class FriendRankingAdapter extends BaseAdapter {

    /**
     * Measure code that formatValue reads for every row; it is fixed for the life of the adapter.
     */
    private final String mType;
    private final Activity mActivity;
    /**
     * Never null after construction or setRows, so getCount needs no null check.
     */
    private List<? extends GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> mList = new ArrayList<>();

    public FriendRankingAdapter(String type, Activity activity) {
        mType = type;
        mActivity = activity;
    }

    public void setFriend(GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend) {
        setRows(friend == null ? null : friend.top);
    }

    protected void setRows(List<? extends GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> rows) {
        // A null list becomes an empty one, and a non-null list is kept as given.
        mList = rows == null ? new ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank>() : rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank item = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.rank_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.rank_item_num)).setText(String.valueOf(item.rank));
        ImageLoaderHelper.displayAvatar(item.path, (ImageView) convertView.findViewById(R.id.rank_item_avatar));
        ((TextView) convertView.findViewById(R.id.rank_item_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.rank_item_value)).setText(
                formatValue(mActivity, mType, item.values == null ? -1 : item.values.value1));
        return convertView;
    }

    /** A measure's value as the boards show it: fuel L/100km, mileage km, time h/min, speed km/h, score. */
    static String formatValue(Activity activity, String type, double value) {
        // Only negative values mean no data; 0 still formats, for example as "0.0km" in the
        // default case.
        if (value < 0) {
            return "--";
        }
        // A null type takes the default branch and formats as mileage. For example, type "1" with
        // 7.456 gives "7.46L/100km", and type "2" or any unlisted code with 12.34 gives "12.3km".
        switch (type == null ? "" : type) {
            case "1":
                return new DecimalFormat("#0.00").format(value) + "L/100km";
            case "3":
                // The value is cut to a long before TimeUtils splits it. If there is at least one
                // whole hour, the hours-and-minutes string is used; otherwise only the minutes are
                // shown.
                TimeData t = TimeUtils.getTime((long) value);
                return t.getHour() > 0 ? activity.getString(R.string.rank_time_hm, t.getHour(), t.getMinute())
                        : activity.getString(R.string.rank_time_m, t.getMinute());
            case "4":
                return new DecimalFormat("#0.0").format(value) + "km/h";
            case "5":
                return activity.getString(R.string.rank_score, new DecimalFormat("#0.0").format(value));
            default:
                return new DecimalFormat("#0.0").format(value) + "km";
        }
    }
}
