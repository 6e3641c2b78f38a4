package cn.obnotra.iov.app.discovery.group;

import java.io.Serializable;

/**
 * A group tag. position and teamid are filled on the tag screen: the tag's slot in its team, so
 * an unchosen tag goes back where it was.
 */
public class Label implements Serializable {
    public String labelid;
    public String labelname;
    public int position;
    public String teamid;
    /** Ticked in a tag list (the interest tag picker). */
    public boolean check;
}
