package cn.obnotra.iov.app.widget.pullOnDetail;

/**
 * Tells a GroupPullHeadLayout whether its content allows pulling now.
 */
public interface PtrHandler {
    boolean checkCanDoPullUp(GroupPullHeadLayout frame);

    boolean checkCanDoPullDown(GroupPullHeadLayout frame);
}
