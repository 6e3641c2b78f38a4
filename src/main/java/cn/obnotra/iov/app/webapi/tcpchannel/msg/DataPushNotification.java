package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

/**
 * Data of a push-notification message (type 1001): the push payload and the ack to echo.
 */
public class DataPushNotification {
    public JsonObject push;
    public JsonObject ack;
}
