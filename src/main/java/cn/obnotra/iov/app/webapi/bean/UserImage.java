package cn.obnotra.iov.app.webapi.bean;

/**
 * One album picture of a user profile, as the server lists it and as it is kept (JSON) in the
 * user row's object data.
 */
public class UserImage {
    public String id;
    public String album_url;
    /**
     * True for the picture shown as avatar.
     */
    public boolean is_head;
}
