/*
 * Adapts a list of circle members for a sectioned list and lets the user delete members in edit
 * mode. getView fills each recycled row from getItem. Car members (mtype "2") get the car avatar,
 * an enterprise flag when CarInfo reports one, and their owner's name, found by mid in the same
 * list. Other members get the user avatar. Rows that end a section, and the last row, show a long
 * divider. In edit mode each row's delete icon opens a confirmation and calls delCircleMember; on
 * success it reports position, type and mid through DropResult so the caller can update the list.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMembersListAdapter extends BaseAdapter {
    private Context mContext;
    private BlockDialog mBlockDialog;

    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sMembers;
    private String mUserId;
    private String mCircleId;
    private LayoutInflater inflater;
    private boolean mIsEdit = false;
    /**
     * Positions of rows that end a section; getView draws a long divider under these rows instead
     * of a short one.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();
    private DropResult mDropResult;

    /**
     * Called only after the server accepts a deletion, with the row position, the numeric member
     * type and the member id.
     */
    public interface DropResult {
        public void success(int position, int type, String mid);
    }

    public CircleMembersListAdapter(Context mContext, String mUserId, String circleId, DropResult dropResult, ArrayList<Integer> mSectionLastItemPositions, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mMemberList) {
        this.mContext = mContext;
        this.sMembers = mMemberList;
        this.mUserId = mUserId;
        mCircleId = circleId;
        mDropResult = dropResult;
        if (mSectionLastItemPositions != null) {
            // The positions are copied into the adapter's own list, so later changes to the
            // caller's list don't move the dividers; a null list leaves it empty.
            this.mSectionLastItemPositions.addAll(mSectionLastItemPositions);
        }
        inflater = LayoutInflater.from(mContext);
        mBlockDialog = new BlockDialog(mContext);
    }

    public void setDataList(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> list, ArrayList<Integer> mSectionLastItemPositions) {
        // A null positions list keeps the previous section ends while the members are replaced.
        this.sMembers = list;
        if (mSectionLastItemPositions != null) {
            this.mSectionLastItemPositions.clear();
            this.mSectionLastItemPositions.addAll(mSectionLastItemPositions);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the delete icon on every row; notifyDataSetChanged redraws the visible rows so the
     * change shows at once.
     */
    public void setArguments(boolean isEdite) {
        this.mIsEdit = isEdite;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sMembers == null ? 0 : sMembers.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        // Returns null only when no list is set; getCount is 0 then, so the list asks for no rows.
        return sMembers == null ? null : sMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_member_item, parent, false);
        }

        CircularImage mCircularImage = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView mCircleMemberPublicFlag = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        ImageView mImageView = ViewHolder.get(convertView, R.id.del_member);
        TextView mCircleMemberNickname = ViewHolder.get(convertView, R.id.circle_member_nickname);
        TextView mCircleMemberNicknameExt = ViewHolder.get(convertView, R.id.circle_member_nickname_ext);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        // Rows are recycled, so optional views are hidden first and shown again only by the
        // branches that need them.
        ViewUtils.gone(mImageView, mCircleMemberPublicFlag, mCircleMemberNicknameExt);

        GetGroupInfoAndMemberTask.ResJO.Member groupMember = getItem(position);
        if (mIsEdit) {
            ViewUtils.visible(mImageView);
        } else {
            ViewUtils.gone(mImageView);
        }
        //先判断是否是车
        if ("2".equals(groupMember.mtype)) {
            mCircularImage.setImageResource(R.drawable.icon_def_avatar_car);
            // The enterprise flag is shown only for car members whose device type CarInfo reports
            // as enterprise.
            if (CarInfo.isCarDeviceTypeEnterprise(groupMember.dtype)) {
                ViewUtils.visible(mCircleMemberPublicFlag);
            }

            ViewUtils.visible(mCircleMemberNicknameExt);
            String displyName = "";
            // Example: if the owner mid matches a member whose getCarOwnerName gives "X", the row
            // shows "（X）" beside the nickname; with no match the extra text stays blank.
            if (MyTextUtils.isNotEmpty(getCarOwnerDisplayName(groupMember.owner))) {
                displyName = "（" + getCarOwnerDisplayName(groupMember.owner) + "）";
            }
            mCircleMemberNicknameExt.setText(displyName);
        } else {
            mCircularImage.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ViewUtils.gone(mCircleMemberPublicFlag, mCircleMemberNicknameExt);
        }
        ImageLoaderHelper.displayAvatar(
                groupMember.path,
                mCircularImage);

        mCircleMemberNickname.setText(groupMember.getDisplayName());

        // Example: with section ends [2, 5] and 8 members, rows 2, 5 and 7 get the long line and
        // every other row gets the short one.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        } else {
            ViewUtils.gone(mLongLine);
            ViewUtils.visible(mShortLine);
        }
        // A fresh listener on each bind ties the icon to this row's position and member, replacing
        // the one left from the row's previous use.
        mImageView.setOnClickListener(new DropClickListener(position, groupMember.mtype, groupMember.mid));

        return convertView;
    }

    /**
     * Scans the current members in order for the one whose mid equals the given id. Returns an
     * empty string when the list is null or empty, or when nothing matches.
     */
    public String getCarOwnerDisplayName(String mid) {
        if (sMembers != null && sMembers.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member resJO : sMembers) {
                if (mid.equals(resJO.mid)) {
                    return resJO.getCarOwnerName();
                }
            }
        }
        return "";
    }

    private class DropClickListener implements View.OnClickListener {

        private int position;
        private int typeMember;
        private String mid;

        public DropClickListener(int position, String typeMember, String mid) {
            this.position = position;
            this.mid = mid;
            try {
                // If mtype isn't a number, the error is printed, typeMember stays 0, and 0 is what
                // gets passed on.
                this.typeMember = Integer.parseInt(typeMember);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // A member whose mid equals the adapter's user id can't be removed; tapping only shows
            // a toast.
            if (mUserId.equals(mid)) {
                ToastUtils.show(mContext, mContext.getString(R.string.can_not_delete_self));
            } else {
                DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip),
                        mContext.getString(R.string.ensure_delete_circle_member),
                        mContext.getString(R.string.confirm),
                        mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    // The block dialog stays up until onSuccess, onFailure or
                                    // onError dismisses it.
                                    mBlockDialog.show();
                                    MyAppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO> sAppServerTaskCallback = new MyAppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO>() {
                                        @Override
                                        public void onSuccess(DelCircleMemberTask.QueryParams queryParams,
                                                              DelCircleMemberTask.ReqBodyJO delCircleMemberReqBody,
                                                              AppServerResJO delCircleMemberResJO) {
                                            mBlockDialog.dismiss();
                                            // position is the one captured when the row was bound.
                                            mDropResult.success(position, typeMember, mid);
                                        }

                                        @Override
                                        public void onFailure(DelCircleMemberTask.QueryParams queryParams,
                                                              DelCircleMemberTask.ReqBodyJO delCircleMemberReqBody,
                                                              AppServerResJO delCircleMemberResJO) {
                                            mBlockDialog.dismiss();
                                            ToastUtils.showFailure(mContext, delCircleMemberResJO);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            mBlockDialog.dismiss();
                                            ToastUtils.showError(mContext);
                                        }

                                        @Override
                                        public boolean acceptResp() {
                                            return !((BaseActivity) mContext).isDestroyedCompat();
                                        }
                                    };
                                    // The result comes back through sAppServerTaskCallback, which
                                    // is the only place the block dialog is closed.
                                    ChatWebService.getInstance().delCircleMember(true,
                                            mCircleId,
                                            mid,
                                            typeMember,
                                            sAppServerTaskCallback);
                                }
                                // The confirmation closes on either button; cancel does nothing
                                // else.
                                dialog.dismiss();
                            }
                        });
            }
        }
    }
}
