package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

/**
 * A topic as listed in the discovery life list and in search results.
 */
public class TopicResJo {
    public String subid;
    public String uid;
    public String nickname;
    public String path;
    public String content;
    public ArrayList<PhotoResJo> pics;
    public long ptime;
    /**
     * Distance text from me to where it was published.
     */
    public String dist;
    public int vnum;
    public int znum;
    public int rnum;
    /**
     * 1 when I gave a thumb-up.
     */
    public int iszan;
    /**
     * 1 when the topic is pinned, marked excellent, or a vote.
     */
    public int top;
    public int perf;
    public int vote;
    public String match;
    /**
     * The publisher, in a user's latest-news list and when the topic was just published.
     */
    public UserInfoCommonResJo userinfo;
    /**
     * Publisher type: "1" a user, "8" an official account (its topics have a title).
     */
    public String ptype;
    public String title;
    /**
     * 1 when I collected it.
     */
    public int iscollect;
    public double lat;
    public double lng;
    public ArrayList<CommentQuoteData> quote;
}
