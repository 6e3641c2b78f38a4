package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A user member of a group: uid, group card (name in this group), remark, nickname, avatar and
 * role (1 member, 2 admin, 3 owner).
 */
public class Member implements Serializable {
    public String uid;
    public String gcard;
    public String path;
    public int role;
    private String nickname;
    private String remark;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Remark, else group card, else nickname. */
    public String getDisPalyName() {
        if (MyTextUtils.isNotBlank(remark)) {
            return remark;
        }
        return MyTextUtils.isNotBlank(gcard) ? gcard : nickname;
    }

    /** By the pinyin of the nickname, as the letter index is built from it. */
    public static class GroupNamePinyinComparator implements Comparator<Member> {
        @Override
        public int compare(Member a, Member b) {
            return PinyinCompareUtils.compare(a.getNickname(), b.getNickname());
        }
    }
}
