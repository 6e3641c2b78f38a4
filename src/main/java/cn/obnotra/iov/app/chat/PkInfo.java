package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * A PK to take part in: the circle it runs in, its kind and the car that won last.
 */
public class PkInfo {
    public String groupId;
    public String groupType = "6";
    public int type;
    public String winnerCid;
    public String winnerCarName;

    /** "My car challenges the winner". */
    public String getSendText(String myCarName, String winnerCarName) {
        return AppHelper.getInstance().getString(R.string.chat_pk_challenge, myCarName, winnerCarName);
    }

    /** The challenge of my car, sent into the circle. */
    public Message getMessage(String userId, String sendText, String carId) {
        return new OutgoingMessageFactory(userId, groupId, groupType).createInstructCarStartPk(sendText, carId, type);
    }
}
