package cn.obnotra.iov.app.data.content;

/**
 * One cached item of the discovery "life" list (table find_cache): its JSON in dataStr, kept per
 * app version, category (1 = life) and filter type, with the counters shown on the card.
 */
public class FindCache extends TableContent {

    @Column("app_version") public String appVersion;
    @Column("category") public int category;
    @Column("filter") public String filter;
    /** "banner", "recommend", "topic", "localTopic" or "activity". */
    @Column("type") public String type;
    @Column("data_id") public String dataId;
    @Column("data_str") public String dataStr;
    @Column("browse_number") public int browseNumber;
    @Column("praised_number") public int praisedNumber;
    @Column("comment_number") public int commentNumber;
    @Column("praise_state") public int praiseState;

    @Override
    public String getTableName() {
        return "find_cache";
    }
}
