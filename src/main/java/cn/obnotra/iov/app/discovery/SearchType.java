package cn.obnotra.iov.app.discovery;

/**
 * Kinds of results a discovery search asks for; value is the name the server knows.
 */
public enum SearchType {
    CARLOOPER("user"), GROUP("group"), ACTIVE("activity"), TOPIC("subject"), PUBLIC_ACCOUNT("public");

    public final String value;

    SearchType(String value) {
        this.value = value;
    }
}
