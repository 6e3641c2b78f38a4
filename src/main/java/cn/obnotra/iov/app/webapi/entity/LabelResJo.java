package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A label as the server sends it (car-looper labels, group sift labels): id, type, shown name and
 * the link it may open.
 */
public class LabelResJo implements Serializable {
    public String id;
    public String type;
    public String name;
    public String url;
}
