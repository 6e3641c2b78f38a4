package cn.obnotra.iov.app.ranking;

/**
 * The ranking page's tab of the board of everyone.
 */
public class PeldenoRankDetailFragment extends FriendRankDetailFragment {

    public PeldenoRankDetailFragment() {
        super(false);
    }
}
