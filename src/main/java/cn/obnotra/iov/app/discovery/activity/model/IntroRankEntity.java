package cn.obnotra.iov.app.discovery.activity.model;

/**
 * Ranking row of a running or finished custom activity: the page that shows the ranking.
 */
public class IntroRankEntity {
    public String rankurl;
}
