package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Customised rows of the "my" tab, each opening its url; icon is a Base64 image, drawable is built
 * from it on reading.
 */
public class MyMenuData {
    public ArrayList<Item> items;

    public static class Item {
        public String id;
        public String name;
        public String url;
        public String icon;
        public transient Drawable drawable;
    }
}
