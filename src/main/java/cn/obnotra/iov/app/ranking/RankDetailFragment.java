/*
 * Shows two ranking lists for one metric: a friends list and an overall (peldeno) list, each in
 * its own ListView. Each list has a header view with the user's own rank, rank change and metric
 * value. updateView fills both headers from one result and rebuilds the adapters, so it must run
 * after onCreateView has inflated the headers and bound the lists. setListView then shows one list
 * or the no-data tip. The type string, the last result and the header and footer views live in
 * fields shared by these calls, so repeated updateView calls reuse the headers and replace the
 * footers.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RankDetailFragment extends Fragment{

    @BindView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;
    @BindView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;
    @BindView(R.id.main_layout)
    LinearLayout mMianLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    /**
     * The user's own values in the friends list; value1 is the metric shown in the header and
     * value2 is read only for type "5". Assigned in updateView and read by friendRankShow without
     * a null check.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;//好友榜数据
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.PeldenoValue peldenoValues;//总榜数据
    /**
     * Kept after updateView so friendRank can hand it to the adapter and read its top list.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null; // 好友
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno resultPeldeno; // 总榜
    /**
     * Last result given to updateView; setListView does nothing while this is null.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;

    /**
     * At least one integer digit and exactly one decimal, used for mileage, speed and score; for
     * example 0.25 gives "0.2" under DecimalFormat's default half-even rounding.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two decimals, used only for the fuel value; for example 7.5 gives "7.50".
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    private Activity mActivity;
    private FriendRankingAdapter mFriendRankingAdapter;
    private KatorRankingAdapter mKatorRankingAdapter;
    /**
     * Metric code from updateView; "1" to "5" each pick one header block, and any other value, or
     * null, leaves every block as it was.
     */
    private String mType;
    private View view;
    /**
     * Header views are inflated once per onCreateView and reused by every updateView; footer views
     * are rebuilt on each update and are null when the list has none.
     */
    private View mFriendHeadView;
    private View mKarorHeadView;
    private View mFriendFootView;
    private View mKatorFootView;
    /**
     * Built from the main and data layouts; setListView uses it to show the no-data tip.
     */
    private ViewTipModule mViewTipModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because the header inflation, footer inflation and colour lookups below all
        // need this context.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // Inflated with a null parent, so the root layout params in these files are not applied.
        // They stay in fields because updateView finds child views inside them.
        mFriendHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_title,null);
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title,null);
        // Must follow the inflate, since it fills the four bound fields from this view;
        // mViewTipModule below depends on two of them.
        ButterKnife.bind(this,view);

        // The reload callback is empty, so a retry from the tip view fetches nothing here.
        mViewTipModule = new ViewTipModule(getActivity(), mMianLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
            }
        });
        return view;
    }

    /**
     * Each part of the result is handled only if it is non-null. A null result only updates mType
     * and mResult, and a missing friend or peldeno part leaves that list as drawn before. Calling
     * this before onCreateView fails, because the header fields are still null.
     */
    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result,String type){
        mType = type;
        mResult = result;

        if(result != null){
            if(result.friend != null){
                resultfriend = result.friend;

                // Both lookups use the id rank_title, one in each header, so the friend data below
                // decides whether the title row is shown in both headers.
                LinearLayout rankTitleLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_title);
                LinearLayout rankKatorDataLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_title);
                friendValues = resultfriend.values;

                String friendPath = resultfriend.path;

                ImageView headView = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar);
                ImageView noDataAvatar = (ImageView)mFriendHeadView.findViewById(R.id.user_avatar_no_data);

                // The same avatar goes into the normal and the no-data image views, so the picture
                // is present whichever of them the layout shows.
                ImageLoaderHelper.displayAvatar(friendPath, headView);
                ImageLoaderHelper.displayAvatar(friendPath, noDataAvatar);

                // Both title rows are hidden when the value is negative or the rank is not
                // positive. For example rank 0, or value1 -1, hides them, while rank 4 with value1
                // 12.0 shows them.
                if(friendValues.value1 < 0 || resultfriend.rank <= 0){
                    ViewUtils.gone(rankTitleLayout);
                    ViewUtils.gone(rankKatorDataLayout);
                }else {
                    ViewUtils.visible(rankKatorDataLayout);
                    ViewUtils.visible(rankTitleLayout);
                }
                int currentFriendRanking = resultfriend.rank;
                int currentFriendRankingChange = resultfriend.rankdiff;
                // Header text is set first, then the metric block, and friendRank last attaches
                // the header to the list and sets the adapter.
                setFriendRanking(currentFriendRanking,currentFriendRankingChange);
                friendRankShow();
                friendRank();
            }

            if (result.peldeno != null){
                resultPeldeno = result.peldeno;
                peldenoValues = resultPeldeno.values;

                String katorPath = resultPeldeno.path;
                ImageView katorHeadView = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar);
                ImageView katorNoDataAvatar = (ImageView)mKarorHeadView.findViewById(R.id.user_avatar_no_data);

                ImageLoaderHelper.displayAvatar(katorPath,katorHeadView);
                ImageLoaderHelper.displayAvatar(katorPath,katorNoDataAvatar);

                // Unlike the friend branch, no title-row visibility is decided here.
                int currentPeldenoRanking = resultPeldeno.rank;
                int currentPeldenoRankingChange = resultPeldeno.rankdiff;
                setKatorRanking(currentPeldenoRanking,currentPeldenoRankingChange);
                katorRankShow();
                katorRank();
            }
        }
    }

    /**
     * Rebuilds the friends list. A new adapter is made each call, the old footer is dropped, and a
     * new footer is added only when the top list has entries. The header is attached before
     * setAdapter.
     */
    private void friendRank() {
        mFriendRankingAdapter = new FriendRankingAdapter(mType,mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> friendTop = resultfriend.top;

        // Removing and clearing the previous footer first keeps repeated updateView calls from
        // stacking footers.
        if(mFriendFootView != null){
            friendRankListView.removeFooterView(mFriendFootView);
            mFriendFootView = null;
        }
        if(friendTop != null && friendTop.size() != 0){
            mFriendFootView =  LayoutInflater.from(mActivity).inflate(R.layout.rank_friend_foot_view,null);
            friendRankListView.addFooterView(mFriendFootView);
        }

        // The header is added once, before the first setAdapter; older Android versions reject
        // addHeaderView after an adapter is set.
        if(friendRankListView.getHeaderViewsCount() == 0){
            friendRankListView.addHeaderView(mFriendHeadView);
        }
        friendRankListView.setAdapter(mFriendRankingAdapter);
    }

    /**
     * Follows the same steps as friendRank for the overall list. The null check guards
     * resultPeldeno, which updateView only sets when result.peldeno is present.
     */
    private void katorRank() {
        mKatorRankingAdapter = new KatorRankingAdapter(mType,mActivity);
        mKatorRankingAdapter.setPeldeno(resultPeldeno);
        if(mKatorFootView != null){
            katorRankListView.removeFooterView(mKatorFootView);
            mKatorFootView = null;
        }
        if(resultPeldeno != null){
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> peldenoTop = resultPeldeno.top;
            if(peldenoTop != null && peldenoTop.size() != 0){
                mKatorFootView =  LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_foot_view,null);
                katorRankListView.addFooterView(mKatorFootView);
            }
        }

        if(katorRankListView.getHeaderViewsCount() == 0){
            katorRankListView.addHeaderView(mKarorHeadView);
        }
        katorRankListView.setAdapter(mKatorRankingAdapter);
    }

    /**
     * The rank is shown as a plain integer via string concatenation; for example 12 gives "12".
     */
    void setFriendRanking(int ranking,int rankingChange){
        TextView friendCurrentRankTv = (TextView)mFriendHeadView.findViewById(R.id.current_ranking);
        friendCurrentRankTv.setText("" + ranking);

        setFriendRankingChangeIcon(rankingChange);
    }

    void setKatorRanking(int ranking,int rankingChange){
        TextView katorCurrentRankTv = (TextView)mKarorHeadView.findViewById(R.id.current_ranking);
        katorCurrentRankTv.setText(""+ ranking);
        setKatorRankingChangeIcon(rankingChange);
    }

    /**
     * Colours the change text and picks the arrow by sign, with the number always shown without a
     * sign. For example +3 gives "3" in rank_up with the up arrow, -3 gives "3" in rank_down with
     * the down arrow, and 0 gives "0" in black_33 with the arrow hidden.
     */
    void setFriendRankingChangeIcon(int rankingChange){
        ImageView friendRankingChangeImg = (ImageView)mFriendHeadView.findViewById(R.id.change_img);
        TextView friendRankingChangeTv = (TextView)mFriendHeadView.findViewById(R.id.ranking_change);

        // Re-shown on every call because the zero branch hides it; otherwise an arrow hidden by an
        // earlier zero change would stay hidden after a later rise or drop.
        ViewUtils.visible(friendRankingChangeImg);

        if (rankingChange > 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.rank_up));
            friendRankingChangeTv.setText(rankingChange + "");
            friendRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.rank_down));
            friendRankingChangeTv.setText(Math.abs(rankingChange) + "");
            friendRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            friendRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.black_33));
            friendRankingChangeTv.setText(rankingChange + "");
            ViewUtils.gone(friendRankingChangeImg);
        }
    }

    /**
     * Same rules as setFriendRankingChangeIcon, applied to the overall header.
     */
    void setKatorRankingChangeIcon(int rankingChange){
        ImageView katorRankingChangeImg = (ImageView)mKarorHeadView.findViewById(R.id.change_img);
        TextView katorRankingChangeTv = (TextView)mKarorHeadView.findViewById(R.id.ranking_change);

        ViewUtils.visible(katorRankingChangeImg);

        if (rankingChange > 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.rank_up));
            katorRankingChangeTv.setText(rankingChange + "");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.rank_down));
            katorRankingChangeTv.setText(Math.abs(rankingChange) + "");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            katorRankingChangeTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.black_33));
            katorRankingChangeTv.setText(rankingChange + "");
            ViewUtils.gone(katorRankingChangeImg);
        }
    }


    /**
     * Makes only the block matching mType visible and fills it from friendValues. Blocks are only
     * ever made visible here, never hidden, so a block shown for an earlier type stays visible.
     */
    void friendRankShow(){
        if(mType != null){
            switch (mType) {
                case "2":// 行驶里程
                    LinearLayout mileageLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView)mFriendHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);

                    String mileage = mDecimalFormat1.format(friendValues.value1);
                    mileageTv.setText(mileage);
                    break;
                case "3":// 时间
                    LinearLayout driveTimeLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_time_layout);

                    ViewUtils.visible(driveTimeLayout);
                    TextView rankingH = (TextView)mFriendHeadView.findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView)mFriendHeadView.findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView)mFriendHeadView.findViewById(R.id.rank_time_min);

                    // The fraction of value1 is dropped by the cast before TimeUtils.getTime
                    // splits it into hours and minutes; a null result leaves the time fields
                    // unchanged.
                    long time = (long)friendValues.value1;
                    TimeData data = TimeUtils.getTime(time);
                    if(data != null){
                        int minute = data.getMinute();
                        String min ;
                        // Minutes 0 to 9 are padded to two digits, for example 5 gives "05", while
                        // 10 and above, or negative values, are shown as they are.
                        if(minute <=9 && minute >=0 ){
                            min = "0" + minute;
                        }else {
                            min = minute + "";
                        }
                        int hour = data.getHour();
                        String h = hour+"";
                        // Under one hour the hour number and its label are cleared, so 0 h 7 min
                        // shows only "07"; 2 h 7 min shows "2", the label and "07".
                        if(hour < 1){
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        }else {
                            ViewUtils.visible(rankingH);
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                    }
                    break;

                case "1":// 油耗
                    LinearLayout fuelLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView)mFriendHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);

                    String fuel = mDecimalFormat2.format(friendValues.value1);
                    fuelTv.setText(fuel);
                    break;
                case "4":// 平均速度
                    LinearLayout averageSpeedLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView)mFriendHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);

                    String speed = mDecimalFormat1.format(friendValues.value1);
                    speedTv.setText(speed);
                    break;
                case "5": // 评分
                    LinearLayout friendScoresLayout = (LinearLayout)mFriendHeadView.findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView)mFriendHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView)mFriendHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView)mFriendHeadView.findViewById(R.id.rank_drive_tip);


                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);
                    String score = mDecimalFormat1.format(friendValues.value1);
                    String scoreMileage = mDecimalFormat1.format(friendValues.value2);

                    // A negative value2 is shown as "--" instead of a number; otherwise it uses
                    // one decimal, for example 23.46 gives "23.5".
                    if(friendValues.value2 < 0){
                        scoreMileageTv.setText("--");
                    }else{
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * Same per-type layout as friendRankShow, filled from peldenoValues in the overall header.
     */
    void katorRankShow(){
        if(mType != null) {
            switch (mType) {
                case "2":// 行驶里程
                    LinearLayout mileageLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView)mKarorHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);

                    String mileage = mDecimalFormat1.format(peldenoValues.value1);
                    mileageTv.setText(mileage);
                    break;

                case "3":// 时间
                    LinearLayout driveTimeLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(driveTimeLayout);

                    TextView rankingH = (TextView)mKarorHeadView.findViewById(R.id.rank_time_h);
                    TextView rankingHourTime = (TextView)mKarorHeadView.findViewById(R.id.rank_time_hour);
                    TextView rankingMinTime = (TextView)mKarorHeadView.findViewById(R.id.rank_time_min);

                    // Same hour and minute split and padding as the friends header; for example 0
                    // h 9 min shows only "09".
                    long time = (long)peldenoValues.value1;
                    TimeData data = TimeUtils.getTime(time);
                    if(data != null){
                        int minute = data.getMinute();
                        int hour = data.getHour();
                        String min;
                        if(minute <=9 && minute >=0 ){
                            min = "0" + minute;
                        }else {
                            min = minute + "";
                        }
                        String h = hour+"";
                        if(hour < 1){
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        }else {
                            ViewUtils.visible(rankingH);
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                    }

                    break;

                case "1":// 油耗
                    LinearLayout fuelLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mKarorHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);

                    String fuel = mDecimalFormat2.format(peldenoValues.value1);
                    fuelTv.setText(fuel);
                    break;
                case "4":// 平均速度
                    LinearLayout averageSpeedLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView)mKarorHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);

                    String speed = mDecimalFormat1.format(peldenoValues.value1);
                    speedTv.setText(speed);
                    break;
                case "5": // 评分
                    LinearLayout friendScoresLayout = (LinearLayout)mKarorHeadView.findViewById(R.id.rank_scores_layout);
                    TextView scoreTv = (TextView)mKarorHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView)mKarorHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView)mKarorHeadView.findViewById(R.id.rank_drive_tip);

                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);

                    String score = mDecimalFormat1.format(peldenoValues.value1);
                    String scoreMileage = mDecimalFormat1.format(peldenoValues.value2);

                    // As in the friends header, a negative value2 becomes "--".
                    if(peldenoValues.value2 < 0){
                        scoreMileageTv.setText("--");
                    }else{
                        scoreMileageTv.setText(scoreMileage);
                    }

                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * Chooses which list is visible. If the chosen part has no top entries, or is missing, the
     * no-data tip is shown and both list visibilities are left as they were. Only reads mResult,
     * so it does nothing before the first updateView.
     */
    public void setListView(boolean isFriendRank){
        if(mResult != null){
            if(isFriendRank){// 是否为好友榜
                if(mResult.friend == null || mResult.friend.top == null || mResult.friend.top.size() == 0){
                    mViewTipModule.showNoDataStateWithImgAndText(
                            R.drawable.tip_no_data_cry,
                            getString(R.string.no_recent_data));
                }else {
                    // The other list is hidden first, so only one list is visible after a switch.
                    ViewUtils.gone(katorRankListView);
                    ViewUtils.visible(friendRankListView);
                }
            }else{
                if(mResult.peldeno == null || mResult.peldeno.top == null || mResult.peldeno.top.size() == 0){
                    mViewTipModule.showNoDataStateWithImgAndText(
                            R.drawable.tip_no_data_cry,
                            getString(R.string.no_recent_data));
                }else {
                    ViewUtils.gone(friendRankListView);
                    ViewUtils.visible(katorRankListView);
                }
            }
        }
    }
}
