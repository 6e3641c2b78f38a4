package cn.obnotra.iov.app.webapi.entity;

/**
 * A picture reference (topic picture, or the avatar of a user listed on an item).
 */
public class PhotoResJo implements java.io.Serializable {
    public String path;
}
