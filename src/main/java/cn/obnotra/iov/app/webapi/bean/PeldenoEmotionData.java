package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * Dynamic emoji config (dynamic-phiz.json): emoji pages, each a named group of pictures.
 */
public class PeldenoEmotionData extends AppServerResJO {

    public String version;
    public ArrayList<EmotionGroup> groups;

    public static class EmotionGroup {
        public String name;
        public String icon;
        public ArrayList<EmotionItem> items;
    }

    public static class EmotionItem {
        /**
         * Text sent in a message in place of the picture.
         */
        public String code;
        public String name;
        public String url;
    }
}
