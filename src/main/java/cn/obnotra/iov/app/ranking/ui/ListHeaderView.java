/*
 * Builds the header of a PK detail list from one PK result, showing the two actors side by side:
 * the defier on the participant side and the champion on the sponsor side. The constructor
 * inflates the layout into this LinearLayout, binds the views and fills them once; nothing
 * refreshes them later. Filling sets the time, the car and person avatars, the car names and the
 * enterprise badges. It then reveals only the metric layout that matches the PK type, plus the
 * win, failure or draw image. Numbers get fixed decimals, and their text size shrinks as the
 * string grows longer.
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
import cn.obnotra.iov.app.messages.factory.MessageBody;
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
     * Values of the result's winner field. Each one reveals one outcome image, and any other value
     * reveals none.
     */
    private static final int VALUE_PK_WIN = 1;
    private static final int VALUE_PK_FAILURE = 2;
    private static final int VALUE_PK_DRAW = 3;

    @BindView(R.id.pk_launch_time_tv)
    TextView mPKTimeTv;

    @BindView(R.id.pk_history_none_layout)
    View mNoneHistoryView;

    /** 胜利、失败、平局 */
    @BindView(R.id.pk_detail_win_img)
    View mPKWinImg;
    @BindView(R.id.pk_detail_failure_img)
    View mPKFailureImg;
    @BindView(R.id.pk_detail_draw_img)
    View mPKDrawImg;
    /** 头像 */
    @BindView(R.id.pk_participant_avatar)
    ImageView mParticipantAvatar;
    @BindView(R.id.pk_sponsor_avatar)
    ImageView mSponsorAvatar;
    /** 车头像 */
    @BindView(R.id.pk_participant_car_avatar)
    ImageView mParticipantCarAvatar;
    @BindView(R.id.pk_sponsor_car_avatar)
    ImageView mSponsorCarAvatar;
    /** 车名 */
    @BindView(R.id.pk_participant_car_name)
    TextView mParticipantCarName;
    @BindView(R.id.pk_sponsor_car_name)
    TextView mSponsorCarName;
    /** 企业用户 */
    @BindView(R.id.car_device_type_enterprise_img1)
    ImageView mParticipantCarTypeImg;
    @BindView(R.id.car_device_type_enterprise_img2)
    ImageView mSponsorCarTypeImg;
    /** 里程PK与时间PK控件 */
    @BindView(R.id.ranking_pk_mileage_layout)
    View mMileageLayout;
    @BindView(R.id.pk_participant_mileage_tv)
    TextView mParticipantMilTv;
    @BindView(R.id.pk_sponsor_mileage_tv)
    TextView mSponsorMilTv;
    @BindView(R.id.ranking_pk_time_layout)
    View mTimeLayout;
    @BindView(R.id.pk_participant_time_tv)
    TimeShowView mParticipantTimeTv;
    @BindView(R.id.pk_sponsor_time_tv)
    TimeShowView mSponsorTimeTv;
    /** 油耗PK控件 */
    @BindView(R.id.ranking_pk_fuel_layout)
    View mFuelLayout;
    @BindView(R.id.pk_participant_fuel_tv)
    TextView mParticipantFuelTv;
    @BindView(R.id.pk_sponsor_fuel_tv)
    TextView mSponsorFuelTv;
    /** 车速PK控件 */
    @BindView(R.id.ranking_pk_speed_layout)
    View mSpeedLayout;
    @BindView(R.id.pk_participant_speed_tv)
    TextView mParticipantSpeedTv;
    @BindView(R.id.pk_sponsor_speed_tv)
    TextView mSponsorSpeedTv;
    /** 舒适度PK控件 */
    @BindView(R.id.ranking_pk_comfort_layout)
    View mComfortLayout;
    @BindView(R.id.pk_participant_comfort_star)
    ScoreView mParticipantStar;
    @BindView(R.id.pk_sponsor_comfort_star)
    ScoreView mSponsorStar;
    @BindView(R.id.pk_participant_comfort_score_tv)
    TextView mParticipantScoreTv;
    @BindView(R.id.pk_sponsor_comfort_score_tv)
    TextView mSponsorScoreTv;

    /**
     * Both formats keep at least one integer digit: 3.456 becomes "3.5" with the first and "3.46"
     * with the second.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    private Activity mActivity;
    private MessageBody.CntCarReceivePkResult mPkResult;

    public ListHeaderView(Context context, MessageBody.CntCarReceivePkResult result) {
        super(context);
        // The context must be a PKDetailActivity; any other context fails here with
        // ClassCastException.
        mActivity = (PKDetailActivity) context;
        mPkResult = result;
        setContentView();
    }

    private void setContentView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added as a child of this view and the returned
        // view is this view itself, which the binding then searches.
        View view = inflater.inflate(R.layout.pk_detail_header_layout, this, true);
        ButterKnife.bind(this, view);
        updateView();
    }

    private void updateView() {
        // A null result leaves every view as the layout declares it.
        if (mPkResult == null) {
            return;
        }

        // The date and time come from the same timestamp and are stacked on two lines.
        String date =TimeUtils.getYYYYMMDD(mPkResult.time);
        String time =TimeUtils.getHHMM(mPkResult.time);
        mPKTimeTv.setText(date + "\n" + time);

        MessageBody.CntCarReceivePkResult.Actor defier = mPkResult.defier;
        MessageBody.CntCarReceivePkResult.Actor champion = mPkResult.champion;
        // Without both actors only the time is filled in; cars, metrics and outcome stay as the
        // layout declares them.
        if (defier == null || champion == null) {
            return;
        }

        ImageLoaderHelper.displayAvatar(defier.carpath, mParticipantCarAvatar);
        // The badge is only ever made visible here, never hidden, so its default comes from the
        // layout.
        if (CarInfo.isCarDeviceTypeEnterprise(defier.dtype)) {
            ViewUtils.visible(mParticipantCarTypeImg);
        }
        ImageLoaderHelper.displayAvatar(champion.carpath, mSponsorCarAvatar);
        if (CarInfo.isCarDeviceTypeEnterprise(champion.dtype)) {
            ViewUtils.visible(mSponsorCarTypeImg);
        }

        ImageLoaderHelper.displayAvatar(defier.manpath, mParticipantAvatar);
        ImageLoaderHelper.displayAvatar(champion.manpath, mSponsorAvatar);

        mParticipantCarName.setText(defier.carname);
        mSponsorCarName.setText(champion.carname);

        // The numeric type is matched as text: "1" is fuel, "2" mileage, "3" time, "4" speed and
        // "5" comfort. Each type shows both actors' value1 in its own layout, comfort also uses
        // value2, and any other type shows no metric.
        String pkType = String.valueOf(mPkResult.type);
        switch (pkType) {
            case "1":
                setfuelData(mParticipantFuelTv, defier.values.value1);
                setfuelData(mSponsorFuelTv, champion.values.value1);
                ViewUtils.visible(mFuelLayout);
                break;
            case "2":
                setMilData(mParticipantMilTv, defier.values.value1);
                setMilData(mSponsorMilTv, champion.values.value1);
                ViewUtils.visible(mMileageLayout);
                break;
            case "3":
                // Time PKs go to TimeShowView, which takes value1 directly instead of using this
                // class's decimal formats.
                mParticipantTimeTv.setData(true, defier.values.value1);
                mSponsorTimeTv.setData(true, champion.values.value1);
                ViewUtils.visible(mTimeLayout);
                break;
            case "4":
                setSpeedData(mParticipantSpeedTv, defier.values.value1);
                setSpeedData(mSponsorSpeedTv, champion.values.value1);
                ViewUtils.visible(mSpeedLayout);
                break;
            case "5":
                setComfortData(mParticipantStar, mParticipantScoreTv, defier.values);
                setComfortData(mSponsorStar, mSponsorScoreTv, champion.values);
                ViewUtils.visible(mComfortLayout);
                break;
        }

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
        }

    }

    /**
     * Hides the no-history placeholder with gone, so it takes up no space in the header.
     */
    public void hideNoneHistoryView() {
        ViewUtils.gone(mNoneHistoryView);
    }

    /**
     * Formats to two decimals, then picks a size by length: "5.00" (4 chars) gets 24sp, "12.34"
     * gets 20sp, "123.45" gets 16sp, and any other length, such as "1234.56", gets 15sp.
     */
    private void setfuelData(TextView tv, double value){
        String str = mDecimalFormat2.format(value);
        int size = 15;
        switch (str.length()) {
            case 6:
                size = 16;
                break;
            case 5:
                size = 20;
                break;
            case 4:
                size = 24;
                break;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setText(str);
    }

    /**
     * Formats to one decimal. Up to 6 characters, such as "1234.5", stays at 32sp; exactly 7, such
     * as "12345.6", drops to 28sp; 8 or more drops to 20sp.
     */
    private void setMilData(TextView tv, double value){
        String str = mDecimalFormat1.format(value);
        int size = 32;
        if(str.length() >= 7){
            size = str.length() == 7 ? 28 : 20;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setText(str);

    }

    /**
     * Formats to one decimal. Up to 4 characters, such as "88.5", gets 36sp; 5, such as "120.3",
     * gets 32sp; 6 or more gets 28sp.
     */
    private void setSpeedData(TextView tv, double value){
        String str = mDecimalFormat1.format(value);
        int size = 36;
        if (str.length() >= 5) {
            size = str.length() == 5 ? 32 : 28;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setText(str);
    }

    /**
     * value2 sets the star rating, and value1, at one decimal, sets the score text.
     */
    private void setComfortData(ScoreView star, TextView score, MessageBody.CntCarReceivePkResult.Actor.Value values){
        star.setStar(values.value2);
        score.setText(mDecimalFormat1.format(values.value1));
    }


    private void setRankView(RankTextView area_1_txv, RankTextView area_2_txv, MessageBody.CntCarReceivePkResult.Actor defier) {
    }



}
