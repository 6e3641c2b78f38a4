package cn.obnotra.iov.statistics;

/** A screen whose visits are counted: whether it counts, and the extra values sent with a visit. */
public interface PageStatsInterface {

    boolean isStatsPage();

    String[] getStatsPageInfo();
}
