/*
 * Renders a card with two recommended entries and an optional sign-in row, and opens their links
 * when tapped. bindData stores the entity's recommend list and sign-in URL in fields, then shows
 * or hides the card and its parts. The click handler reads those same fields later, so a tap acts
 * on the most recently bound entity. Clicks reach onClick through RecommendHolder_ViewBinding,
 * which wires the three layouts.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.recommend_1_title_tv)
    TextView mRcmd1TitleTv;
    @BindView(R.id.recommend_1_subtitle_tv)
    TextView mRcmd1SubtitleTv;
    @BindView(R.id.recommend_2_title_tv)
    TextView mRcmd2TitleTv;
    @BindView(R.id.recommend_2_subtitle_tv)
    TextView mRcmd2SubtitleTv;
    @BindView(android.support.v4.R.id.right_icon)
    ImageView mRightIcon;
    @BindView(R.id.left_icon)
    ImageView mLeftIcon;

    @BindView(R.id.recommend_1_layout)
    LinearLayout mRecommend1Layout;
    @BindView(R.id.recommend_2_layout)
    LinearLayout mRecommend2Layout;
    @BindView(R.id.sign_in_layout)
    LinearLayout mSignInLayout;

    /**
     * The last bound recommend list, read by onClick, so it must match what bindData displayed.
     */
    private List<GetLifeListTask.ResJO.Recommend> mRecommends;

    private Context mContext;
    private String mSignUrl;

    public RecommendHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Cached for opening URLs and recording stats events from onClick.
        mContext = itemView.getContext();
    }

    public void bindData(RecommendEntity recommendEntity) {
        if (recommendEntity != null) {
            // Both icons are reset to the default before any image load, so a recycled holder does
            // not keep the previous item's pictures while new ones load or when the entries are
            // hidden.
            mRightIcon.setImageResource(R.drawable.def_life_icon);
            mLeftIcon.setImageResource(R.drawable.def_life_icon);
            mRecommends = recommendEntity.recommends;
            mSignUrl = recommendEntity.signUrl;

            // An empty entity hides the whole card and skips the remaining view updates, although
            // the stored list and URL have already been replaced.
            if (recommendEntity.isEmpty()) {
                ViewUtils.gone(mRootLayout);
            } else {
                ViewUtils.visible(mRootLayout);
                // Exactly two entries fill both slots. A null list, or one with one or three
                // entries, hides both slots instead.
                if (mRecommends != null && mRecommends.size() == 2) {
                    mRcmd1TitleTv.setText(mRecommends.get(0).name);
                    mRcmd1SubtitleTv.setText(mRecommends.get(0).des);

                    mRcmd2TitleTv.setText(mRecommends.get(1).name);
                    mRcmd2SubtitleTv.setText(mRecommends.get(1).des);

                    ViewUtils.visible(mRecommend1Layout, mRecommend2Layout);

                    // Entry 0 always goes to the left icon and entry 1 to the right.
                    ImageLoaderHelper.displayAvatar(mRecommends.get(0).picurl, mLeftIcon);
                    ImageLoaderHelper.displayAvatar(mRecommends.get(1).picurl, mRightIcon);

                } else {
                    ViewUtils.gone(mRecommend1Layout, mRecommend2Layout);
                }

                // The sign-in row depends only on the URL, whether or not the two entries are
                // shown.
                if (MyTextUtils.isNotEmpty(recommendEntity.signUrl)) {
                    ViewUtils.visible(mSignInLayout);
                } else {
                    ViewUtils.gone(mSignInLayout);
                }

            }

        }
    }


    /**
     * Each branch depends on a prior bindData. With nothing bound, the null and empty checks make
     * taps do nothing.
     */
    @OnClick({R.id.recommend_1_layout, R.id.recommend_2_layout, R.id.sign_in_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_1_layout:
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    // Opens the first entry's URL in normal jump mode and records a stats event
                    // tied to this slot.
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(0).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001004");
                }
                break;
            case R.id.recommend_2_layout:
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(1).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001005");
                }
                break;
            case R.id.sign_in_layout:
                // Tapping sign-in opens the stored URL but records no stats event.
                if (MyTextUtils.isNotEmpty(mSignUrl)) {
                    PeldenoDataUtils.openUrl(mContext, mSignUrl, "jump_mode_normal");
                }
                break;
            default:
                break;
        }
    }


}
