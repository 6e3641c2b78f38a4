package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;

/**
 * A car as listed on a user profile (own or a friend's).
 */
public class UserCarData {
    /**
     * verify_state value of a car whose licence was checked; only such cars show the verify icon.
     */
    public static final int VERIFY_STATE_VERIFIED = 2;

    public String cid;
    public String ownerId;
    public String license;
    public String nickname;
    public String model;
    public String path;
    public String outline;
    public int bind;
    public int onlined;
    public int verify_state;

    public boolean isShowVerifyIcon() {
        return verify_state == VERIFY_STATE_VERIFIED;
    }

    /**
     * The car's nickname, or its plate when it has none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? license : nickname;
    }

    public ContentValues toCarContentValues() {
        return new CarInfoTable.ContentValuesBuilder()
                .carId(cid)
                .ownerId(ownerId)
                .plateNum(license)
                .nickname(nickname)
                .typename(model)
                .avatarPath(path)
                .appearanceImageUrl(outline)
                .carVerifyStatus(verify_state)
                .build();
    }
}
