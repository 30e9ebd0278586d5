/*
 * Fills one ranking list, where each row shows a rider's rank, name, car name, avatar and one
 * metric picked by the type string. setPeldeno supplies the rows and the current user's rank, and
 * getView reads both. getView reuses one row layout for every type and finds each child through
 * ViewHolder.get. It shows only the metric block for the type, then styles the rank cell and text
 * colors from the row's own rank, and last starts the avatar load.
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
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for one ranking list. The type string picks which metric block a row shows: "1" fuel,
 * "2" mileage, "3" time, "4" speed, "5" score with mileage. Any other value shows none. Rows come
 * from the top list of the Peldeno passed to setPeldeno.
 */
public class KatorRankingAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Kept as given; a null type draws rows with no metric block made visible.
     */
    private String type;
    /**
     * One decimal place, used for the score and its mileage in type "5"; for example 87.46 formats
     * as "87.5".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0") ;
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00") ;

    /**
     * Overwritten with peldeno.rank on every getView call.
     */
    private int currentRanking;
    /**
     * Starts as an empty list, so getCount returns 0 before setPeldeno runs; after that it is the
     * same list object as peldeno.top, not a copy.
     */
    private ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank> top = new ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank>();
    /**
     * Read in getView for the current user's rank; null until setPeldeno is called.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno peldeno;

    /**
     * type is compared against the strings "1" to "5" in getView; context supplies the inflater
     * and the rank colors.
     */
    public KatorRankingAdapter(String type, Context context){
        mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * peldeno must be non-null. getView also reads peldeno.rank, so this must run before any row is
     * drawn. The adapter is not notified here, so the caller refreshes the list.
     */
    public void setPeldeno(GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno peldeno){
        this.peldeno = peldeno;
        top = peldeno.top;
    }

    @Override
    public int getCount() {
        // top is replaced by peldeno.top, so a null top from setPeldeno fails here.
        return (top.size() == 0 ? 0 : top.size());
    }

    @Override
    public Object getItem(int position) {
        // Both branches return the same element, so a null entry comes back as null and an index
        // out of range throws from the list.
        return top.get(position) == null ? null : top.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id names a position, not a rider.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row is reused and the views below are
        // rewritten on it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item, null);
        }
        final TextView rank_tv = ViewHolder.get(convertView, R.id.rankings_item_tv);
        final ImageView avatar = ViewHolder.get(convertView, R.id.rank_item_avatar);
        final TextView other_nickname = ViewHolder.get(convertView, R.id.rank_item_other_nickname);
        final TextView car_nickname = ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        final TextView mileage = ViewHolder.get(convertView, R.id.rank_item_mileage);
        final TextView fuel = ViewHolder.get(convertView, R.id.rank_item_fuel);
        final TextView speed = ViewHolder.get(convertView, R.id.rank_item_speed);
        final TextView time_hour = ViewHolder.get(convertView, R.id.rank_item_time_hour);
        final TextView time_min = ViewHolder.get(convertView, R.id.rank_item_time_min);
        final TextView time_h = ViewHolder.get(convertView, R.id.rank_item_time_h);
        final TextView score = ViewHolder.get(convertView, R.id.rank_item_score);
        final TextView scoreMileage = ViewHolder.get(convertView, R.id.rank_item_score_mileage);
        final RelativeLayout layout = ViewHolder.get(convertView, R.id.rank_list_item_layout);
        final LinearLayout fuel_layout = ViewHolder.get(convertView, R.id.rank_item_fuel_layout);
        final LinearLayout speed_layout = ViewHolder.get(convertView, R.id.rank_item_speed_layout);
        final LinearLayout score_layout = ViewHolder.get(convertView, R.id.rank_item_score_layout);
        final LinearLayout mileage_layout = ViewHolder.get(convertView, R.id.rank_item_mileage_layout);
        final LinearLayout time_layout = ViewHolder.get(convertView, R.id.rank_item_time_layout);

        // Each type branch reads value1 from this entry, and type "5" also reads value2, so values
        // must be non-null whenever type is one of "1" to "5".
        final GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno.KatorRank.KatorTopValue top_value = top.get(position).values;

        // Only the block matching type is made visible here; the other blocks keep the visibility
        // they already have.
        if (type != null){
            switch(type){
                case "1":
                    ViewUtils.visible(fuel_layout);
                    fuel.setText(DataUtil.formatFuel(top_value.value1, false));
                    break;
                case "2":
                    ViewUtils.visible(mileage_layout);
                    mileage.setText(DataUtil.formatMile(top_value.value1, false));
                    break;
                case "3":
                    ViewUtils.visible(time_layout);
                    // value1 is cut to a whole long. With zero or less, the hour is hidden and the
                    // minutes show "00".
                    long time = (long) top_value.value1;
                    if (time > 0) {
                        // The hour and minute come from the TimeData built from the same truncated
                        // value.
                        TimeData timeData = TimeUtils.getTime((long) top_value.value1);
                        int minute = timeData.getMinute();
                        int hour = timeData.getHour();
                        String minuteStr = "";
                        // Minutes are padded to two digits: 5 gives "05", 12 stays "12", and a
                        // negative minute is shown unpadded, so -3 gives "-3".
                        if(minute >9 || minute<0){
                            minuteStr = minute + "";
                        }else{
                            minuteStr = "0" + minute;
                        }
                        // Under one hour only the minutes show and the hour unit label is hidden;
                        // for example hour 0 and minute 7 show just "07".
                        if (hour < 1){
                            ViewUtils.gone(time_h);
                            time_hour.setText("");
                            time_min.setText(minuteStr + "");
                        }else{
                            ViewUtils.visible(time_h);
                            time_hour.setText(hour + "");
                            time_min.setText(minuteStr  + "");
                        }
                    } else {
                        ViewUtils.gone(time_h);
                        time_hour.setText("");
                        time_min.setText("00");
                    }
                    break;
                case "4":
                    ViewUtils.visible(speed_layout);
                    speed.setText(DataUtil.formatSpeed(top_value.value1, false));
                    break;
                case "5":
                    ViewUtils.visible(score_layout);
                    // value1 is the score and value2 the mileage shown beside it; both are
                    // formatted to one decimal place.
                    String gradeString = mDecimalFormat1.format(top_value.value1);
                    String mileageString = mDecimalFormat1.format(top_value.value2);
                    // A negative mileage is shown as "--" in place of a number, so -1 shows "--"
                    // while 0 shows "0.0".
                    if (top_value.value2 < 0) {
                        scoreMileage.setText("--");
                    }else{
                        scoreMileage.setText(mileageString);
                    }
                    score.setText(gradeString);
                    break;
            }
        }


        // peldeno must be non-null here.
        currentRanking = peldeno.rank;
        other_nickname.setText("");
        other_nickname.setText(top.get(position).manname);

        // Styling uses the entry's own rank, not the row position; a rank of zero or less skips
        // this whole block.
        int ranking = top.get(position).rank;
        if (ranking > 0) {
            switch(ranking){
                // Ranks 1 to 3 replace the number with a medal drawable and color every metric
                // text in rank_yellow.
                case 1:
                    rank_tv.setBackgroundResource(R.drawable.rank_first);
                    rank_tv.setText("");
                    mileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_hour.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_min.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    score.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    break;
                case 2:
                    rank_tv.setBackgroundResource(R.drawable.rank_second);
                    mileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_hour.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_min.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    score.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rank_tv.setText("");
                    break;
                case 3:
                    rank_tv.setBackgroundResource(R.drawable.rank_third);
                    mileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    fuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    speed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_hour.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    time_min.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    score.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                    rank_tv.setText("");
                    break;
                // Rank 4 and above shows the number on a transparent background with the metric
                // texts in rank_text, which also undoes the yellow a recycled top-three row
                // carried.
                default:
                    rank_tv.setText(ranking + "");
                    rank_tv.setBackgroundResource(R.color.transparent);
                    mileage.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    fuel.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    speed.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    time_hour.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    time_min.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    score.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                    break;
            }
        }
        //List取消加载头像列表
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // Once the pending load for this reused view is cancelled, the default avatar fills it
        // until displayAvatar loads the image at path.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        car_nickname.setText("");
        String path = top.get(position).path;
        ImageLoaderHelper.displayAvatar(path, avatar);
        car_nickname.setText(top.get(position).carname);
        return convertView;
    }
}
