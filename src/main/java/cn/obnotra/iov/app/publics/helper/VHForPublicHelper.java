/*
 * Holds one row of a public-account list for a `RecyclerView`. Its views are looked up once in the
 * constructor. `bindData` fills them from a result item and makes the row open the message list
 * for that item's public id. Each bind first hides the count badge and the two header overlays and
 * makes the picture oval, so a recycled holder does not carry over those parts of the previous
 * row.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicHelper extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    private final View mItemView;

    private final RoundedImageView mPicV;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;
    private final TextView mPicCountV;

    public VHForPublicHelper(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;
        mItemView = itemView;
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
    }

    /**
     * `T` is inferred from the field being assigned, so each lookup must match the declared widget
     * type.
     */
    private <T extends View> T findById(int viewId) {
        return MyViewUtils.findById(mItemView, viewId);
    }

    public void bindData(final GetPublicHelperMessageInfoListTask.ResJO.ResultItem data) {
        // Reset runs before the null check, so even a null item clears the badge and overlays.
        ViewUtils.gone(mPicCountV,mGrayV,mGifV);
        mPicV.setOval(true);
        // A null item leaves the name, time, content, image and click listener from the previous
        // bind unchanged.
        if (data == null) {
            return;
        }
        // The default avatar is set first, so it stays visible unless `displayAvatar` replaces it.
        mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(data.path,mPicV);
        // The badge appears only for a count above zero; zero keeps it hidden from the reset
        // above.
        if (data.unreadMessageCount > 0) {
            mPicCountV.setText(String.valueOf(data.unreadMessageCount));
            ViewUtils.visible(mPicCountV);
        }

        mNameTv.setText(mActivity.getString(R.string.come_from) + data.publicname);

        mTimeTv.setText(data.getTimeDisplayString());

        CharSequence content = data.getLastMsgDisplayString();
        // Link detaching is applied only to non-blank content; blank content is set as is.
        if (MyTextUtils.isNotBlank(content)) {
            content = AutoLinkUtils.detachLink(content.toString(), false);
        }
        mContentTv.setText(content);
        // The listener is replaced on every bind and captures this bind's `data`, so a tap opens
        // the list for the item currently shown.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.publicAccount().startPublicMessageListActivity(
                        mActivity, data.publicid, mActivity.getPageInfo());
            }
        });
    }


}
