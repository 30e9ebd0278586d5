/*
 * Keeps its own list of medal rows. setData replaces or extends it and redraws the whole list.
 * Binding a row turns its time into a date and its medal types into descriptions from the report
 * configuration, one per line.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per day (or month) with medals: its date and the medals won, named from the report
 * configuration.
 */
public class MedalSpecificAdapter extends RecyclerView.Adapter<MedalSpecificAdapter.Holder> {
    private final Context mContext;
    /**
     * The adapter owns this list. addAll copies the caller's elements in, so later changes to the
     * caller's list are not seen.
     */
    private final List<ReportDataBean.CommonMedal> mData = new ArrayList<>();

    public MedalSpecificAdapter(Context context) {
        mContext = context;
    }

    /** append false replaces the rows. */
    public void setData(List<ReportDataBean.CommonMedal> data, boolean append) {
        if (!append) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.medal_specific_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReportDataBean.CommonMedal item = mData.get(position);
        // Values below 1e11 are taken as seconds and multiplied by 1000, while larger ones are
        // already milliseconds. For example, 1500000000 becomes 1500000000000 ms. Milliseconds
        // pass 1e11 in early 1973, and seconds stay below it for millennia.
        long time = item.time < 100000000000L ? item.time * 1000 : item.time;
        holder.date.setText(TimeUtils.getYYYYMMDDCN(time));
        StringBuilder names = new StringBuilder();
        if (item.medal != null) {
            for (Medal medal : item.medal) {
                // Null medals, types with no configuration, and configurations without a
                // description are skipped silently.
                ReportConfigData.ReportMedal.Medal config = medal == null ? null
                        : CarData.getInstance(mContext).getReportMedal(medal.type);
                if (config != null && config.desc != null) {
                    // The newline goes only between names, so the first name has no leading
                    // separator.
                    names.append(names.length() > 0 ? "\n" : "").append(config.desc);
                }
            }
        }
        // A day with no known medals shows an empty text.
        holder.medals.setText(names);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView medals;

        Holder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.medal_item_date);
            medals = (TextView) view.findViewById(R.id.medal_item_names);
        }
    }
}
