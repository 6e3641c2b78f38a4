package cn.obnotra.iov.app.webview.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat app payment a web page asks for: the order fields WeChat needs, as the page sent them.
 */
public class WeiXinAppPayData implements Serializable {
    public PayData pay_data;

    public static class PayData implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String packageValue;
        public String sign;
        public String extdata;
    }
}
