package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * 文章所挂的商家
 */
public class SellItem implements Serializable {
}
