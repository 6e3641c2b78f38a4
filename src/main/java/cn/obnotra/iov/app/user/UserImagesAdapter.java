/*
 * Holds album pictures, plus at most one trailing entry of type 2 that stands for the add cell.
 * refreshAddCell restores that shape after every change, and pictureCount gives the number of real
 * pictures. add, update, delete and move therefore act only on indexes in front of the add cell.
 * Clicks report the current adapter position to the listener, and the caller maps it back with
 * getItem.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Album grid of a user (groupId null) or a group: up to eight pictures, the first one the avatar
 * or cover. When editable, an "add" cell follows the pictures while there are fewer than eight.
 */
public class UserImagesAdapter extends RecyclerView.Adapter<UserImagesAdapter.Holder> {

    public static final int MAX_IMAGES = 8;

    private final Context mContext;
    private final String mGroupId;
    private final ArrayList<UserImagesInfo> mList = new ArrayList<>();
    private boolean mEditable;
    private RecyclerItemClickListener mListener;

    public UserImagesAdapter(Context context, String groupId) {
        mContext = context;
        mGroupId = groupId;
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<UserImagesInfo> list, boolean editable) {
        mEditable = editable;
        mList.clear();
        if (list != null) {
            for (UserImagesInfo info : list) {
                // Incoming type-2 entries are dropped so that only this adapter places the add
                // cell, and pictures past the eighth are cut. Example: ten pictures keep the first
                // eight, with no add cell even when editable.
                if (info != null && info.type != 2 && mList.size() < MAX_IMAGES) {
                    mList.add(info);
                }
            }
        }
        refreshAddCell();
    }

    /** The add cell ends the list when editable and there is room. */
    private void refreshAddCell() {
        // Any existing add cell is removed first so it is never doubled, then added again only
        // while editable and below eight. Example: seven pictures give 8 items; after add() there
        // are 8 pictures and no add cell.
        if (!mList.isEmpty() && mList.get(mList.size() - 1).type == 2) {
            mList.remove(mList.size() - 1);
        }
        if (mEditable && mList.size() < MAX_IMAGES) {
            UserImagesInfo add = new UserImagesInfo();
            add.type = 2;
            // A non-null group id marks the add cell as belonging to a group album.
            add.isGroup = mGroupId != null;
            mList.add(add);
        }
        notifyDataSetChanged();
    }

    private int pictureCount() {
        // Example: [p, p, add] gives 2, and [p, p] also gives 2.
        return !mList.isEmpty() && mList.get(mList.size() - 1).type == 2 ? mList.size() - 1 : mList.size();
    }

    public UserImagesInfo getItem(int position) {
        return mList.get(position);
    }

    public void add(UserImagesInfo info) {
        // Inserting at pictureCount() puts the new picture just before the add cell.
        mList.add(pictureCount(), info);
        refreshAddCell();
    }

    public void update(int index, String url) {
        if (index >= 0 && index < pictureCount()) {
            mList.get(index).album_url = url;
            notifyItemChanged(index);
        }
    }

    public void delete(int index) {
        if (index >= 0 && index < pictureCount()) {
            mList.remove(index);
            // After a removal, the picture now first is flagged as head, so deleting the avatar
            // passes that role on.
            if (pictureCount() > 0) {
                mList.get(0).is_head = true;
            }
            refreshAddCell();
        }
    }

    /** Makes the picture at index the first one (the avatar or cover). */
    public void move(int index) {
        // Index 0 is already first and is ignored; the old head is unflagged before the chosen
        // picture moves to the front.
        if (index > 0 && index < pictureCount()) {
            UserImagesInfo info = mList.remove(index);
            mList.get(0).is_head = false;
            info.is_head = true;
            mList.add(0, info);
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_user_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        UserImagesInfo info = mList.get(position);
        // The head tag shows only on a type-1 picture flagged as head, never on the add cell or a
        // placeholder.
        holder.mHeadTag.setVisibility(info.type == 1 && info.is_head && !info.isPlaceholder ? View.VISIBLE : View.GONE);
        if (info.type == 2) {
            holder.mImageView.setImageResource(R.drawable.user_image_add);
        } else if (info.isPlaceholder) {
            // A placeholder shows the default group or user avatar, chosen by whether a group id
            // was given.
            holder.mImageView.setImageResource(mGroupId != null ? R.drawable.icon_def_group_avatar
                    : R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayImage(info.album_url, holder.mImageView, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so after items move the listener gets the
                // current index; a holder already removed (NO_POSITION) is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onRecyclerItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final View mHeadTag;

        Holder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.user_image_iv);
            mHeadTag = itemView.findViewById(R.id.user_image_head_tag);
        }
    }
}
