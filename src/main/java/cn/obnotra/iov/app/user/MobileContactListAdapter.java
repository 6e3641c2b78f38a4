/*
 * Draws each contact row: avatar, name or phone with the search key highlighted, an optional
 * account line and an add or invite label. The adapter reads the list object its caller passes in,
 * so the caller changes that list and then calls setSearchKey, which triggers the redraw.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MobileContactListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The caller's own list instance, which the caller refills and sorts.
	 */
	private ArrayList<MobileContact> mData;
	private LayoutInflater inflater;
	private String mSearchKey;

	public MobileContactListAdapter(Context context, ArrayList<MobileContact> data) {
		mContext = context;
		mData = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MobileContact getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; ViewHolder.get looks up child views within the row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
		}
		ImageView avatar = (ImageView) ViewHolder.get(convertView, R.id.friend_add_avatar);
		TextView nickName = (TextView) ViewHolder.get(convertView, R.id.friend_add_nickName);
		TextView account = (TextView) ViewHolder.get(convertView, R.id.friend_add_account);
		TextView isAdded = (TextView) ViewHolder.get(convertView, R.id.friend_add_isAdded);

		MobileContact result = getItem(position);
		String name = result.getContactName();
		String phone = result.getContactPhone();
		String peldeno = result.getContactPeldeno();

		// Cancelling the pending load and resetting the placeholder keeps a recycled row from
		// showing the previous contact's avatar.
		ImageLoaderHelper.cancelDisplayTask(avatar);
		avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
		ImageLoaderHelper.displayAvatar(result.getAvatarPath(), avatar);

		String content;
		// A contact without a name is shown by phone number, and the highlight then applies to the
		// number.
		if (!MyTextUtils.isEmpty(name)) {
			content = name;
		} else {
			content = phone;
		}

		SpannableStringBuilder contentSpannable = ViewUtils.highlightString(mSearchKey, content,
				mContext.getResources().getColor(R.color.search_keywords_match_result));
		nickName.setText(contentSpannable);
		account.setText(peldeno);
		
		// Hiding the account line when it is empty keeps blank space out of the row.
		if (MyTextUtils.isEmpty(peldeno)) {
			ViewUtils.gone(account);
		}else{
			ViewUtils.visible(account);
		}

		// Registered users get a yellow add label; other contacts get a blue invite label.
		if (result.isPeldenoUser()) {
			isAdded.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
			isAdded.setText(mContext.getString(R.string.friend_request_add));
		} else {
			isAdded.setTextColor(mContext.getResources().getColor(R.color.blue_5296ff));
			isAdded.setText(mContext.getString(R.string.common_text_title_invite));
		}
		return convertView;
	}
	
	/**
	 * Sets the highlighted text and redraws every row; it is this class's only refresh trigger.
	 */
	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
		notifyDataSetChanged();
	}
}
