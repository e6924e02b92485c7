/*
 * Binds the header row of a forum post or reply onto child views that the constructor looks up
 * once in the given root. setDataOwner fills the poster's header: avatar, name, time, location
 * through setRegion, level badge, the contact button through setContact, and optionally the first
 * group-buy product through setGroupProduct. setDataReplayer fills a reply's header instead: it
 * shows the comment number and the owner flag and always hides the contact button. Both methods
 * write to the same view fields, so whichever ran last decides what is visible. Contact details
 * are kept in instance fields and read only when the contact button is clicked.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ArticleCreatorInfoDialog;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewProductCommiter;

import java.util.List;

public class ForumHeaderView {

	final static String KEY_USER_NAME = "name";
	final static String KEY_USER_PHONE = "phone";
	final static String KEY_USER_ADDR = "address";

	final View root;

	/**
	 * Card the header belongs to. It may be null: product clicks then skip the product-view report
	 * and pass a null article id to the statistics calls.
	 */
	final CardMetaAtom curAtom;

	final TextView name;
	final ImageView avatar;
	final TextView owner;
	final TextView time;
	final TextView commentNo;
	final TextView loc;
	final TextView ownerLevel;
	TextView text_group_product_price;
	View btnCallOwner;

	public ForumHeaderView(View root, CardMetaAtom curAtom) {
		this.root = root;
		this.curAtom = curAtom;

		this.name = (TextView) root.findViewById(R.id.creatorName);
		this.avatar = (ImageView) root.findViewById(R.id.creatorAvatar);
		this.owner = (TextView) root.findViewById(R.id.creatorFlag);
		this.time = (TextView) root.findViewById(R.id.publish_date);
		this.commentNo = (TextView) root.findViewById(R.id.text_comment_no);
		this.loc = (TextView) root.findViewById(R.id.creatorLoc);
		this.ownerLevel = (TextView) root.findViewById(R.id.owner_user_level);
		this.text_group_product_price = (TextView) root.findViewById(R.id.text_group_product_price);
		this.btnCallOwner = root.findViewById(R.id.lay_call_creator);

	};

	/**
	 * Fills the poster's header. Several parameters are used only to pick a branch (isAtomUrlFlag,
	 * level, products, layout_owner_group_product), and the activity and model are captured by
	 * click listeners that run later.
	 */
	public void setDataOwner(final Activity activity, final ZhiyueModel zhiyueModel, final String name, final String avatar, boolean isAtomUrlFlag, final String time,
			final PortalRegion region, final String addrName, int level, final List<OrderProductMeta> products, ArticleCreatorInfo contact,
			LinearLayout layout_owner_group_product) {

		// The poster header has no comment number; setDataReplayer turns this view back on for
		// replies.
		commentNo.setVisibility(View.GONE);

		// When isAtomUrlFlag is set the avatar string goes to the plain displayImage call;
		// otherwise it goes to the portrait 60-to-60 loader method. A blank string skips both.
		if (StringUtils.isNotBlank(avatar)) {
			if (isAtomUrlFlag)
				ImageLoaderZhiyue.getInstance().displayImage(avatar, this.avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
			else
				ImageLoaderZhiyue.getInstance()
						.displayImagePortrait60to60(avatar, this.avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
		} else {
			ImageLoaderZhiyue
					.getInstance()
					.displayImagePortrait60to60("drawable://" + R.drawable.default_avatar, this.avatar,
							ImageLoaderZhiyue.getUserAvatarImageOptions());
		}
		this.name.setText(name);
		this.time.setText(time);

		setRegion(region, addrName);

		// Zero means no level and hides the badge; any other value, e.g. 3, is formatted into the
		// level_text string resource.
		if (level != 0) {
			this.ownerLevel.setVisibility(View.VISIBLE);
			this.ownerLevel.setText(String.format(root.getContext().getString(R.string.level_text), level));
		} else {
			this.ownerLevel.setVisibility(View.GONE);
		}

		setContact(activity, contact);
		// A null layout means this header has no product slot and it is left alone. Otherwise the
		// slot is shown only for a non-empty list, and only the first product is displayed.
		if (layout_owner_group_product != null) {
			if (products != null && products.size() > 0) {
				layout_owner_group_product.setVisibility(View.VISIBLE);
				setGroupProduct(activity, zhiyueModel, products.get(0), layout_owner_group_product);
			} else {
				layout_owner_group_product.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Joins the region name and address with a dash, e.g. "North" and "Main St" give "North-Main
	 * St"; a blank address leaves "North". With no region or a blank region name, the createor_loc
	 * container is hidden and loc keeps its old text.
	 */
	public void setRegion(final PortalRegion region, final String addrName) {
		if (region != null && StringUtils.isNotBlank(region.getName())) {
			String loc_name = region.getName();
			if (StringUtils.isNotBlank(addrName)) {
				loc_name += "-" + addrName;
			}

			this.loc.setText(loc_name);
			root.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
		} else
			root.findViewById(R.id.createor_loc).setVisibility(View.GONE);
	}

	/**
	 * Written by setContact and read by the click listener when it fires, so the dialog shows the
	 * most recently set contact.
	 */
	String userName;
	String userPhone;
	String userAddr;

	public void setContact(final Activity activity, final ArticleCreatorInfo contact) {

		// A null contact only hides the button; the earlier fields and listener stay in place.
		if (contact == null) {
			btnCallOwner.setVisibility(View.GONE);
		} else {
			userName = contact.getName();
			userPhone = contact.getPhone();
			userAddr = contact.getAddress();
			// The button is shown only when both name and phone are present; the address may be
			// blank and is passed to the dialog as it is.
			if (StringUtils.isBlank(userName) || StringUtils.isBlank(userPhone)) // name
																					// and
																					// phone
																					// are
																					// required
				btnCallOwner.setVisibility(View.GONE);
			else
				btnCallOwner.setVisibility(View.VISIBLE);

			// The listener is attached even when the button is hidden, so it is ready if a later
			// call makes the button visible.
			btnCallOwner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArticleCreatorInfoDialog infoDialog = new ArticleCreatorInfoDialog(activity);

					infoDialog.show(userName, userPhone, userAddr);
				}
			});
		}
	}

	/**
	 * Fills the product slot inside the given layout and makes the whole slot clickable. A null
	 * product leaves the slot's contents and listener unchanged.
	 */
	private void setGroupProduct(Activity activity, ZhiyueModel zhiyueModel, OrderProductMeta orderProductMeta,
			LinearLayout layout_owner_group_product) {
		if (orderProductMeta != null) {
			// A blank image id skips loading, so the image view keeps whatever it showed before.
			if (StringUtils.isNotBlank(orderProductMeta.getImageId())) {
				ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(orderProductMeta.getImageId(),
						(ImageView) layout_owner_group_product.findViewById(R.id.image_group_product),
						ImageLoaderZhiyue.getSquareLoadingImageOptions());
			}

			((TextView) layout_owner_group_product.findViewById(R.id.text_group_product_name)).setText(orderProductMeta
					.getName());
			((TextView) layout_owner_group_product.findViewById(R.id.text_group_product_price))
					.setText(orderProductMeta.getGroupPrice());

			layout_owner_group_product.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The product-view report is sent only when both the atom and its clip exist;
					// the source is the clip meta's item id, or an empty string without meta.
					if (curAtom != null) {

						Clip clip = curAtom.getClip();
						Article article = curAtom.getArticle();
						if (clip != null) {
							String source = "";
							if (clip.getMeta() != null)
								source = clip.getMeta().getItemId();
							new ViewProductCommiter("c", source, article.getId(), orderProductMeta.getProductId(), zhiyueModel).execute();
						}
					}
					// On every click, whether or not the atom exists, the statistic entry is
					// recorded, the product detail screen is opened, and an article-view stamp is
					// committed. The stamp uses the ARTICLE_OTHERS position and a category derived
					// from the product type.
					DataStatistic statistic = ZhiyueApplication.instance.getDataStatistic();
					statistic.setCurrentArticle("article_top_group_entrance", curAtom == null ? null : curAtom.getArticle().getItemId());

					OrderProductDetailInfoActivity.start(activity, orderProductMeta.getProductId(), false, false);

					ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.buildEntityJump(curAtom == null ? null : curAtom.getArticle().getItemId(),
							orderProductMeta.getProductId(), ViewArticleCommiter.EntryJumpPosition.ARTICLE_OTHERS,
							ViewArticleCommiter.getCatByProductType(orderProductMeta.getType()));
					StatisticalUtil.articleViewCommit(stamp);

				}
			});

		}
	}

	/**
	 * Fills a reply's header. The avatar always goes through the 60-to-60 loader, and the location
	 * and level follow the same rules as the poster header.
	 */
	public void setDataReplayer(String creatorId, String ownerId, String name, String avatar, String time, String no, PortalRegion region,
			String addrName, int level) {

		commentNo.setVisibility(View.VISIBLE);
		// The owner flag marks a reply written by the post's owner; it needs a non-blank creator
		// id equal to the owner id.
		if (!StringUtils.isBlank(creatorId) && StringUtils.equals(creatorId, ownerId)) {
			owner.setVisibility(View.VISIBLE);
		} else {
			owner.setVisibility(View.GONE);
		}

		// Replies never offer the contact button, whatever setContact set up earlier.
		btnCallOwner.setVisibility(View.GONE);

		if (StringUtils.isNotBlank(avatar)) {
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(avatar, this.avatar,
					ImageLoaderZhiyue.getUserAvatarImageOptions());
		} else {
			ImageLoaderZhiyue
					.getInstance()
					.displayImagePortrait60to60("drawable://" + R.drawable.default_avatar, this.avatar,
							ImageLoaderZhiyue.getUserAvatarImageOptions());
		}
		this.name.setText(name);
		this.time.setText(time);
		this.commentNo.setText(no);
		// Same location rule as setRegion, written inline.
		if (region != null && StringUtils.isNotBlank(region.getName())) {
			String loc_name = region.getName();
			if (StringUtils.isNotBlank(addrName)) {
				loc_name += "-" + addrName;
			}

			this.loc.setText(loc_name);
			root.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.createor_loc).setVisibility(View.GONE);
		}

		if (level != 0) {
			this.ownerLevel.setVisibility(View.VISIBLE);
			this.ownerLevel.setText(String.format(root.getContext().getString(R.string.level_text), level));
		} else {
			this.ownerLevel.setVisibility(View.GONE);
		}
	}
}
