/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat is a host program that can't be had here.
 * Only the members the app calls: a request to send a message to a chat (session) or to the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
