package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The clear-history row; empty: there is no history to clear.
 */
public class ClearSearchEntity {
    public boolean empty;

    public ClearSearchEntity(boolean empty) {
        this.empty = empty;
    }
}
