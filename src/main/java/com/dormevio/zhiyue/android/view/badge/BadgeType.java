/*
 * Names the nine badge kinds for member-centre order states, on both the buyer and the receiver
 * side.
 */
package com.dormevio.zhiyue.android.view.badge;

/**
 * 会员中心各订单状态的角标
 */
public enum BadgeType {
    vip_center_ing, vip_center_appriase, vip_center_refund, vip_center_close, vip_center_receiver_undo,
    vip_center_receiver_sure, vip_center_receiver_finish, vip_center_receiver_close, vip_center_receiver_refund
}
