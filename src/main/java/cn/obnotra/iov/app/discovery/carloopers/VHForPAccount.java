/*
 * A list row that shows one account entry and opens that account's detail screen when tapped. The
 * row shows an avatar, a name with the server's match highlighted, a description, and a type icon
 * and label. The constructor binds the views and installs the click listener once. bindData then
 * stores the id and name that the listener reads, so taps before the first successful bind do
 * nothing.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForPAccount extends RecyclerView.ViewHolder{

    @BindView(R.id.id_avatar)
    CircularImage avatar;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.public_account_type)
    ImageView typeIcon;
    @BindView(R.id.account_type_tv)
    TextView accountTypeTv;
    private Context mContext;
    /**
     * Read only by the click listener. It stays null until bindData receives a non-null item, and
     * the null check in the listener relies on that.
     */
    private String pId;
    private String pName;

    public VHForPAccount(final Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext == null) {
                    return;
                }
                if (pId == null) {
                    return;
                }
                // The cast requires the context passed to the constructor to be a BaseActivity.
                // Any other context throws ClassCastException on tap.
                ActivityNav.publicAccount().startPublicDetailActivity(mContext, pId, pName,((BaseActivity) mContext).getPageInfo());
            }
        });
    }

    public void bindData(String filter,PublicColumResJo data) {
        if (data == null) {
            return;
        }
        pId = data.id;
        pName = data.name;
        ImageLoaderHelper.displayAvatar(data.pic, avatar);
        // An empty or missing name is shown as a single full-width space instead.
        nameTv.setText(MyTextUtils.isEmpty(data.name) ? "　" : data.name);
        signature.setText(data.des);
        SearchUtil.hightLightServerMarch(nameTv,data.name,data.match);
        // data.ptype must be non-null, because a switch on a null String throws
        // NullPointerException. Only "1" and "2" set the avatar, icon and label. Any other value
        // leaves these views as they were, including what an earlier item set on this recycled
        // holder.
        switch (data.ptype) {
            case "1":
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeIcon.setImageResource(R.drawable.public_identify_business);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_business));
                break;
            case "2":
                avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                typeIcon.setImageResource(R.drawable.public_identity_person);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_person));
                break;
            default:
                break;
        }

    }
}
