// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk): the called members, served by the opensdk API.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
