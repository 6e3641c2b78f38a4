package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A car shown on a user's row: id, shown name, brand logo, whether a device is bound (1) and the
 * licence check state (2 verified).
 */
public class BindCarResJo implements Serializable {
    public String cid;
    public String nick;
    public String carbrand;
    public int bind;
    public int verify_state;
}
