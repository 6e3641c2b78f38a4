package cn.obnotra.iov.app.webapi.bean;

/**
 * One album entry sent when a user or group album is rewritten; an empty id marks a new picture.
 */
public class UserImageRequest {
    public String id;
    public String album_url;
    public boolean is_head;
}
