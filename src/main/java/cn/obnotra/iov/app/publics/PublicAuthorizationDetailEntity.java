package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One named value of an authorised data list (a licence field, an insurance field, ...).
 */
public class PublicAuthorizationDetailEntity implements Serializable {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
