/*
 * Wraps any adapter in LoopAdapter, which reports Integer.MAX_VALUE items whenever the inner
 * adapter has any. middle() moves a position inside the first round to the same item in the round
 * nearest Integer.MAX_VALUE / 2; both setAdapter and scrollToPosition use it. Every change event
 * from the inner adapter is forwarded as a full data-set change.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * RecyclerViewPager that pages round in a loop: the adapter's items repeat without end, and the
 * pager starts in the middle so it can turn both ways. Positions seen by the pager are loop
 * positions; the adapter is asked for position % its item count.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Null passes through, so the pager can be cleared.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        // Calls super to skip the override; middle(0) is the first item's slot in the middle
        // round.
        super.scrollToPosition(middle(0));
    }

    /** Scrolls to the loop position; a position inside one round is moved to the middle round. */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(middle(position));
    }

    private int middle(int position) {
        if (!(getAdapter() instanceof LoopAdapter)) {
            return position;
        }
        int count = ((LoopAdapter) getAdapter()).mInner.getItemCount();
        // An empty inner adapter, or a position already past one round, is used as given.
        if (count == 0 || position >= count) {
            return position;
        }
        int mid = Integer.MAX_VALUE / 2;
        // Rounds mid down to a multiple of count so that position % count still equals position:
        // with count 3, mid 1073741823 is already a multiple, so the result is 1073741823 +
        // position.
        return mid - mid % count + position;
    }

    private static final class LoopAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
        final RecyclerView.Adapter<VH> mInner;

        LoopAdapter(RecyclerView.Adapter<VH> inner) {
            mInner = inner;
            // Any inner change triggers a full rebind, because each inner position repeats in
            // every round of the loop.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The modulo maps a loop position back to an item: with 3 items, 1073741825 binds item
            // 2.
            mInner.onBindViewHolder(holder, position % mInner.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position % mInner.getItemCount());
        }

        @Override
        public int getItemCount() {
            // Reports items only while the inner count is above 0, so the modulo calls above are
            // never reached with a count of zero.
            return mInner.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }
    }
}
