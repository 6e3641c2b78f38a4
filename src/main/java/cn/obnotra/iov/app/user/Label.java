package cn.obnotra.iov.app.user;

import java.io.Serializable;

/**
 * One interest tag of a user: its name, as the server lists it and as it is kept (JSON) in the
 * user row's labels.
 */
public class Label implements Serializable {
    public String name;
}
