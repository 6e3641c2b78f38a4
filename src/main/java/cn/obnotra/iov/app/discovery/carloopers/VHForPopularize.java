/*
 * A list row that shows a promotion's title, subtitle and image. Tapping the row opens the
 * promotion's URL and reports an ad event. bindData replaces the click listener on every call, so
 * a tap always uses the most recently bound item. showBottomLine separately chooses which of two
 * bottom divider views is visible.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.nio.charset.Charset;

public class VHForPopularize extends RecyclerView.ViewHolder {

    @BindView(R.id.id_title)
    TextView titleTV;
    @BindView(R.id.id_subtitle)
    TextView subTitle;
    @BindView(R.id.icon_popularize)
    RoundedImageView iconView;
    @BindView(R.id.long_line)
    View longLine;
    @BindView(R.id.long_broad_line)
    View longBroadLine;
    /**
     * Used both to open the URL and to report the stats event. It is set once in the constructor.
     */
    private Context mContext;

    public VHForPopularize(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }


    public void bindData(final PopularizeInfo info) {
        if (info == null) {
            return;
        }
        titleTV.setText(info.title);
        subTitle.setText(info.subtitle);
        ImageLoaderHelper.displayAvatar(info.pic, iconView);
        // The listener captures this call's info. Re-binding a recycled holder replaces the
        // listener, so an older item is never opened.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoDataUtils.openUrl(mContext, info.url,"jump_mode_normal");
                // The URL is sent with the event as UTF-8 bytes in Base64 with NO_WRAP, which adds
                // no line breaks. info.url must be non-null here, or getBytes throws after openUrl
                // has already run.
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad2001",
                        android.util.Base64.encodeToString(info.url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));            }
        });
    }

    /**
     * LONG and LONG_BROAD each show their own divider and hide the other. Any other type leaves
     * both dividers as they were.
     */
    public void showBottomLine (CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;

        }

    }
}
