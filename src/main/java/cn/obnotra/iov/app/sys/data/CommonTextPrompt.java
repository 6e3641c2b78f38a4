package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/** A prompt from the command channel whose text (pop) is shown in a dialog. */
public class CommonTextPrompt implements Serializable {

    private String pop;

    public String getPop() {
        return pop;
    }
}
