/*
 * Serves a fixed list of three rows from two parallel arrays, titles and icons, which must stay
 * the same length and order. A row tap dismisses the popup before starting its page, so the popup
 * is gone when the new screen opens. The row position picks both the statistics value and the
 * page.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * Rows of the "+" menu on the home title: add a friend, scan a QR code, add a car. A tap closes the
 * popup and opens the chosen page.
 */
public class MorePopAdapter extends BaseAdapter {

    /**
     * Index i of TITLES and ICONS describes row i; onItemClick maps 0 and 1 to fixed pages and
     * every higher index to adding a car.
     */
    private static final int[] TITLES = {R.string.home_more_add_friend, R.string.home_more_scan,
            R.string.home_more_add_car};
    private static final int[] ICONS = {R.drawable.home_more_add_friend, R.drawable.home_more_scan,
            R.drawable.home_more_add_car};

    /**
     * Must be an Activity in practice, since onItemClick starts pages with it.
     */
    private final Context mActivity;
    private final ListPopupWindow mPopup;
    private final LayoutInflater mInflater;

    public MorePopAdapter(Context activity, ListPopupWindow popup) {
        mActivity = activity;
        mPopup = popup;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Integer getItem(int position) {
        // Returns the title's string resource id, not its text.
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused when given, so the listener is set again on every bind to capture the
        // current position, replacing the old one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_more_pop_item, parent, false);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.more_pop_icon);
        TextView text = ViewHolder.get(convertView, R.id.more_pop_text);
        icon.setImageResource(ICONS[position]);
        text.setText(TITLES[position]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                onItemClick(position);
            }
        });
        return convertView;
    }

    private void onItemClick(int position) {
        Activity activity = (Activity) mActivity;
        // Page info comes only from a BaseActivity; from any other activity the pages get null.
        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
        // The statistics value is the 1-based row, e.g. "2" for scan.
        PeldenoStatsCommonAgent.onEvent(activity, "1100001003", String.valueOf(position + 1));
        switch (position) {
            case 0:
                ActivityNav.user().startAddFriend(activity, pageInfo, false);
                break;
            case 1:
                ActivityNav.qrcode().startScanQRCodePage(activity, pageInfo);
                break;
            default:
                ActivityNav.car().startAddCar(activity, pageInfo);
                break;
        }
    }
}
