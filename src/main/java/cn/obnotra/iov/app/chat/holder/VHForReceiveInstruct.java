package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.json.JSONObject;

/**
 * Any other command answer or shared card. A "map" button shows the position in its cnt (lat,
 * lng; a car's when it has cid).
 */
public class VHForReceiveInstruct extends VHForBaseReceiveInstruct {

    public static final String BUTTON_TYPE_MAP = "map";

    public VHForReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
    }

    @Override
    protected boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct base,
                                            MessageBody.CommonButton buttonBase) {
        if (!BUTTON_TYPE_MAP.equals(buttonBase.type) || base.cntString == null) {
            return false;
        }
        try {
            JSONObject cnt = new JSONObject(base.cntString);
            String cid = cnt.optString("cid", null);
            int type = cid == null ? MapLocationActivity.LOCATION_TYPE_DEVICE : MapLocationActivity.LOCATION_TYPE_CAR;
            String name = cnt.optString("address", bean.senderNickname);
            ActivityNav.chat().startMapLocation(mContext, name, cnt.getDouble("lat"), cnt.getDouble("lng"), type, cid,
                    mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
