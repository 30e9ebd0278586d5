/*
 * RecyclerView adapter behind CommonActionDialog. It keeps its own copy of the rows, builds each
 * row as a full-width, fixed-height, centred TextView in code, and colours it from the row's
 * resource or a default. On a tap it hands the row's current adapter position to the listener set
 * through setOnItemClickListener. The listener is read when the tap happens, so it can be set or
 * changed after rows are bound.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Rows of an action sheet, one text each; a tap reports the row's position.
 */
public class ActionDialogAdapter extends RecyclerView.Adapter<ActionDialogAdapter.Holder> {

    /** A row: its text and the colour resource of the text (0: the default). */
    public static class FontColor {
        public final String content;
        /**
         * A colour resource id, not a colour value; 0 selects R.color.action_dialog_item_text when
         * the row is bound.
         */
        public final int colorResId;

        public FontColor(String text) {
            this(text, 0);
        }

        public FontColor(String text, int colorResId) {
            this.content = text;
            this.colorResId = colorResId;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context mContext;
    private final List<FontColor> mItems = new ArrayList<>();
    private RecyclerItemClickListener mListener;

    public ActionDialogAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<FontColor> items) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show. A
        // null list empties the sheet.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code, not inflated: 50 dp tall, full width, on a white background.
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(mContext, 50)));
        view.setGravity(Gravity.CENTER);
        // setTextSize with no unit is in sp.
        view.setTextSize(16);
        view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FontColor item = mItems.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.content);
        // ContextCompat.getColor resolves the resource; a non-zero id that is not a colour
        // resource fails here at bind time.
        view.setTextColor(ContextCompat.getColor(mContext,
                item.colorResId != 0 ? item.colorResId : R.color.action_dialog_item_text));
        // A new listener is set on every bind, so a recycled view never keeps the click handling
        // of its previous row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // later inserts and removals. It can be RecyclerView.NO_POSITION (-1) while
                    // the adapter is being updated.
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
