package cn.obnotra.iov.app.webapi.bean;

/**
 * One cell of a user or group album grid: a picture (type 1) or the "add" cell (type 2). A
 * placeholder (made with true) stands for an empty album when it is only viewed.
 */
public class UserImagesInfo {
    public String id;
    public String album_url;
    public boolean is_head;
    /** 1 a picture, 2 the add cell. */
    public int type = 1;
    public boolean isGroup;
    /** True for the default picture shown in place of an empty album. */
    public boolean isPlaceholder;

    public UserImagesInfo() {
    }

    public UserImagesInfo(boolean isPlaceholder) {
        this.isPlaceholder = isPlaceholder;
    }
}
