/*
 * A public account row mapped by Column reflection. It gives its merchant id as the pair-chat
 * member id and matches search text against both its name and its number.
 */
package cn.obnotra.iov.app.data.content;

/** A public account (table public_info), keyed by merchant_id; follow_status "1" followed. */
public class PublicInfo extends TableContent implements GroupMemberContent {

    @Column("merchant_id") public String merchantId;
    @Column("merchant_logo") public String merchantLogo;
    @Column("public_num") public String publicNum;
    @Column("public_name") public String publicName;
    @Column("public_type") public String publicType;
    @Column("tag_data") public String tagData;
    @Column("service_data") public String serviceData;
    @Column("chat_group_id") public String chatGroupId;
    @Column("follow_status") public String followStatus;
    @Column("data_load_status") public String dataLoadStatus;

    @Override
    public String getTableName() {
        return "public_info";
    }

    @Override
    public String getMemberId() {
        return merchantId;
    }

    @Override
    public boolean isEmptyContent() {
        return merchantId == null || merchantId.isEmpty();
    }

    /** Name or number contains the keyword (case-insensitive). */
    public boolean matchKeyword(String keyword) {
        // Reuses MerchantInfo's trimmed, default-locale lower-case test. A null name still lets
        // the number match, so keyword "12" finds number "a123".
        return MerchantInfo.contains(publicName, keyword) || MerchantInfo.contains(publicNum, keyword);
    }
}
