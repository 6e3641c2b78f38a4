package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Customised tabs of the main screen: each opens its url in a web tab. The icons are Base64 images
 * (normal and checked); drawable is built from them on reading.
 */
public class VIPMenuData {
    public ArrayList<Item> items;

    public static class Item {
        public String id;
        public String name;
        public String url;
        public String icon;
        public String icon_checked;
        public transient Drawable drawable;
    }
}
