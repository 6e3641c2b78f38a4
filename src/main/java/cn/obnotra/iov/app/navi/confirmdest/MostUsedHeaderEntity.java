package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The "most used" header row; its edit button opens the saved addresses of car mCid.
 */
public class MostUsedHeaderEntity {
    public String mCid;

    public MostUsedHeaderEntity(String cid) {
        mCid = cid;
    }
}
