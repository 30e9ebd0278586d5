/*
 * Fills two ranking lists, one for friends and one for peldeno, and tops each with its own
 * inflated header view. Each header shows the user's avatar, rank, rank change and one value
 * chosen by ranking type. onCreateView inflates the page and both headers and binds the lists.
 * updateView then copies each non-null part of the result into fields, writes that part's header,
 * and gives each list its header, an optional footer and a new adapter. mType is the single
 * switch: it picks which value layout a header reveals, and it is handed to both adapters.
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

/**
 * Shows the friend and peldeno rankings for one ranking type in two lists that share header
 * layouts. Data arrives only through updateView; the host switches between the lists with
 * setListView.
 */
public class RankDetailFragment extends Fragment {

    /**
     * Outer and data containers, bound in onCreateView and handed to ViewTipModule, which
     * setListView drives between success and no-data states.
     */
    @BindView(R.id.main_layout)
    LinearLayout mMianLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;
    /**
     * Root of the inflated page, returned to the framework from onCreateView.
     */
    private View view;
    /**
     * Captured in onCreate, which the framework runs before onCreateView, so it is ready when the
     * headers are inflated and colours are read.
     */
    private Activity mActivity;
    private ViewTipModule mViewTipModule;


    /**
     * Friend list; it gets mFriendHeadView as its header and is shown or hidden by setListView.
     */
    @BindView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;

    @BindView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;

    /**
     * Ranking type, expected as "1" to "5"; any other value leaves every value layout in both
     * headers untouched.
     */
    private String mType;
    private FriendRankingAdapter mFriendRankingAdapter;
    private KatorRankingAdapter mKatorRankingAdapter;
    /**
     * Kept only so setListView can check later which parts and top lists exist.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;
    /**
     * Copies of the latest result parts; friendValues and peldenoValues must be set before the
     * matching *RankShow method reads value1 and value2.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.PeldenoValue peldenoValues;
    /**
     * "#0.0" keeps at least one integer digit and one decimal, e.g. 12.34 gives "12.3" and 0.5
     * gives "0.5" rather than ".5".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two decimals for fuel, e.g. 3.5 gives "3.50".
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno resultPeldeno;
    /**
     * Header views built once in onCreateView and reused by every updateView call; all header
     * lookups go through findViewById on them.
     */
    private View mFriendHeadView;
    private View mKarorHeadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // A null parent means the header root's layout_ attributes are not applied; the ListView
        // assigns its own params when the view is added as a header.
        mFriendHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_title, null);
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title, null);

        // Must follow the inflate, because ButterKnife looks the fields up in this view; before
        // this call mMianLayout and mDataLayout are null.
        ButterKnife.bind(this, view);

        // Built after binding, since it needs the two bound layouts.
        mViewTipModule = new ViewTipModule(getActivity(), mMianLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
            }
        });
        return view;
    }

    /**
     * Must run after onCreateView, because it reads views inside the inflated headers. A null
     * result, or a null friend or peldeno part, leaves that side untouched. mType has to be set
     * before the *RankShow calls, which switch on it.
     */
    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String type) {
        this.mType = type;
        this.mResult = result;


        if (result != null) {
            if (result.friend != null) {
                resultfriend = result.friend;
                // Both headers use the id rank_title, and the friend result alone decides whether
                // that row is shown in both headers, the peldeno one included.
                LinearLayout rankLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_title);
                LinearLayout rankPeldenoLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_title);
                friendValues = resultfriend.values;
                String avatar = resultfriend.path;
                ImageView userAvatar = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar);
                ImageView userAvatarNoData = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar_no_data);
                // The same avatar path goes to both the normal and the no-data image, so whichever
                // is visible shows the user.
                ImageLoaderHelper.displayAvatar(avatar, userAvatar);
                ImageLoaderHelper.displayAvatar(avatar, userAvatarNoData);

                // A negative value1 or a rank of zero or less hides the rank rows, e.g. rank 0
                // with value1 12.0 hides them, and rank 3 with value1 12.0 shows them.
                if (friendValues.value1 < 0 || resultfriend.rank <= 0) {
                    ViewUtils.gone(rankLayout);
                    ViewUtils.gone(rankPeldenoLayout);
                } else {
                    ViewUtils.visible(rankPeldenoLayout);
                    ViewUtils.visible(rankLayout);
                }
                // Header texts are written before friendRank attaches the header to the list.
                setFriendRanking(resultfriend.rank, resultfriend.rankdiff);
                friendRankShow();
                friendRank();
            }

            // Unlike the friend part, this block does not touch rank_title visibility; that stays
            // as the friend part last left it.
            if (result.peldeno != null) {
                resultPeldeno = result.peldeno;
                peldenoValues = resultPeldeno.values;
                String avatar = resultPeldeno.path;
                ImageView userAvatar = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar);
                ImageView userAvatarNoData = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar_no_data);
                ImageLoaderHelper.displayAvatar(avatar, userAvatar);
                ImageLoaderHelper.displayAvatar(avatar, userAvatarNoData);
                setKatorRanking(resultPeldeno.rank, resultPeldeno.rankdiff);
                katorRankShow();
                katorRank();
            }
        }

    }

    /**
     * Builds a new adapter from mType and resultfriend each time it runs. The header is added
     * before setAdapter, because older Android versions reject addHeaderView once an adapter is
     * set.
     */
    private void friendRank() {
        mFriendRankingAdapter = new FriendRankingAdapter(mType, mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> top = resultfriend.top;
        // An empty or missing top list gets no footer; setListView shows the no-data tip for that
        // case.
        if (top == null || top.size() == 0) {
            //显示空白
        } else {
            View footView = LayoutInflater.from(mActivity).inflate(R.layout.rank_friend_foot_view, null);
            friendRankListView.addFooterView(footView);
        }
        friendRankListView.addHeaderView(mFriendHeadView);
        friendRankListView.setAdapter(mFriendRankingAdapter);
    }

    /**
     * Same steps as friendRank for the peldeno list, with its own footer layout.
     */
    private void katorRank() {
        mKatorRankingAdapter = new KatorRankingAdapter(mType, mActivity);
        mKatorRankingAdapter.setPeldeno(resultPeldeno);
        if (resultPeldeno != null) {
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> top = resultPeldeno.top;
            if (top == null || top.size() == 0) {
                //显示空白
            } else {
                View footView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_foot_view, null);
                katorRankListView.addFooterView(footView);
            }
        }

        katorRankListView.addHeaderView(mKarorHeadView);
        katorRankListView.setAdapter(mKatorRankingAdapter);
    }

    /**
     * Rank is shown as a plain decimal, e.g. 7 gives "7", and then the change indicator is
     * updated.
     */
    void setFriendRanking(int rank, int rankDiff) {
        ((TextView) mFriendHeadView.findViewById(R.id.current_ranking)).setText(rank + "");
        setFriendRankingChangeIcon(rankDiff);
    }

    void setKatorRanking(int rank, int rankDiff) {
        ((TextView) mKarorHeadView.findViewById(R.id.current_ranking)).setText(rank + "");
        setKatorRankingChangeIcon(rankDiff);
    }

    /**
     * Positive diff: up colour, the number and the up icon. Negative diff: down colour, the
     * absolute value and the down icon, e.g. -3 shows "3". Zero: black_33, "0" and no icon.
     */
    void setFriendRankingChangeIcon(int rankDiff) {
        ImageView changeImg = (ImageView) mFriendHeadView.findViewById(R.id.change_img);
        TextView rankChange = (TextView) mFriendHeadView.findViewById(R.id.ranking_change);
        // Makes the icon visible first, so a previous zero diff that hid it does not keep it
        // hidden.
        ViewUtils.visible(changeImg);
        if (rankDiff > 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            rankChange.setText("" + rankDiff);
            changeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankDiff < 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            rankChange.setText("" + Math.abs(rankDiff));
            changeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankDiff == 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            rankChange.setText("" + rankDiff);
            ViewUtils.gone(changeImg);
        }
    }

    /**
     * Same rules as setFriendRankingChangeIcon, applied to the peldeno header.
     */
    void setKatorRankingChangeIcon(int rankDiff) {
        ImageView changeImg = (ImageView) mKarorHeadView.findViewById(R.id.change_img);
        TextView rankChange = (TextView) mKarorHeadView.findViewById(R.id.ranking_change);
        ViewUtils.visible(changeImg);

        if (rankDiff > 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_up));
            rankChange.setText("" + rankDiff);
            changeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankDiff < 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.rank_down));
            rankChange.setText("" + Math.abs(rankDiff));
            changeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankDiff == 0) {
            rankChange.setTextColor(mActivity.getResources().getColor(R.color.black_33));
            rankChange.setText("" + rankDiff);
            ViewUtils.gone(changeImg);
        }
    }

    /**
     * Reveals only the layout for mType and fills it from friendValues. "1" is fuel with two
     * decimals, "2" mileage and "4" speed with one decimal, "3" is time, and "5" is scores plus
     * value2. Layouts for other types keep their XML visibility.
     */
    void friendRankShow() {
        if (mType == null) {
            return;
        }
        switch (mType) {
            case "1": {
                String fuelText = mDecimalFormat2.format(friendValues.value1);
                ViewUtils.visible((LinearLayout) mFriendHeadView.findViewById(R.id.rank_fuel_layout));
                ((TextView) mFriendHeadView.findViewById(R.id.rank_fuel)).setText(fuelText);
                break;
            }
            case "2": {
                ViewUtils.visible((LinearLayout) mFriendHeadView.findViewById(R.id.rank_mileage_layout));
                ((TextView) mFriendHeadView.findViewById(R.id.rank_mileage)).setText(mDecimalFormat1.format(friendValues.value1));
                break;
            }
            case "3":
                ViewUtils.visible((LinearLayout) mFriendHeadView.findViewById(R.id.rank_time_layout));
                TextView rankTimeH = (TextView) mFriendHeadView.findViewById(R.id.rank_time_h);
                TextView rankTimeHour = (TextView) mFriendHeadView.findViewById(R.id.rank_time_hour);
                TextView rankTiem = (TextView) mFriendHeadView.findViewById(R.id.rank_time_min);
                // The cast drops the fraction of value1, e.g. 125.9 becomes 125, before it is
                // split into hour and minute.
                TimeData mTime = TimeUtils.getTime((long) friendValues.value1);
                if (mTime != null) {
                    int m = mTime.getMinute();
                    String min;
                    // Pads single-digit minutes, e.g. 5 gives "05" and 12 gives "12".
                    if (m <= 9 && m >= 0) {
                        min = "0" + m;
                    } else {
                        min = "" + m;
                    }
                    int hour = mTime.getHour();
                    String h = "" + hour;
                    // Under one hour the hour text is blanked and rank_time_h is hidden, so hour 0
                    // and minute 7 show only "07".
                    if (hour < 1) {
                        ViewUtils.gone(rankTimeH);
                        rankTimeHour.setText("");
                        rankTiem.setText(min);
                    } else {
                        rankTimeHour.setText("" + hour);
                        rankTiem.setText(min);
                    }
                }
                break;
            case "4": {
                LinearLayout rankSpeedLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_speed_layout);
                TextView rankSpeed = (TextView) mFriendHeadView.findViewById(R.id.rank_speed);
                ViewUtils.visible(rankSpeedLayout);
                rankSpeed.setText(mDecimalFormat1.format(friendValues.value1));
                break;
            }
            case "5": {
                LinearLayout rankScoresLayout = (LinearLayout) mFriendHeadView.findViewById(R.id.rank_scores_layout);
                TextView rankScores = (TextView) mFriendHeadView.findViewById(R.id.rank_scores);
                TextView rankMiLeage = (TextView) mFriendHeadView.findViewById(R.id.rank_scores_mileage);
                TextView rankTip = (TextView) mFriendHeadView.findViewById(R.id.rank_drive_tip);
                ViewUtils.visible(rankScoresLayout);
                ViewUtils.visible(rankTip);
                String qualification = mDecimalFormat1.format(friendValues.value1);
                String rankMiLeageStr = mDecimalFormat1.format(friendValues.value2);
                // A negative value2 shows "--" instead of a number; otherwise it is formatted with
                // one decimal, e.g. 23.46 gives "23.5".
                if (friendValues.value2 < 0) {
                    rankMiLeage.setText("--");
                } else {
                    rankMiLeage.setText(rankMiLeageStr);
                }
                rankScores.setText(qualification);
                break;
            }
        }
    }

    /**
     * Same layout rules as friendRankShow, using the peldeno values and header.
     */
    void katorRankShow() {
        if (mType == null) {
            return;
        }
        switch (mType) {

            case "1": {
                String fuelText = mDecimalFormat2.format(peldenoValues.value1);
                ViewUtils.visible((LinearLayout) mKarorHeadView.findViewById(R.id.rank_fuel_layout));
                ((TextView) mKarorHeadView.findViewById(R.id.rank_fuel)).setText(fuelText);
                break;
            }
            case "2": {
                ViewUtils.visible((LinearLayout) mKarorHeadView.findViewById(R.id.rank_mileage_layout));
                ((TextView) mKarorHeadView.findViewById(R.id.rank_mileage)).setText(mDecimalFormat1.format(peldenoValues.value1));
                break;
            }
            case "3":
                ViewUtils.visible((LinearLayout) mKarorHeadView.findViewById(R.id.rank_time_layout));
                TextView rankTimeH = (TextView) mKarorHeadView.findViewById(R.id.rank_time_h);
                TextView rankTimeHour = (TextView) mKarorHeadView.findViewById(R.id.rank_time_hour);
                TextView rankTiem = (TextView) mKarorHeadView.findViewById(R.id.rank_time_min);
                // As in the friend case, value1 is truncated to whole units before it is split.
                TimeData mTime = TimeUtils.getTime((long) peldenoValues.value1);
                if (mTime != null) {
                    int m = mTime.getMinute();
                    int hour = mTime.getHour();
                    String min;
                    if (m <= 9 && m >= 0) {
                        min = "0" + m;
                    } else {
                        min = "" + m;
                    }
                    String h = "" + hour;
                    if (hour < 1) {
                        ViewUtils.gone(rankTimeH);
                        rankTimeHour.setText("");
                        rankTiem.setText(min);
                    } else {
                        rankTimeHour.setText("" + hour);
                        rankTiem.setText(min);
                    }
                }
                break;
            case "4": {
                LinearLayout rankSpeedLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_speed_layout);
                TextView rankSpeed = (TextView) mKarorHeadView.findViewById(R.id.rank_speed);
                ViewUtils.visible(rankSpeedLayout);
                rankSpeed.setText(mDecimalFormat1.format(peldenoValues.value1));
                break;
            }
            case "5": {
                LinearLayout rankScoresLayout = (LinearLayout) mKarorHeadView.findViewById(R.id.rank_scores_layout);
                TextView rankScores = (TextView) mKarorHeadView.findViewById(R.id.rank_scores);
                TextView rankMiLeage = (TextView) mKarorHeadView.findViewById(R.id.rank_scores_mileage);
                TextView rankTip = (TextView) mKarorHeadView.findViewById(R.id.rank_drive_tip);
                ViewUtils.visible(rankScoresLayout);
                ViewUtils.visible(rankTip);
                String qualification = mDecimalFormat1.format(peldenoValues.value1);
                String rankMiLeageStr = mDecimalFormat1.format(peldenoValues.value2);
                // Negative peldeno value2 shows "--", as on the friend side.
                if (peldenoValues.value2 < 0) {
                    rankMiLeage.setText("--");
                } else {
                    rankMiLeage.setText(rankMiLeageStr);
                }
                rankScores.setText(qualification);
                break;
            }
        }
    }

    /**
     * True selects the friend list, false the peldeno list. A missing or empty top list shows the
     * no-data tip instead of switching lists. Nothing happens before updateView has stored a
     * result.
     */
    public void setListView(boolean isChecked) {
        if (mResult != null) {
            // The success state is set first, so a list switch happens with the data layout
            // active; a no-data case then replaces it with the tip.
            mViewTipModule.showSuccessState();
            if (isChecked) {
                // Checks the stored mResult rather than the copied fields, so a null friend part
                // or a null or empty top list all count as no data.
                if (mResult.friend == null || mResult.friend.top == null || mResult.friend.top.size() == 0) {
                    //没数据
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.no_recent_data));
                } else {
                    //有数据
                    ViewUtils.gone(katorRankListView);
                    ViewUtils.visible(friendRankListView);
                }
            } else {
                // The same check applied to the peldeno part.
                if (mResult.peldeno == null || mResult.peldeno.top == null || mResult.peldeno.top.size() == 0) {
                    //没数据
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.no_recent_data));
                } else {
                    //有数据
                    ViewUtils.gone(friendRankListView);
                    ViewUtils.visible(katorRankListView);
                }
            }

        }
    }

}
