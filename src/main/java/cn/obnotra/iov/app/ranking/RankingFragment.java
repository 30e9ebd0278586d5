/*
 * Fills a list of five ranking rows from one ranking result, one inflated row per kind, and
 * reports a tapped row's type code to the registered listener. The view must exist before data
 * arrives: onCreateView finds the row container, and setRanKingView draws into it.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.peldeno3.R;

/**
 * A car's rankings of the last days: one row per kind (fuel, mileage, driving time, speed, comfort)
 * with the value, the place among friends and among all drivers. A row opens that kind's detail.
 */
public class RankingFragment extends Fragment {

    public interface OnSelectedListener {
        /** type: "1" fuel, "2" mileage, "3" driving time, "4" speed, "5" comfort. */
        void onArticleSelected(String type);
    }

    /**
     * Optional; a tap while no listener is set does nothing.
     */
    private OnSelectedListener mListener;
    private LinearLayout mRows;

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_fragment_layout, container, false);
        mRows = (LinearLayout) view.findViewById(R.id.ranking_rows);
        return view;
    }

    /**
     * Returns without drawing when the result is null or the view has not been created yet;
     * otherwise it clears the old rows first, so calling it again replaces the rows instead of
     * adding five more.
     */
    public void setRanKingView(GetUserRankingTask.ResJO.RankingResult r) {
        if (r == null || mRows == null) {
            return;
        }
        mRows.removeAllViews();
        addRow("1", R.string.fuel_rank_share, DataUtil.formatHundredFuel(r.fuel, true),
                r.fuelfriend, r.fuelfrienddiff, r.fuelkartor, r.fuelkartordiff);
        addRow("2", R.string.mil_rank_share, DataUtil.formatMile(r.mile, true),
                r.milefriend, r.milefrienddiff, r.milekartor, r.milekartordiff);
        // duration is cast to long for formatDriveTime.
        addRow("3", R.string.drive_rank_share, DataUtil.formatDriveTime((long) r.duration, true),
                r.durationfriend, r.durationfrienddiff, r.durationkartor, r.durationkartordiff);
        addRow("4", R.string.speed_rank_share, DataUtil.formatSpeed(r.kmph, true),
                r.kmphfriend, r.kmphfrienddiff, r.kmphkartor, r.kmphkartordiff);
        // Comfort shows comfortdrive when it is non-null, otherwise comfort, as plain text through
        // String.valueOf with no unit formatter.
        addRow("5", R.string.comfort_rank_share, String.valueOf(r.comfortdrive != null ? r.comfortdrive : r.comfort),
                r.comfortfriend, r.comfortfrienddiff, r.comfortkartor, r.comfortkartordiff);
    }

    /**
     * name is a string resource id; friend and all are places, and friendDiff and allDiff their
     * changes, handed to RankTextView as they are.
     */
    private void addRow(final String type, int name, String value, int friend, int friendDiff, int all, int allDiff) {
        // Inflated with attachToRoot false so the row takes mRows' layout params, then added
        // explicitly at the end so rows keep the order of the calls.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_fragment_item, mRows, false);
        ((TextView) row.findViewById(R.id.ranking_item_name)).setText(name);
        ((TextView) row.findViewById(R.id.ranking_item_value)).setText(value);
        RankTextView friendRank = (RankTextView) row.findViewById(R.id.ranking_item_friend);
        friendRank.setContentText(friend);
        friendRank.setRankingChange(friendDiff);
        RankTextView allRank = (RankTextView) row.findViewById(R.id.ranking_item_all);
        allRank.setContentText(all);
        allRank.setRankingChange(allDiff);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows were drawn still
                // gets the taps.
                if (mListener != null) {
                    mListener.onArticleSelected(type);
                }
            }
        });
        mRows.addView(row);
    }
}
