package cn.obnotra.iov.app.discovery.life.entity;

/**
 * Filter row of the life list, with the label of the active filter.
 */
public class FilterEntity {
    private String filter;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
