/*
 * Shows the user's rank among friends for one ranking type, as a header view above a ListView of
 * top friends. Ranking data arrives through onEvent as a RankDataEvent and is kept in mEvent. It
 * is drawn at once if the view exists; otherwise onStart draws it. updateView shows the no-data
 * layout when the result, its friend part or the top list is empty. Otherwise it fills the
 * header's avatar, rank, rank change and type-specific value, then attaches header, footer and a
 * FriendRankingAdapter to the list.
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
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FriendRankDetailFragment extends Fragment {

    @BindView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;

    @BindView(R.id.rank_no_data_layout)
    LinearLayout mNoDataLayout;

    private Activity mActivity;
    private View mFriendHeadView;
    private View view;
    private String mType;
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;
    private RankDataEvent mEvent;

    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null;

    private FriendRankingAdapter mFriendRankingAdapter;
    /**
     * "#0.0" keeps one decimal and at least one integer digit, so 0.5 prints "0.5" rather than
     * ".5"; "#0.00" gives two decimals, so 7.456 prints "7.46".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    /**
     * Used as 0/1 flags: the first is set when onCreateView starts and the second once updateView
     * has run, so data is drawn whichever of onEvent and onStart comes after the view exists.
     */
    private int isCreatViewFinished = 0;
    private int isAlreadyUpdateView = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreatViewFinished = 1;
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // The header is inflated with no parent and joins the list only in friendRank; all header
        // lookups below search inside it.
        mFriendHeadView = LayoutInflater
                .from(mActivity).inflate(R.layout.rank_title, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws data that arrived through onEvent before the view was created; after updateView
        // has run, later starts leave the view alone.
        if (isAlreadyUpdateView == 0) {
            if (mEvent != null) {
                updateView(mEvent.getResult(), mEvent.getRankType());
            }
        }
    }

    /**
     * A null event does not clear earlier data, and the stored mEvent is redrawn instead; before
     * onCreateView the event is only stored for onStart.
     */
    public void onEvent(RankDataEvent event) {
        if (event != null) {
            mEvent = event;
        }
        if (isCreatViewFinished == 1) {
            if (mEvent != null) {
                updateView(mEvent.getResult(), mEvent.getRankType());
            }
        }

    }

    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String rankType) {
        // Marks the view as drawn even when it ends on the no-data layout.
        isAlreadyUpdateView = 1;
        mType = rankType;
        mResult = result;
        if (mResult != null) {
            if (result.friend != null) {
                resultfriend = result.friend;
                // An empty top list counts as no data, even if the user's own rank exists.
                if (resultfriend.top.size() == 0) {
                    friendRankListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                LinearLayout titleView = (LinearLayout) mFriendHeadView
                        .findViewById(R.id.rank_title);
                friendValues = resultfriend.values;
                String avatar_path = resultfriend.path;
                ImageView avatarView = (ImageView) mFriendHeadView
                        .findViewById(R.id.user_avatar);
                ImageView noDataAvatarView = (ImageView) mFriendHeadView
                        .findViewById(R.id.user_avatar_no_data);
                ImageLoaderHelper.displayAvatar(avatar_path, avatarView);
                ImageLoaderHelper.displayAvatar(avatar_path, noDataAvatarView);

                // The title row hides when the value is negative or the rank is not positive, e.g.
                // rank 0 with value 12.5 hides it.
                if ((friendValues.value1 < 0) || (resultfriend.rank <= 0)) {
                    ViewUtils.gone(titleView);
                } else {
                    ViewUtils.visible(titleView);
                }
                //呈现排名信息
                setFriendRanking(resultfriend.rank, resultfriend.rankdiff);
                friendRankShow();
                friendRank();
            } else {
                friendRankListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            friendRankListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Builds a fresh adapter from the friend data and type; the header is added before setAdapter,
     * the order older Android ListView versions need.
     */
    private void friendRank() {
        mFriendRankingAdapter = new FriendRankingAdapter(mType, mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> topList = resultfriend.top;

        // updateView has already returned on an empty list, so the footer is added whenever this
        // runs.
        if (topList != null && topList.size() != 0) {
            View friendFootView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.rank_friend_foot_view, null);
            friendRankListView.addFooterView(friendFootView);
        }
        friendRankListView.addHeaderView(mFriendHeadView);
        friendRankListView.setAdapter(mFriendRankingAdapter);
        friendRankListView.setVisibility(View.VISIBLE);
    }

    //显示排名
    void setFriendRanking(int rank, int change) {
        //显示用户排名
        TextView currentRanking = (TextView) mFriendHeadView
                .findViewById(R.id.current_ranking);
        //显示用户排名图标
        ImageView rankListIcon = (ImageView) mFriendHeadView
                .findViewById(R.id.rank_list_icon);

        ViewUtils.visible(rankListIcon);

        // Appending "" turns the number into text; an int alone would be taken by setText as a
        // resource id.
        currentRanking.setText(rank + "");

        setFriendRankingChangeIcon(change);

        // The cut is at 5: rank 3 shows rank_congratulation, rank 6 shows rank_not_on_list.
        if (rank > 5) {
            rankListIcon.setImageResource(R.drawable.rank_not_on_list);
        } else {
            rankListIcon.setImageResource(R.drawable.rank_congratulation);
        }
    }

    //显示排名变化(为 0 时隐藏变化图标)
    void setFriendRankingChangeIcon(int change) {
        //显示排名变化图标
        ImageView changeImg = (ImageView) mFriendHeadView
                .findViewById(R.id.change_img);

        //显示排名变化
        TextView rankChange = (TextView) mFriendHeadView.findViewById(R.id.ranking_change);
        // Shown first, so a nonzero change brings back the icon that an earlier zero change hid.
        ViewUtils.visible(changeImg);
        if (change > 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            rankChange.setText(change + "");
            changeImg.setImageResource(R.drawable.ranking_up);
        } else if (change < 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            // The sign is dropped because the down icon carries it: -3 shows "3" with
            // ranking_down.
            rankChange.setText(Math.abs(change) + "");
            changeImg.setImageResource(R.drawable.ranking_down);
        } else if (change == 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            rankChange.setText(change + "");
            ViewUtils.gone(changeImg);
        }
    }


    void friendRankShow() {
        // Each type fills and shows its own layout in the header; a null or unknown type shows
        // none. Type 1 uses two decimals, and types 2, 4 and 5 use one.
        if (mType != null) {
            switch (mType) {
                case "1":
                    String fuelValue = mDecimalFormat2.format(friendValues.value1);
                    LinearLayout fuelLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_fuel_layout);
                    TextView fuelText = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_fuel);
                    ViewUtils.visible(fuelLayout);
                    fuelText.setText(fuelValue);
                    break;
                case "2":
                    LinearLayout milageLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_mileage_layout);
                    TextView milageText = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_mileage);
                    ViewUtils.visible(milageLayout);
                    milageText.setText(mDecimalFormat1.format(friendValues.value1));

                    break;
                case "3":
                    LinearLayout timeLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_time_layout);
                    ViewUtils.visible(timeLayout);
                    TextView hTextView = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_h);
                    TextView hoursTextView = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_hour);
                    TextView minutesTextView = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_time_min);
                    // value1 loses its fraction before TimeUtils.getTime; a null result leaves the
                    // time fields as they were.
                    TimeData timeData = TimeUtils.getTime((long) friendValues.value1);
                    if (timeData != null) {
                        int minute = timeData.getMinute();
                        String minutes;
                        // Pads single-digit minutes: 5 shows "05", 12 shows "12".
                        if (minute <= 9 && minute >= 0) {
                            minutes = 0 + "" + minute;
                        } else {
                            minutes = minute + "";
                        }
                        int hour = timeData.getHour();
                        String hours = hour + "";
                        // Under one hour the h label is hidden and the hour text blanked, so only
                        // the minutes show.
                        if (hour < 1) {
                            ViewUtils.gone(hTextView);
                            hoursTextView.setText("");
                            minutesTextView.setText(minutes);
                        } else {
                            hoursTextView.setText(hour + "");
                            minutesTextView.setText(minutes);
                        }
                    }
                    break;
                case "4":
                    LinearLayout speedLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_speed_layout);
                    TextView speedText = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_speed);
                    ViewUtils.visible(speedLayout);
                    speedText.setText(mDecimalFormat1.format(friendValues.value1));
                    break;
                case "5":
                    LinearLayout scoresLayout = (LinearLayout) mFriendHeadView
                            .findViewById(R.id.rank_scores_layout);
                    TextView scoresText = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_scores);
                    TextView scoresMileage = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mFriendHeadView
                            .findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(scoresLayout);
                    ViewUtils.visible(driveTip);
                    String scoresValue = mDecimalFormat1.format(friendValues.value1);
                    String scoresMil = mDecimalFormat1.format(friendValues.value2);
                    // A negative value2 shows "--" in place of a number, while value1 is always
                    // shown.
                    if (friendValues.value2 < 0) {
                        scoresMileage.setText("--");
                    } else {
                        scoresMileage.setText(scoresMil);
                    }
                    scoresText.setText(scoresValue);
                    break;
            }
        }
    }


}
