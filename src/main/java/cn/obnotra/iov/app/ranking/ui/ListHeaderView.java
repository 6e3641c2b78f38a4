/*
 * Builds the header of a PK detail list: on construction it inflates a fixed layout into itself,
 * binds the child views through ButterKnife, then fills them once from a CntCarReceivePkResult.
 * The result's two actors, defier and champion, fill the participant and sponsor columns with
 * carpath and manpath images, car names and an enterprise badge. The result's type picks one of
 * five comparison blocks, and winner picks one outcome marker. The metric setters format each
 * value and shrink the text size as the formatted string grows. The host can later hide the
 * empty-history block.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceivePkResult;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;

public class ListHeaderView extends LinearLayout {

    /**
     * These are the values of mPkResult.winner matched in updateView; any other value shows no
     * outcome marker.
     */
    private static final int VALUE_PK_WIN = 1;
    private static final int VALUE_PK_FAILURE = 2;
    private static final int VALUE_PK_DRAW = 3;

    @BindView(R.id.pk_participant_car_avatar)
    ImageView mParticipantCarAvatar;
    @BindView(R.id.car_device_type_enterprise_img1)
    ImageView mParticipantCarTypeImg;

    @BindView(R.id.pk_participant_avatar)
    ImageView mParticipantAvatar;
    @BindView(R.id.pk_participant_car_name)
    TextView mParticipantCarName;

    @BindView(R.id.pk_sponsor_car_avatar)
    ImageView mSponsorCarAvatar;
    @BindView(R.id.car_device_type_enterprise_img2)
    ImageView mSponsorCarTypeImg;
    @BindView(R.id.pk_sponsor_avatar)
    ImageView mSponsorAvatar;

    @BindView(R.id.pk_sponsor_car_name)
    TextView mSponsorCarName;

    @BindView(R.id.pk_launch_time_tv)
    TextView mPKTimeTv;

    @BindView(R.id.pk_detail_win_img)
    View mPKWinImg;

    @BindView(R.id.pk_detail_failure_img)
    View mPKFailureImg;

    @BindView(R.id.pk_detail_draw_img)
    View mPKDrawImg;
    private Activity mActivity;
    private CntCarReceivePkResult mPkResult;
    /**
     * "#0.0" gives one decimal place for mileage, speed and comfort score, and "#0.00" gives two
     * for the fuel figure. Neither pattern groups digits, so the string length grows only with the
     * integer digits, which the size tables below rely on.
     */
    private DecimalFormat mDecimalFormat1=new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2=new DecimalFormat("#0.00");

    /**
     * The context must be a PKDetailActivity, or the cast throws ClassCastException before
     * anything is inflated. A null pkResult is accepted and leaves every view as the layout
     * defines it.
     */
    public ListHeaderView(Context context, CntCarReceivePkResult pkResult) {
        super(context);
        mActivity = (PKDetailActivity) context;
        mPkResult = pkResult;
        setContentView();
    }

    private void setContentView() {
        final LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned view is this, so binding searches the header itself. Binding must come before
        // updateView, or every bound field would still be null.
        View view = inflater.inflate(R.layout.pk_detail_header_layout, this, true);
        ButterKnife.bind(this, view);
        updateView();

    }

    /**
     * Runs once, from the constructor, and only makes views visible, never hiding them, so the
     * starting visibility of badges, comparison blocks and outcome markers is whatever the layout
     * gives them.
     */
    private void updateView() {
        if (null == mPkResult) {
            return;
        }
        final String date = TimeUtils.getYYYYMMDD(mPkResult.time);
        final String hour = TimeUtils.getHHMM(mPkResult.time);
        // Date and time come from the same time value and share one view on two lines.
        mPKTimeTv.setText(date + "\n" + hour);

        final CntCarReceivePkResult.Actor participantData = mPkResult.defier;
        final CntCarReceivePkResult.Actor sponsorData = mPkResult.champion;
        // If either actor is missing, only the time is shown; avatars, names, metrics and the
        // outcome marker are left untouched.
        if (null == participantData) {
            return;
        }
        if (null == sponsorData) {
            return;
        }
        ImageLoaderHelper.displayAvatar(participantData.carpath,
                mParticipantCarAvatar);
        // The badge for each column appears only when CarInfo classifies that actor's dtype as
        // enterprise; otherwise it keeps its layout visibility.
        if (CarInfo.isCarDeviceTypeEnterprise(participantData.dtype)) {
            ViewUtils.visible(mParticipantCarTypeImg);
        }

        ImageLoaderHelper.displayAvatar(sponsorData.carpath, mSponsorCarAvatar);
        if (CarInfo.isCarDeviceTypeEnterprise(sponsorData.dtype)) {
            ViewUtils.visible(mSponsorCarTypeImg);
        }

        ImageLoaderHelper.displayAvatar(participantData.manpath, mParticipantAvatar);
        ImageLoaderHelper.displayAvatar(sponsorData.manpath, mSponsorAvatar);

        mParticipantCarName.setText(participantData.carname);
        mSponsorCarName.setText(sponsorData.carname);


        // The type is compared as its decimal string, so a type outside "1" to "5" shows no
        // comparison block. Every case reads the values of both actors, so values must be non-null
        // for these types.
        String pkType = String.valueOf(mPkResult.type);
        switch (pkType){
            case "1"://燃油比
                setfuelData(mParticipantFuelTv,participantData.values.value1);
                setfuelData(mSponsorFuelTv,sponsorData.values.value1);
                ViewUtils.visible(mFuelLayout);
                break;
            case "2"://最长里程
                setMilData(mParticipantMilTv,participantData.values.value1);
                setMilData(mSponsorMilTv,sponsorData.values.value1);
                ViewUtils.visible(mMileageLayout);
                break;
            case "3"://用车时长
                mParticipantTimeTv.setData(true,participantData.values.value1);
                mSponsorTimeTv.setData(true,sponsorData.values.value1);
                ViewUtils.visible(mTimeLayout);
                break;
            case "4"://极速
                setSpeedData(mParticipantSpeedTv,participantData.values.value1);
                setSpeedData(mSponsorSpeedTv,sponsorData.values.value1);
                ViewUtils.visible(mSpeedLayout);
                break;
            case "5"://驾驶舒适度
                setComfortData(mParticipantStar,mParticipantScoreTv,participantData.values);
                setComfortData(mSponsorStar,mSponsorScoreTv,sponsorData.values);
                ViewUtils.visible(mComfortLayout);
                break;
        }
        // A winner of 1, 2 or 3 reveals exactly one marker; there is one marker view per outcome,
        // not one per column.
        switch (mPkResult.winner) {
            case VALUE_PK_WIN:
                ViewUtils.visible(mPKWinImg);
                break;
            case VALUE_PK_FAILURE:
                ViewUtils.visible(mPKFailureImg);
                break;
            case VALUE_PK_DRAW:
                ViewUtils.visible(mPKDrawImg);
                break;
            default:
                break;
        }

    }
    private void setRankView(RankTextView friendView, RankTextView peldenoView,CntCarReceivePkResult.Actor data){
    }
    @BindView(R.id.ranking_pk_fuel_layout)
    View mFuelLayout;
    @BindView(R.id.pk_participant_fuel_tv)
    TextView mParticipantFuelTv;
    @BindView(R.id.pk_sponsor_fuel_tv)
    TextView mSponsorFuelTv;
    /**
     * Formats with two decimals and picks the dip text size from the string length. For example,
     * 3.5 becomes "3.50" (length 4, size 24), 12.3 becomes "12.30" (length 5, size 20), and 123.4
     * becomes "123.40" (length 6, size 16); longer strings such as "1234.50" fall back to 15.
     */
    private void setfuelData(TextView textView,double value){
        String str = mDecimalFormat2.format(value);
        int size = 15;
        int length = str.length();
        switch (length){
            case 4:
                size = 24;
                break;
            case 5:
                size = 20;
                break;
            case 6:
                size = 16;
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setText(str);
    }
    @BindView(R.id.ranking_pk_mileage_layout)
    View mMileageLayout;
    @BindView(R.id.pk_participant_mileage_tv)
    TextView mParticipantMilTv;
    @BindView(R.id.pk_sponsor_mileage_tv)
    TextView mSponsorMilTv;
    /**
     * Formats with one decimal; strings shorter than 7 characters get 32 dip, exactly 7 get 28 and
     * longer ones 20. For example, 123.4 gives "123.4" at 32, 12345.6 gives "12345.6" at 28, and
     * 123456.7 gives "123456.7" at 20.
     */
    private void setMilData(TextView textView,double value){
        String str = mDecimalFormat1.format(value);
        int size = 20;
        int length = str.length();
        if (length < 7) {
            size = 32;
        } else if (length == 7) {
            size = 28;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setText(str);
    }
    @BindView(R.id.ranking_pk_time_layout)
    View mTimeLayout;
    @BindView(R.id.pk_participant_time_tv)
    TimeShowView mParticipantTimeTv;
    @BindView(R.id.pk_sponsor_time_tv)
    TimeShowView mSponsorTimeTv;
    @BindView(R.id.ranking_pk_speed_layout)
    View mSpeedLayout;
    @BindView(R.id.pk_participant_speed_tv)
    TextView mParticipantSpeedTv;
    @BindView(R.id.pk_sponsor_speed_tv)
    TextView mSponsorSpeedTv;
    /**
     * Formats with one decimal; strings under 5 characters get 36 dip, exactly 5 get 32, and
     * longer ones 28. For example, 88.5 gives "88.5" at 36, 120.3 gives "120.3" at 32, and 1000.0
     * gives "1000.0" at 28.
     */
    private void setSpeedData(TextView textView,double value){
        String str = mDecimalFormat1.format(value);
        int size = 28;
        int length = str.length();
        if (length < 5) {
            size = 36;
        } else if (length == 5) {
            size = 32;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setText(str);
    }
    @BindView(R.id.ranking_pk_comfort_layout)
    View mComfortLayout;
    @BindView(R.id.pk_participant_comfort_star)
    ScoreView mParticipantStar;
    @BindView(R.id.pk_participant_comfort_score_tv)
    TextView mParticipantScoreTv;
    @BindView(R.id.pk_sponsor_comfort_star)
    ScoreView mSponsorStar;
    @BindView(R.id.pk_sponsor_comfort_score_tv)
    TextView mSponsorScoreTv;
    /**
     * The stars take value2 while the text shows value1 with one decimal, so the two displays come
     * from different fields of the same Value.
     */
    private void setComfortData(ScoreView score,TextView value,CntCarReceivePkResult.Actor.Value data){
        score.setStar(data.value2);
        value.setText(mDecimalFormat1.format(data.value1));
    }
    @BindView(R.id.pk_history_none_layout)
    View mNoneHistoryView;
    /**
     * Relies on the bound field, so it only works after construction and before the bindings are
     * cleared.
     */
    public void hideNoneHistoryView(){
        ViewUtils.gone(mNoneHistoryView);
    }

}
