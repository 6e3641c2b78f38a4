package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One fault code of a car and its description.
 */
public class PublicFaultEntity implements Serializable {
    private String error;
    private String des;

    public String getError() {
        return error;
    }

    public String getDes() {
        return des;
    }
}
