package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * One track picked for merging: its id and its start and end (seconds).
 */
public class MergeTrackData implements Serializable {
    public String traceid;
    public long start_time;
    public long end_time;
}
