package cn.obnotra.iov.app.sys.data;

/** Team leadership handed over in a circle: text, the circle, and the new leader (header). */
public class TeamTransferData extends CommonTextPrompt {

    private String txt;
    private String gid;
    private String header;

    public String getTxt() {
        return txt;
    }

    public String getGid() {
        return gid;
    }

    public String getHeader() {
        return header;
    }
}
