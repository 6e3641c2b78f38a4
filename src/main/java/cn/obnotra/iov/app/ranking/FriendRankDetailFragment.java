package cn.obnotra.iov.app.ranking;

import android.os.Bundle;

import cn.obnotra.iov.app.ranking.data.RankDataEvent;

/**
 * The ranking page's tab of the friends board. The data arrives on the page's bus, possibly
 * before the view exists; it is shown once the view is there.
 */
public class FriendRankDetailFragment extends RankDetailFragment {

    private final boolean mFriendBoard;
    private RankDataEvent mEvent;

    public FriendRankDetailFragment() {
        this(true);
    }

    /** friendBoard: the friends board, else the board of everyone. */
    protected FriendRankDetailFragment(boolean friendBoard) {
        mFriendBoard = friendBoard;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        show();
    }

    public void onEventMainThread(RankDataEvent event) {
        mEvent = event;
        if (getView() != null) {
            show();
        }
    }

    private void show() {
        if (mEvent != null) {
            updateView(mEvent.getResult(), mEvent.getRankType());
            setListView(mFriendBoard);
        }
    }
}
