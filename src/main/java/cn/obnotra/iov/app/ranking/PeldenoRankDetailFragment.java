/*
 * Takes a ranking result from onEvent and draws it once the fragment's view exists: a header with
 * the rank, rank change and the value for the chosen type, above a list backed by
 * KatorRankingAdapter. onEvent stores the event and draws at once if onCreateView has run;
 * otherwise onStart draws the stored event. updateView fills the header through setKatorRanking
 * and katorRankShow first, then katorRank attaches that header and the adapter to the list. A
 * missing result or peldeno, or an empty top list, falls back to the no-data layout.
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

import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows the Peldeno ranking: a header with the user's own rank, rank change and value, and a list
 * of the top entries. Data arrives through onEvent, which may come before or after the view
 * exists.
 */
public class PeldenoRankDetailFragment extends Fragment {

    private Activity mActivity;
    private KatorRankingAdapter mKatorRankingAdapter;
    private String mType;

    private View view;
    //头布局
    private View mKarorHeadView;

    /**
     * One decimal place, e.g. 12.34 shows "12.3"; the two-decimal format below is used only for
     * fuel.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    /**
     * Latest non-null event, kept so onStart can draw data that arrived before the view existed.
     */
    private RankDataEvent mEvent;
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;

    @BindView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;

    @BindView(R.id.rank_no_data_layout)
    LinearLayout mNoDataLayout;

    /*
     * Peldeno value
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno resultPeldeno;

    /**
     * Values block of resultPeldeno; katorRankShow reads value1 and value2 from it.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.PeldenoValue peldenoValues;

    private int isCreatViewFinished = 0;//记录该fragment的View是否创建完成
    /**
     * updateView sets this to 1; onStart draws the stored event only while no draw has happened
     * yet.
     */
    private int isAlreadyUpdateView = 0;//记录该fragment的View数据是否更新
    private ViewTipModule mViewTipModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity captured here is later used to inflate the header and footer, build the
        // adapter and read colours.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //标记该fragment的View创建完成
        isCreatViewFinished = 1;
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // Inflated without a parent because katorRank adds it to the list later; setKatorRanking
        // and katorRankShow fill it before then.
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title,null);
        // Fills katorRankListView and mNoDataLayout from the inflated layout; updateView touches
        // both.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers an event that came before onCreateView, when onEvent could only store it.
        if(isAlreadyUpdateView==0 && mEvent!=null){
            updateView(mEvent.getResult(),mEvent.getRankType());
        }
    }

    public void onEvent(RankDataEvent mEvent) {
        // A null event keeps the stored one, so a null call after an earlier event redraws that
        // earlier data once the view exists.
        if(mEvent !=null){
            this.mEvent = mEvent;
        }
        if(isCreatViewFinished == 1 && this.mEvent !=null){
            updateView(this.mEvent.getResult(),this.mEvent.getRankType());
        }
    }

    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result,String type){
        // Marked first, so onStart will not draw the stored event again, even when the result
        // turns out empty.
        isAlreadyUpdateView = 1;
        mType = type;
        mResult = result;
        if(mResult != null){
            if(mResult.peldeno != null){
                resultPeldeno = mResult.peldeno;
                peldenoValues = resultPeldeno.values;
                // Any missing result, a missing peldeno or an empty top list shows the no-data
                // layout. top must not be null here.
                if(resultPeldeno.top.size() == 0){
                    katorRankListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);

                }else {
                    // Both header avatar views get the same path.
                    String path = resultPeldeno.path;
                    ImageView headAvatar = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar);
                    ImageView headAvatarNoData = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar_no_data);
                    ImageLoaderHelper.displayAvatar(path, headAvatar);
                    ImageLoaderHelper.displayAvatar(path,headAvatarNoData);

                    // Header fields are filled before katorRank adds the header to the list.
                    setKatorRanking(resultPeldeno.rank,resultPeldeno.rankdiff); //设置ranking值

                    katorRankShow(); //内容展示

                    katorRank(); //列表展示
                }
            }else {
                katorRankListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }else {
            katorRankListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void katorRank() {
        // Each draw builds a new adapter from the current type and peldeno data.
        mKatorRankingAdapter = new KatorRankingAdapter(mType,mActivity);
        mKatorRankingAdapter.setPeldeno(resultPeldeno);

        if (resultPeldeno!=null) {
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> top = resultPeldeno.top;
            // The footer is added only when there are top entries; updateView calls this only with
            // a non-empty list.
            if (top != null && top.size() != 0) {
                View footView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_foot_view, null);
                katorRankListView.addFooterView(footView);
            }
        }

        katorRankListView.setVisibility(View.VISIBLE);
        // Header and footer are added before setAdapter, as ListView required on older Android
        // versions.
        katorRankListView.addHeaderView(mKarorHeadView);
        katorRankListView.setAdapter(mKatorRankingAdapter);
    }

    /*
    * 设置ranking值
    * */
    void setKatorRanking(int ranking, int rankdiff) {
        TextView currentRankingTv = (TextView) mKarorHeadView.findViewById(R.id.current_ranking);
        ImageView rankIconView = (ImageView) mKarorHeadView.findViewById(R.id.rank_list_icon);
        ViewUtils.visible(rankIconView);
        currentRankingTv.setText(ranking + "");
        setKatorRankingChangeIcon(rankdiff);

        // Ranks above 5 get the not-on-list icon; 5 or below, including 0, get the congratulation
        // icon. E.g. 6 shows not-on-list, 3 shows congratulation.
        if (ranking >5) {
            rankIconView.setImageResource(R.drawable.rank_not_on_list);
        } else {
            rankIconView.setImageResource(R.drawable.rank_congratulation);
        }
    }

    void setKatorRankingChangeIcon(int change) {
        ImageView changeImg = (ImageView) mKarorHeadView.findViewById(R.id.change_img);
        TextView rankingChangeTv = (TextView) mKarorHeadView.findViewById(R.id.ranking_change);
        // Made visible first so that a zero change on an earlier draw, which hides it, does not
        // keep it hidden.
        ViewUtils.visible(changeImg);

        // The text shows the size of the change: +4 shows "4" with the up arrow, -3 shows "3" with
        // the down arrow, 0 shows "0" with no arrow. The three branches cover every int.
        if (change > 0) {
            rankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            rankingChangeTv.setText(change + "");
            changeImg.setImageResource(R.drawable.ranking_up);

        } else if (change < 0) {
            rankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            rankingChangeTv.setText((Math.abs(change)) + "");
            changeImg.setImageResource(R.drawable.ranking_down);

        } else if (change == 0) {
            rankingChangeTv.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            rankingChangeTv.setText(change + "");
            ViewUtils.gone(changeImg);
        }
    }

    /*
     * 内容展示
     * */
    void katorRankShow() {
        if (mType != null) {
            switch (mType) {
                case "1": //油耗
                    String mean_fuel_mile = mDecimalFormat2.format(peldenoValues.value1);
                    LinearLayout fuelLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_fuel_layout);
                    TextView fuelTv = (TextView) mKarorHeadView.findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(mean_fuel_mile);
                    break;

                case "2": //里程
                    LinearLayout mileageLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_mileage_layout);
                    TextView mileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    mileageTv.setText(mDecimalFormat1.format(peldenoValues.value1));
                    break;

                case "3": //时间
                    LinearLayout timeLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_time_layout);
                    TextView timeHTv = (TextView) mKarorHeadView.findViewById(R.id.rank_time_h);
                    TextView timeHourTv = (TextView) mKarorHeadView.findViewById(R.id.rank_time_hour);
                    TextView timeMinTv = (TextView) mKarorHeadView.findViewById(R.id.rank_time_min);
                    ViewUtils.visible(timeLayout);
                    // value1 is cast to long, dropping any fraction; a null result leaves the time
                    // fields as they were.
                    TimeData time = TimeUtils.getTime((long) peldenoValues.value1);

                    if (time!=null) {
                        String min,hour;
                        //是否超过一小时
                        int minute = time.getMinute();
                        int h = time.getHour();
                        //是否小于10分钟
                        if (minute >9 || minute<0) {
                            min = minute + "";
                        } else {
                            min = "0" + minute;
                        }
                        hour = h + "";
                        // Under one hour the hour text is cleared and the unit label hidden, e.g.
                        // 0 h 42 min shows only "42".
                        if (h <1) {
                            ViewUtils.gone(timeHTv);
                            timeHourTv.setText("");
                            timeMinTv.setText(min);
                        }else {
                            hour = h + "";
                            timeHourTv.setText(hour);
                            timeMinTv.setText(min);
                        }
                    }
                    break;

                case "4": //速度
                    LinearLayout speedLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_speed_layout);
                    TextView speedTv = (TextView) mKarorHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(speedLayout);
                    speedTv.setText(mDecimalFormat1.format(peldenoValues.value1));
                    break;

                case "5": //得分
                    LinearLayout scoresLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_scores_layout);
                    TextView scoresTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores);
                    TextView scoresMileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTipTv = (TextView) mKarorHeadView.findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(scoresLayout);
                    ViewUtils.visible(driveTipTv);
                    String values1 = mDecimalFormat1.format(peldenoValues.value1);
                    String values2 = mDecimalFormat1.format(peldenoValues.value2);

                    // A negative second value shows "--" in place of a number.
                    if (peldenoValues.value2 < 0) {
                        scoresMileageTv.setText("--");
                    } else {
                        scoresMileageTv.setText(values2);
                    }
                    scoresTv.setText(values1);
                    break;
            }
        }
     }
}
