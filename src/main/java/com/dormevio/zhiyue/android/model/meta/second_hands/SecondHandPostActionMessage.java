/*
 * Extends the action reply with a Share holding the posted item's id, title, image id, share text
 * and a URL; Share is Serializable and all its fields are read-only.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.io.Serializable;

/**
 * 发布二手物品的结果，带上分享这件物品所需的内容
 */
public class SecondHandPostActionMessage extends ActionMessage {
	Share share;

	public Share getShare() {
		return share;
	}

	public static class Share implements Serializable {
		String id;
		String title;
		String imageId;
		String shareText;
		String cuttURL;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getImageId() {
			return imageId;
		}

		public String getShareText() {
			return shareText;
		}

		public String getCuttURL() {
			return cuttURL;
		}
	}
}
