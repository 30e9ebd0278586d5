/*
 * Callback for a list row click, given the row's adapter position.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * Click on a RecyclerView row, by adapter position.
 */
public interface RecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
