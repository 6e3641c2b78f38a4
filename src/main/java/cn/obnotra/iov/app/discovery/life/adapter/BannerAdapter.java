/*
 * Feeds a ViewPager with one full-size ImageView per entry, mixing native ad items and server
 * banners in one list. setData rebuilds that list and notifies, and getItemPosition makes every
 * page rebuild afterwards. instantiateItem picks the image URL and click handling by the element's
 * class. Pages are tagged with their position so destroyItem can find and remove them.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdEventListener;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<Object> mData = new ArrayList<>();

    public void setData(List<GetLifeListTask.ResJO.Banner> data, List<AdHubData> adHubDatas) {
        mData.clear();
        if (adHubDatas != null) {
            mData.addAll(adHubDatas);
        }

        // With ads present, the first banner goes right after the first ad and the other banners
        // follow all the ads: ads [A1, A2] and banners [B1, B2] give [A1, B1, A2, B2]. Without
        // ads, the banners keep their own order.
        if (data != null && !data.isEmpty()) {
            // 把Banner的第一张图片放在第二张位置显示
            if (mData.isEmpty()) {
                mData.addAll(data);
            } else {
                // The list is copied so that removing its first element leaves the caller's list
                // untouched.
                List<GetLifeListTask.ResJO.Banner> tmpBanners = new ArrayList<>(data);
                mData.add(1, tmpBanners.get(0));
                tmpBanners.remove(0);
                mData.addAll(tmpBanners);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the ImageView itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the page by the Integer tag set in instantiateItem. Tags are matched with equals,
        // so the boxed position matches.
        container.removeView(container.findViewWithTag(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();

        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setTag(Integer.valueOf(position));

        // An element of any other class leaves the URL empty and gets no click handling.
        String url = "";

        Object data = mData.get(position);
        if (AdHubData.class.isInstance(data)) {
            NativeAdResponse response = ((AdHubData)data).response;
            url = ((AdHubData)data).getImageUrl();
            // Registers the view for the ad library's tracking; both callbacks do nothing here.
            NativeAdUtil.registerTracking(response, iv, new NativeAdEventListener() {
                @Override
                public void onAdWasClicked() {

                }

                @Override
                public void onAdWillLeaveApplication() {

                }
            });
        } else if (GetLifeListTask.ResJO.Banner.class.isInstance(data)) {
            final GetLifeListTask.ResJO.Banner banner = (GetLifeListTask.ResJO.Banner)data;
            url = banner.imgpath;
            iv.setOnClickListener(v -> {
                String jumpUrl = banner.jumpurl;
                if (MyTextUtils.isNotBlank(jumpUrl)) {
                    PeldenoDataUtils.openUrl(context, jumpUrl, "jump_mode_normal");
                    // Reports the click with the jump URL encoded as UTF-8 and then Base64 without
                    // line breaks. A blank jump URL does nothing.
                    PeldenoStatsCommonAgent.onADEvent(context, "ad2001",
                            Base64.encodeToString(jumpUrl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                }
            });
        }

        ImageLoaderHelper.displayImage(url, iv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        container.addView(iv, 0);
        return iv;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so reordered data never shows on stale pages.
        return POSITION_NONE;
    }
}
