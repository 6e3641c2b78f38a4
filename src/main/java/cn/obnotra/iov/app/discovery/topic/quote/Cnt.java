package cn.obnotra.iov.app.discovery.topic.quote;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

/**
 * Content of a quoted topic or comment: its id, author name, text, pictures and its own quote.
 */
public class Cnt implements Serializable {
    public String id;
    public String name;
    public String content;
    public ArrayList<PhotoResJo> pics;
    public CommentQuoteData quote;
}
