/*
 * Renders one row per friend ranking entry, picking which value block to show from the ranking
 * type given at construction. setFriend supplies the data: its entry list drives getCount and
 * getItem, and getView reads each entry's values, rank, avatar path and names. The type string
 * picks the block: "1" fuel with two decimals, "2" mileage, "3" time as hours and minutes, "4"
 * speed, "5" score with a second value. Any other type shows no block. Ranks 1 to 3 get a medal
 * drawable and highlight colour, and other positive ranks a plain number.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FriendRankingAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String type;

    /**
     * Set by setFriend; getView reads its rank on every row, so it must be set before the list
     * draws anything.
     */
    public GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend;
    /**
     * Starts empty so getCount returns 0 before setFriend runs; setFriend then points it at the
     * friend's own top list instead of copying it.
     */
    private ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> top = new ArrayList<>();

    private int currentRanking;

    /**
     * One decimal place with at least one integer digit, e.g. 0.46 becomes "0.5" and 12.34 becomes
     * "12.3".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    /**
     * Two decimal places, e.g. 7.456 becomes "7.46"; only the fuel value uses it.
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    public FriendRankingAdapter(String type, Context context){
        this.type = type;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Shares friend.top by reference, so later changes to that list show up in getCount and
     * getView; nothing here calls notifyDataSetChanged.
     */
    public void setFriend(GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend){
        this.friend = friend;
        top = friend.top;
    }

    @Override
    public int getCount() {
        // Both branches yield top.size(), e.g. 0 for an empty list.
        return top.size() == 0 ? 0: top.size();
    }

    @Override
    public Object getItem(int i) {
        return top.get(i) == null ? null: top.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; with a null parent the layout
        // root's own layout params are not applied.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item,null);
        }
        TextView rankTv = ViewHolder.get(convertView, R.id.rankings_item_tv);
        ImageView avatarView = ViewHolder.get(convertView, R.id.rank_item_avatar);
        TextView otherNicknameTv = ViewHolder.get(convertView, R.id.rank_item_other_nickname);
        TextView carNicknameTv = ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        TextView mileageTv = ViewHolder.get(convertView, R.id.rank_item_mileage);
        TextView fuelTv = ViewHolder.get(convertView, R.id.rank_item_fuel);
        TextView speedTv = ViewHolder.get(convertView, R.id.rank_item_speed);
        TextView timeHourTv = ViewHolder.get(convertView, R.id.rank_item_time_hour);
        TextView timeMinTv = ViewHolder.get(convertView, R.id.rank_item_time_min);
        TextView timeHTv = ViewHolder.get(convertView, R.id.rank_item_time_h);
        TextView scoreTv = ViewHolder.get(convertView, R.id.rank_item_score);
        TextView scoreFenTv = ViewHolder.get(convertView, R.id.rank_item_score_fen);
        TextView scoreMileageTv = ViewHolder.get(convertView, R.id.rank_item_score_mileage);

        RelativeLayout rankListItemLayout = ViewHolder.get(convertView, R.id.rank_list_item_layout);
        LinearLayout fuelLayout = ViewHolder.get(convertView, R.id.rank_item_fuel_layout);
        LinearLayout speedLayout = ViewHolder.get(convertView, R.id.rank_item_speed_layout);
        LinearLayout scoreLayout = ViewHolder.get(convertView, R.id.rank_item_score_layout);
        LinearLayout mileageLayout = ViewHolder.get(convertView, R.id.rank_item_mileage_layout);
        LinearLayout timeLayout = ViewHolder.get(convertView, R.id.rank_item_time_layout);

        // Blocks are only ever made visible, never hidden, which works for recycled rows because
        // the type is fixed for the adapter's life and every row shows the same block.
        GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank.FriendTopValue values = top.get(position).values;
        if(type != null){
            switch (type) {
                case "1":
                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(mDecimalFormat2.format(values.value1));
                    break;
                case "2":
                    ViewUtils.visible(mileageLayout);
                    mileageTv.setText(mDecimalFormat1.format(values.value1));
                    break;
                case "3":
                    ViewUtils.visible(timeLayout);
                    // value1 is cast to long, dropping any fraction, before TimeUtils.getTime; its
                    // hour and minute are read below.
                    TimeData time = TimeUtils.getTime((long) values.value1);
                    String hour = "";
                    String min;
                    //是否超过一小时
                    int minute = time.getMinute();
                    int h = time.getHour();
                    // Pads single-digit minutes: 5 becomes "05", 12 stays "12", and a negative
                    // minute such as -3 stays "-3".
                    if (minute >9 || minute<0) {
                        min = minute + "";
                    } else {
                        min = "0" + minute;
                    }
                    // Under one hour the hour text is blank and its unit label hidden; from one
                    // hour up the label is made visible again, which a recycled row that had it
                    // hidden needs. E.g. 1 h 5 min shows "1" and "05".
                    if (h < 1) {
                        ViewUtils.gone(timeHTv);
                        timeHourTv.setText(hour);
                        timeMinTv.setText(min);
                    } else {
                        ViewUtils.visible(timeHTv);
                        hour = h + "";
                        timeHourTv.setText(hour);
                        timeMinTv.setText(min);
                    }
                    break;
                case "4":
                    ViewUtils.visible(speedLayout);
                    speedTv.setText(mDecimalFormat1.format(values.value1));
                    break;
                case "5":
                    ViewUtils.visible(scoreLayout);
                    String values1 = mDecimalFormat1.format(values.value1);
                    String values2 = mDecimalFormat1.format(values.value2);
                    // A negative value2 shows "--" instead of a number; value1 is shown formatted
                    // either way.
                    if (values.value2 < 0) {
                        scoreMileageTv.setText("--");
                    } else {
                        scoreMileageTv.setText(values2);
                    }
                    scoreTv.setText(values1);
                    break;
            }
        }

        currentRanking = friend.rank;
        int rao = top.get(position).rank;

        if (rao > 0) {
            // Each branch sets background, text and every value colour, because a recycled row may
            // still carry another rank's settings. Ranks 1 to 3 swap the number for a medal
            // drawable with empty text and rank_yellow values; e.g. rank 7 shows "7" on a
            // transparent background with rank_text values.
            switch (rao) {
                case 1:
                    rankTv.setBackgroundResource(R.drawable.rank_first);
                    rankTv.setText("");
                    mileageTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuelTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speedTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeHourTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeMinTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreFenTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    break;
                case 2:
                    rankTv.setBackgroundResource(R.drawable.rank_second);
                    rankTv.setText("");
                    mileageTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuelTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speedTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeHourTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeMinTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreFenTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    break;
                case 3:
                    rankTv.setBackgroundResource(R.drawable.rank_third);
                    mileageTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuelTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speedTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeHourTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    timeMinTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    scoreFenTv.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rankTv.setText("");
                    break;
                default:
                    rankTv.setText(rao + "");
                    rankTv.setBackgroundResource(R.color.transparent);
                    mileageTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    fuelTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    speedTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    timeHourTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    timeMinTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    scoreTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    scoreFenTv.setTextColor(mContext.getResources().getColor(R.color.rank_text));

                    break;
            }
        }

        // After cancelDisplayTask is called for this view, the recycled row is reset to the
        // default avatar and empty names, then filled from this entry, so a previous row's image
        // and names are not left in place while the new avatar loads.
        ImageLoaderHelper.cancelDisplayTask(avatarView);
        avatarView.setImageResource(R.drawable.icon_def_ring_avatar_user);
        otherNicknameTv.setText("");
        carNicknameTv.setText("");
        ImageLoaderHelper.displayAvatar(top.get(position).path, avatarView);
        otherNicknameTv.setText(top.get(position).manname);
        carNicknameTv.setText(top.get(position).carname);

        return convertView;
    }
}
