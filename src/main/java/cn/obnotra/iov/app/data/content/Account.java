/*
 * Maps the fields to account table columns through @Column. The login status and user id together
 * decide login state: isLoggedIn needs status 10 and a non-empty user id. An empty user id makes
 * the row count as empty content, whatever its other columns hold.
 */
package cn.obnotra.iov.app.data.content;

/** The logged-in account (app_data.db table account). login_status 10 = logged in, 0 = out. */
public class Account extends TableContent {

    public static final int LOGIN_STATUS_LOGGED_IN = 10;
    public static final int LOGIN_STATUS_LOGGED_OUT = 0;

    @Column("user_id") String userId;
    @Column("session_id") String sessionId;
    @Column("peldeno_num") String peldenoNum;
    @Column("mobile_num") String mobileNum;
    /**
     * Only LOGIN_STATUS_LOGGED_IN counts as logged in; any other value, 0 included, does not.
     */
    @Column("login_status") int loginStatus;
    /**
     * Has a setter but no getter in this class.
     */
    @Column("login_time") long loginTime;

    @Override
    public String getTableName() {
        return "account";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPeldenoNum() {
        return peldenoNum;
    }

    public void setPeldenoNum(String peldenoNum) {
        this.peldenoNum = peldenoNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isLoggedIn() {
        // A status of 10 with a null or empty user id still reports logged out.
        return loginStatus == LOGIN_STATUS_LOGGED_IN && userId != null && !userId.isEmpty();
    }

    @Override
    public boolean isEmptyContent() {
        // Rows without a car-less user id are empty content regardless of session or status.
        return userId == null || userId.isEmpty();
    }
}
