/*
 * Adapter for a two-entry popup menu that opens the download cache screen and the favourites
 * screen. functions and imgResId are parallel arrays indexed by position, and getCount uses only
 * functions, so the two arrays must keep the same length. Each row's click handler logs a
 * statistics event, starts the matching screen and then dismisses the popup window.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class KplayMinePopAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * The labels are resolved once, from the application context, when the adapter is created.
	 */
	private String[] functions = { AppHelper.getInstance().getContext().getString(R.string.common_text_title_mine_cache), AppHelper.getInstance().getContext().getString(R.string.common_text_title_mine_collect)};
	private int[] imgResId = { R.drawable.kplay_mine_cache_selector, R.drawable.kplay_mine_collection_selector};
	private LayoutInflater inflater = null;
	private ListPopupWindow window;
	public KplayMinePopAdapter(Activity activity, ListPopupWindow window) {
		mActivity = activity;
		this.window = window;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return functions.length;
	}

	@Override
	public String getItem(int position) {
		return functions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when no recycled view is supplied; otherwise the existing
			// row is refilled.
			convertView = inflater.inflate(R.layout.kplay_mine_popwin_item, null);
		}
		RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.kplay_mine_layout);
		ImageView functionImg = (ImageView) ViewHolder.get(convertView, R.id.kplay_mine_item_img);
		TextView functionTv = (TextView) ViewHolder.get(convertView, R.id.kplay_mine_item_tv);
		functionImg.setImageResource(imgResId[position]);
		functionTv.setText(getItem(position));
		// A new listener is attached on every bind, and it captures this row's position.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (position) {
					case 0:
						PeldenoStatsCommonAgent.onEvent(mActivity, "20070312");
						// The host activity must be a BaseActivity, or this cast throws.
						ActivityNav.kPlay().startKPlayDownload(mActivity, ((BaseActivity) mActivity).getPageInfo());
						// The extra ad event is sent only when the popup is hosted by the
						// collection list, which supplies the channel id.
						if(mActivity instanceof KPlayCollectListActivity){
							KPlayCollectListActivity activity = (KPlayCollectListActivity)mActivity;
							PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3001", activity.getChannelId());
						}
						break;
					case 1:
						PeldenoStatsCommonAgent.onEvent(mActivity, "20070313");
						ActivityNav.kPlay().startKplayMyFavourite(mActivity);
						break;
					default:
						break;
				}
				// The window may be null, in which case the popup is simply not dismissed.
				if (window != null) {
					window.dismiss();
				}
			}
		});
		return convertView;
	}
}
