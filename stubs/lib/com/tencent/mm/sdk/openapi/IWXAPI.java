/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /**
     * hands the request to WeChat; false when WeChat can't take it
     */
    boolean sendReq(SendMessageToWX.Req req);
}
