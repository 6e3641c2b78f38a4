/*
 * One merchant row, read and written through Column reflection. It exposes its merchant id as the
 * member id of a pair chat and matches search keywords against its name.
 */
package cn.obnotra.iov.app.data.content;

import java.util.Locale;

/** A merchant (4S shop, table merchant_info), keyed by merchant_id; follow_status "1" followed. */
public class MerchantInfo extends TableContent implements GroupMemberContent {

    @Column("merchant_id") public String merchantId;
    @Column("merchant_name") public String merchantName;
    @Column("merchant_logo") public String merchantLogo;
    @Column("merchant_type") public String merchantType;
    @Column("follow_status") public String followStatus;

    @Override
    public String getTableName() {
        return "merchant_info";
    }

    @Override
    public String getMemberId() {
        return merchantId;
    }

    @Override
    public boolean isEmptyContent() {
        return merchantId == null || merchantId.isEmpty();
    }

    public boolean matchKeyword(String keyword) {
        return contains(merchantName, keyword);
    }

    /**
     * A case-insensitive substring test in the default locale, with the keyword trimmed first. For
     * example, " ab " finds "xABy". Either side being null gives false, and a blank keyword
     * matches any non-null text.
     */
    static boolean contains(String text, String keyword) {
        return text != null && keyword != null
                && text.toLowerCase(Locale.getDefault()).contains(keyword.trim().toLowerCase(Locale.getDefault()));
    }
}
