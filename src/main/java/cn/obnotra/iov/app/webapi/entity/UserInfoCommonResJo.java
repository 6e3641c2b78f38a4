package cn.obnotra.iov.app.webapi.entity;

/**
 * The publisher shown above a user's topics: id, nickname, avatar, sex, level and VIP mark.
 */
public class UserInfoCommonResJo {
    public String uid;
    public String nickname;
    public String path;
    public int sex;
    public int lv;
    public String vip;
}
