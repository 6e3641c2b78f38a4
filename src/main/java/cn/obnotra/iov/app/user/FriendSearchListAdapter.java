/*
 * Renders friend search results as rows with an avatar, a name, an optional account line and an
 * added or add label. The adapter keeps its own list of items, which setData replaces wholesale,
 * and it highlights the matched part of a name, mobile number or peldeno number with the keyword
 * given at construction. Rows are recycled, so getView resets the avatar and hides the account
 * line before filling in the current item.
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

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Description：好友搜索结果列表适配器
 */

public class FriendSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own list; items are added to it from the caller's list, so later changes to
     * the caller's list don't show until setData is called again.
     */
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> mData = new ArrayList<>();
    /**
     * Keyword handed to the highlighter for every row; no method shown here changes it after
     * construction.
     */
    private String mSearchString;

    public FriendSearchListAdapter(Context context,
                                   ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data,
                                   String searchString) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mSearchString = searchString;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetFriendSearchListTask.ResJO.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is supplied; a recycled view still holds its
            // previous row's contents, which the steps below overwrite.
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickName = ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView account = ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAdded = ViewHolder.get(convertView, R.id.friend_add_isAdded);

        GetFriendSearchListTask.ResJO.ResultItem data = getItem(position);

        // Cancelling the pending load first keeps a slow image meant for the recycled row's
        // previous item from landing here; the default avatar shows until the new image loads.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(data.path, avatar);
        // Hidden by default and shown again only by cases 2 and 3 when a nickname exists, so a
        // recycled row never keeps an old account line.
        ViewUtils.gone(account);

        // match selects the highlighted field: 1 the nickname, 2 the mobile number, 3 the peldeno
        // number. Any other value shows the nickname without highlighting.
        switch (data.match) {
            case 1:
                ViewUtils.setTextContent(nickName, "", highLightString(data.nickname), "");
                break;

            case 2:
                // With no nickname, the labelled and highlighted mobile number takes the name
                // line; otherwise the name shows plainly and the number goes on the account line.
                if (MyTextUtils.isEmpty(data.nickname)) {
                    ViewUtils.setTextContent(nickName, mContext.getString(R.string
                            .user_friend_phone_number), highLightString(data.mobile), "");
                } else {
                    nickName.setText(data.nickname);
                    ViewUtils.setTextContent(account, mContext.getString(R.string
                            .user_friend_phone_number), highLightString(data.mobile), "");
                    ViewUtils.visible(account);
                }
                break;

            case 3:
                if (MyTextUtils.isEmpty(data.nickname)) {
                    ViewUtils.setTextContent(nickName, mContext
                            .getString(R.string.common_text_peldeno_number) + ":",
                            highLightString(data.peldeno), "");
                } else {
                    nickName.setText(data.nickname);
                    ViewUtils.setTextContent(account, mContext
                            .getString(R.string.common_text_peldeno_number) + ":",
                            highLightString(data.peldeno), "");

                    ViewUtils.visible(account);
                }
                break;

            default:
                nickName.setText(data.nickname);
                break;
        }


        // Only 1 shows the already-added label; 2, which is set when the friend page returns
        // without an add, and any other value show the add label.
        if (data.friend == 1) {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.common_list_prompt_color));
            isAdded.setText(mContext.getString(R.string.user_text_have_add));
        } else {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            isAdded.setText(mContext.getString(R.string.user_text_add));
        }
        return convertView;
    }

    public void setData(ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data) {
        mData.clear();
        // Null or empty input leaves the adapter empty but still notifies, so the list redraws
        // with no rows.
        if (data == null || data.size() ==0) {
            notifyDataSetChanged();
            return;
        }

        mData.addAll(data);
        notifyDataSetChanged();
    }

    private SpannableStringBuilder highLightString(String sourceStr) {
        // Colors the parts of sourceStr that match the search keyword; the result becomes the
        // middle text of the row's name or account line.
        return ViewUtils.highlightString(mSearchString, sourceStr,
                mContext.getResources().getColor(R.color.search_keywords_match_result));
    }


}
