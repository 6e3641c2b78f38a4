package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * Click on a row of a RecyclerView (or of an action sheet), by adapter position.
 */
public interface RecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
