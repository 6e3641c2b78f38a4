package cn.obnotra.iov.app.customized.data;

import java.util.ArrayList;

/** Customised service numbers; the user picks one to dial. */
public class ServiceTelData {
    public ArrayList<Item> tels;

    public static class Item {
        public String name;
        public String tel;
    }
}
