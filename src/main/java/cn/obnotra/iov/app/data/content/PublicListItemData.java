/*
 * Wraps either a PublicInfo or a MerchantInfo with a type tag. This lets one list and one pinyin
 * comparator order both kinds by display name.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

/** One followed account in the public account list: a public account (dataType 1) or a merchant (2). */
public class PublicListItemData {

    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_MERCHANT = 2;

    public int dataType;
    public boolean isStarred;
    /**
     * Its runtime class must agree with dataType, because the getters cast on the tag alone.
     */
    private final Object mData;

    public PublicListItemData(int dataType, Object data) {
        this.dataType = dataType;
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public PublicInfo getDataAsPublic() {
        // Returns null rather than throwing when the tag names the other kind.
        return dataType == TYPE_PUBLIC ? (PublicInfo) mData : null;
    }

    public MerchantInfo getDataAsMerchant() {
        return dataType == TYPE_MERCHANT ? (MerchantInfo) mData : null;
    }

    public String getDisplayName() {
        // Any tag other than TYPE_PUBLIC is treated as a merchant, so an unknown tag is cast to
        // MerchantInfo.
        if (dataType == TYPE_PUBLIC) {
            return ((PublicInfo) mData).publicName;
        }
        return ((MerchantInfo) mData).merchantName;
    }

    public static class DisplayNamePinyinComparator implements Comparator<PublicListItemData> {
        @Override
        public int compare(PublicListItemData a, PublicListItemData b) {
            return PinyinCompareUtils.compare(a.getDisplayName(), b.getDisplayName());
        }
    }
}
