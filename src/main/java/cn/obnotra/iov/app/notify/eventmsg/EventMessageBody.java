package cn.obnotra.iov.app.notify.eventmsg;

import java.util.ArrayList;

/**
 * Body of an event notification ("93"): its text, up to three extra lines and the page to open.
 */
public class EventMessageBody {
    public String txt;
    public String url;
    public ArrayList<Extra> extra = new ArrayList<>();

    public static class Extra {
        public String txt;
    }
}
