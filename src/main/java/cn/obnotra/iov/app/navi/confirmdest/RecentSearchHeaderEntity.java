package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The "recent searches" header row.
 */
public class RecentSearchHeaderEntity {
}
