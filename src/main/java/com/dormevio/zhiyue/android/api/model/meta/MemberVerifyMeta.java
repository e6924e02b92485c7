package com.dormevio.zhiyue.android.api.model.meta;

/**
 * 服务端核对短信验证码的应答：code 为 0 时验证码正确
 */
public class MemberVerifyMeta extends ActionMessage {
}
