package cn.obnotra.iov.app.navi.mostusedaddr;

/**
 * The header row above the recommended (often visited) places.
 */
public class MostVisitedHeaderEntity {
}
