/*
 * Mutable pair built from the first route's duration and distance in PeldenoSearch.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 路线规划结果：时间（秒）和距离（米）
 */
public class RoutePlanLine {
    public int time;
    public int distance;

    public RoutePlanLine(int time, int distance) {
        this.time = time;
        this.distance = distance;
    }
}
