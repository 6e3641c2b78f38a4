/*
 * Holds its own copy of the search matches, which setData replaces as a whole, and binds each
 * ContactForSearch to the public_account_list_item layout through Holder. A tap opens the public
 * chat only when the match has a group id. When not showing all results, the tap then finishes the
 * hosting activity and posts FinishChooseFriendActivityEvent on the global bus, so screens
 * listening for it can close too. The activity passed in must be a BaseActivity, because the click
 * casts it to get its page info.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Followed public accounts matching the search; a row opens the chat with the account (and, while
 * choosing a chat, closes the choosing screens).
 */
public class PublicAccountListSearchAdapter extends RecyclerView.Adapter<PublicAccountListSearchAdapter.Holder> {

    private final Activity mActivity;
    private final ArrayList<ContactForSearch> mData = new ArrayList<>();
    /**
     * Read when a row is tapped, not when it is bound, so a later setData changes what rows that
     * are already bound do.
     */
    private boolean isShowAllPeldeno;

    public PublicAccountListSearchAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(ArrayList<ContactForSearch> data, String searchContent, boolean showAllPeldeno) {
        // The matches are copied into mData, so a null data just empties the adapter, and later
        // changes to the caller's list show only after the next setData.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        isShowAllPeldeno = showAllPeldeno;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.public_account_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener captures this row's match; rebinding a recycled holder
        // replaces the listener along with the match.
        final ContactForSearch data = mData.get(position);
        holder.avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(data.avatarPath, holder.avatar);
        holder.name.setText(data.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match without a group id has no chat to open, so tapping it does nothing.
                if (MyTextUtils.isNotEmpty(data.groupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(mActivity, data.id, data.groupId, data.name,
                            ((BaseActivity) mActivity).getPageInfo());
                    // Example: from a chooser (showAllPeldeno false), the chat opens and then this
                    // screen and the choose-friend screens close; in the full result list, the
                    // screen stays.
                    if (!isShowAllPeldeno) {
                        mActivity.finish();
                        EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.public_account_item_avatar);
            name = (TextView) itemView.findViewById(R.id.public_account_item_name);
        }
    }
}
