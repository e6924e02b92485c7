/*
 * Shows another user's profile header and, when ordering is enabled for the app, a load-more list
 * under it that switches between two tabs: group-buy products laid out two per row, and the user's
 * shops. onCreate reads the user id from the intent and builds the views, then loads the group tab
 * first. Both tabs share one list view and one scrolling header, and isGroup records which tab is
 * active. Each tab switch throws away that tab's controller and builds a new one, which refetches
 * its data. Each load also replaces productScrollController, which onResume and onPause then
 * drive, and finish reports through the result code whether the header changed the block state.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.factory.OrderPreviewActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.order.ProductScrollController;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.List;

public class OtherUserInfoActivity extends FrameActivityBase {
	/**
	 * Result code that finish sets when the header reports a block-state change, so a caller that
	 * started this screen for a result can detect it.
	 */
	public static final int MODIFIED_BLOCK_STAT = 1;

	private ZhiyueApplication application;
	private ZhiyueModel zhiyueModel;
	private String userId;
	private ProductScrollController productScrollController;
	private OtherUserInfoHeaderView otherUserInfoHeaderView;
	private GenericLoadMoreListController<OrderItemMeta> otherUserShopListControl;
	private GenericLoadMoreListController<OrderProductMeta> otherUserGroupListControl;
	private RelativeLayout header; // 滚动的标题
	private View headerView;
	/**
	 * True while the group tab is active; it starts true because onCreate loads the group list
	 * first, and only the two tab listeners change it.
	 */
	private boolean isGroup = true;
	/**
	 * Read once in onCreate; it decides which layout branch initView takes and whether any list is
	 * loaded at all.
	 */
	private boolean isOrderEnable;

	private LinearLayout other_userinfo_orderunable;
	private LoadMoreListView other_userinfo_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_userinfo);
		application = (ZhiyueApplication) getApplication();
		zhiyueModel = application.getZhiyueModel();
		// Must be read before initView runs, because initView branches on it.
		isOrderEnable = application.getAppContext().isOrderEnabled();

		userId = UserInfoActivityFactory.getUserId(getIntent());
		initSlidingMenu();
		initView();
		// With ordering disabled no list is ever loaded, so productScrollController stays null and
		// only the header is shown.
		if (isOrderEnable)
			loadOtherUserGroupList();
	}

	private void initView() {
		other_userinfo_orderunable = (LinearLayout) findViewById(R.id.other_userinfo_orderunable);
		other_userinfo_list = (LoadMoreListView) findViewById(R.id.other_userinfo_list);
		header = (RelativeLayout) findViewById(R.id.header);
		if (!isOrderEnable) { // 如果不开商城，则把title， header的背景色修改为透明
			header.getBackground().setAlpha(0);
			findViewById(R.id.header_title).setVisibility(View.GONE);
		}

		View btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Built in both branches; finish dereferences it without a null check, so it has to exist
		// before the screen can close.
		otherUserInfoHeaderView = new OtherUserInfoHeaderView(getActivity());
		if (isOrderEnable) { // 商城开启状态
			other_userinfo_orderunable.setVisibility(View.GONE);
			other_userinfo_list.setVisibility(View.VISIBLE);

			otherUserInfoHeaderView.setTabGroupClickListener(new OtherUserInfoHeaderView.TabGroupClickListener() {
				@Override
				public void onTabGroupClickListner() {
					// The guard turns repeated taps on the tab that is already active into no-ops.
					if (!isGroup) {
						isGroup = true;
						otherUserInfoHeaderView.switchTab(isGroup);
						// Dropping the controller makes loadOtherUserGroupList build a new one, so
						// switching back refetches from the first page instead of showing stale
						// rows.
						if (otherUserGroupListControl != null) {
							otherUserGroupListControl.clear();
							otherUserGroupListControl = null;
						}
						loadOtherUserGroupList();
					}
				}
			});
			otherUserInfoHeaderView.setTabShopClickListener(new OtherUserInfoHeaderView.TabShopClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onTabShopClickListener() {
					if (isGroup) {
						isGroup = false;
						otherUserInfoHeaderView.switchTab(isGroup);
						if (otherUserShopListControl != null) {
							otherUserShopListControl.clear();
							otherUserShopListControl = null;
						}
						loadOtherUserShopList();
					}
				}
			});
			// headerView is assigned only in this branch and is handed to both list controllers,
			// so the profile header scrolls as part of the list; in the other branch it stays
			// null.
			headerView = otherUserInfoHeaderView.getHeaderView();
		} else {
			other_userinfo_list.setVisibility(View.GONE);
			other_userinfo_orderunable.setVisibility(View.VISIBLE);
			// With no list, the header goes into the static container instead.
			other_userinfo_orderunable.addView(otherUserInfoHeaderView.getHeaderView());
		}
	}

	/**
	 * 拼团的个人信息
	 */
	@SuppressWarnings("unchecked")
	private void loadOtherUserGroupList() {
		// An existing controller is reused, but reload below still runs on it.
		if (otherUserGroupListControl == null) {
			otherUserGroupListControl = new GenericLoadMoreListController<OrderProductMeta>(getActivity(),
					R.layout.other_userinfo_group_list_item, other_userinfo_list, headerView,
					new SimpleSetViewCallBack<OrderProductMeta>() {

						@Override
						public void setData(View item, OrderProductMeta data) {

						}

					}, new GenericLoadMoreListController.LoadCallBack() {
						@Override
						public void loadNew(boolean force) {
							// A fresh load asks for paginated data with isNew true; force is
							// passed through unchanged.
							loadGroupData(true, true, force);
						}

						@Override
						public void loadMore(List<Object> oldList) {
							// Load-more asks for the next page with isNew false and never forces.
							loadGroupData(true, false, false);
						}
					}) {

				@Override
				public GenericListController.BaseHolderView genericHolderView(View view) {
					// Both halves of the row include the same child ids, so every lookup is scoped
					// to its own half to get distinct views.
					OtherUserGroupViewHolder viewHolder = new OtherUserGroupViewHolder();
					viewHolder.group_list_item_item_1 = view.findViewById(R.id.group_list_item_item_1);
					viewHolder.group_list_item_item_2 = view.findViewById(R.id.group_list_item_item_2);

					viewHolder.image_group_product_1 = (ImageView) viewHolder.group_list_item_item_1
							.findViewById(R.id.image_group_product);
					viewHolder.image_group_product_2 = (ImageView) viewHolder.group_list_item_item_2
							.findViewById(R.id.image_group_product);
					viewHolder.image_group_status_1 = (ImageView) viewHolder.group_list_item_item_1
							.findViewById(R.id.image_group_status);
					viewHolder.image_group_status_2 = (ImageView) viewHolder.group_list_item_item_2
							.findViewById(R.id.image_group_status);

					viewHolder.text_group_name_1 = (TextView) viewHolder.group_list_item_item_1.findViewById(R.id.text_group_name);
					viewHolder.text_group_name_2 = (TextView) viewHolder.group_list_item_item_2.findViewById(R.id.text_group_name);
					viewHolder.text_group_price_1 = (TextView) viewHolder.group_list_item_item_1
							.findViewById(R.id.text_group_price);
					viewHolder.text_group_price_2 = (TextView) viewHolder.group_list_item_item_2
							.findViewById(R.id.text_group_price);
					viewHolder.text_group_selled_amount_1 = (TextView) viewHolder.group_list_item_item_1
							.findViewById(R.id.text_group_selled_amount);
					viewHolder.text_group_selled_amount_2 = (TextView) viewHolder.group_list_item_item_2
							.findViewById(R.id.text_group_selled_amount);

					return viewHolder;
				}
			};
			otherUserGroupListControl.setCountCallback(new GenericListController.SetCount() {
				@Override
				public int getCount() {
					List<OrderProductMeta> list = otherUserGroupListControl.getData();
					// Row count is ceil(n/2) plus one extra row: 5 products give 2 + 1 + 1 = 4
					// rows, an empty list gives 1, and a null list gives 0. In the extra row both
					// indices are out of range, so both halves are hidden.
					return null != list ? (list.size() / 2 + list.size() % 2 + 1) : 0;
				}
			});
			otherUserGroupListControl.setCallBackWithIdx(new GenericListController.SetViewCallBackWithIdx() {

				@Override
				public void setData(View item, int idx) {
					List<OrderProductMeta> list = otherUserGroupListControl.getData();
					// Row idx shows products 2*idx and 2*idx+1, and an index past the end yields
					// null. For example, with 5 products row 2 gets product 4 and null, so its
					// second half is hidden.
					final OrderProductMeta product1 = ((null != list && (2 * idx) <= list.size() - 1) ? list
							.get(2 * idx) : null);
					final OrderProductMeta product2 = ((null != list && (2 * idx + 1) <= list.size() - 1) ? list
							.get(2 * idx + 1) : null);
					OtherUserGroupViewHolder holder = (OtherUserGroupViewHolder) item.getTag();
					// Both halves are set to visible or gone on every bind, because recycled rows
					// may still carry the state of a previous row.
					if (null != holder) {
						if (null != product1) {
							holder.group_list_item_item_1.setVisibility(View.VISIBLE);
							initItem(product1, holder.image_group_product_1, holder.image_group_status_1,
									holder.text_group_name_1, holder.text_group_price_1,
									holder.text_group_selled_amount_1, holder.group_list_item_item_1);
						} else {
							holder.group_list_item_item_1.setVisibility(View.GONE);
						}
						if (null != product2) {
							holder.group_list_item_item_2.setVisibility(View.VISIBLE);
							initItem(product2, holder.image_group_product_2, holder.image_group_status_2,
									holder.text_group_name_2, holder.text_group_price_2,
									holder.text_group_selled_amount_2, holder.group_list_item_item_2);
						} else {
							holder.group_list_item_item_2.setVisibility(View.GONE);
						}
					}
				}
			});
			// The footer starts without load-more until the first response shows whether more
			// pages exist.
			otherUserGroupListControl.resetFooter(false);
		}
		otherUserGroupListControl.reload(false);
		// A new scroll controller is created on every load, and only the latest one receives the
		// onResume and onPause calls.
		productScrollController = new ProductScrollController(header, other_userinfo_list);
	}

	private void initItem(final OrderProductMeta product, ImageView image, ImageView image_group_status,
			TextView text_name, TextView text_price, TextView text_selled_amount, View item) {
		// Uses the first image when there is one; otherwise it passes null to the loader.
		List<ImageInfo> imageInfos = product.getImages();
		ImageInfo imageInfo = null;
		if (null != imageInfos && imageInfos.size() > 0) {
			imageInfo = imageInfos.get(0);
		}
		ImageLoaderZhiyue.getInstance().displayImagePortrait158to158(imageInfo, image,
				ImageLoaderZhiyue.getSquareLoadingImageOptions());
		// The status icon is visible by default and is hidden only for status values other than 1,
		// 2 and 3.
		image_group_status.setVisibility(View.VISIBLE); // 默认显示状态
		// Status 1 shows the wait icon and the want count; status 2 shows the selling icon and
		// sold plus unpaid, so 3 sold and 2 unpaid display 5; status 3 shows the over icon with no
		// count. A zero count hides the text.
		switch (product.getCurrentGroupStatus()) {
		case 1:
			image_group_status.setImageResource(R.drawable.img_group_wait);
			if (product.getGroupWantAmount() > 0) {
				text_selled_amount.setVisibility(View.VISIBLE);
				text_selled_amount.setText(getString(R.string.group_list_want_text)
						+ String.format(getString(R.string.group_state_short_amount),
								String.valueOf(product.getGroupWantAmount())));
			} else {
				text_selled_amount.setVisibility(View.GONE);
			}
			break;
		case 2:
			image_group_status.setImageResource(R.drawable.img_group_selling);
			if (product.getGroupSellAmount() + product.getGroupUnpayAmount() > 0) {
				text_selled_amount.setVisibility(View.VISIBLE);
				text_selled_amount.setText(String.format(getString(R.string.text_group_sell_amount1),
						String.valueOf(product.getGroupSellAmount() + product.getGroupUnpayAmount())));
			} else {
				text_selled_amount.setVisibility(View.GONE);
			}
			break;
		case 3:
			image_group_status.setImageResource(R.drawable.img_group_over);
			text_selled_amount.setVisibility(View.GONE);
			break;
		default:
			image_group_status.setVisibility(View.GONE);
			break;
		}
		text_name.setText(product.getName());
		text_price.setText(String.format(getString(R.string.order_shop_amount), product.getGroupPrice()));

		if (item != null) {
			// The listener is set again on each bind so that it captures the product currently
			// shown in this recycled view.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderProductDetailInfoActivity.start(getActivity(), product.getId(), false, false);
					// Opening the detail screen is followed by a view-stat commit keyed by product
					// id, with a category derived from the product type.
					StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildOtherArticleStamp(
							ViewArticleCommiter.OtherEntry.USER_GROUP, product.getId(),
							ViewArticleCommiter.getCatByProductType(product.getType())));
				}
			});
		}
	}

	/**
	 * 获取拼团列表。该列表的数据展示格式为（注意：这一行应该为空）：第一个拼团 第二个拼团 （注意：这一行应该为空） 第三个拼团 第四个拼团 第一个和第二个拼团显示在一行，它们称为一项
	 */
	private void loadGroupData(boolean pagination, final boolean isNew, boolean force) {
		// The request is scoped to userId; pagination, isNew and force come from the list
		// callbacks, and the remaining arguments are fixed values.
		new OrderAsyncTask(zhiyueModel).loadOrderProducts(userId, String.valueOf(0),
				pagination, isNew, force, null, String.valueOf(0), String.valueOf(2), String.valueOf(0),
				new GenericAsyncTask.Callback<OrderProductMetas>() {

					@Override
					public void onBegin() {
					}

					@Override
					public void handle(Exception ex, OrderProductMetas result, int totalCount) {

						// The loading indicator is removed before the result is checked, so it
						// also disappears on failure.
						otherUserGroupListControl.destoryLoading();
						if (null == ex && null != result) {
							// Items are set even when empty or null; hasData then decides between
							// the no-data state and a normal footer.
							otherUserGroupListControl.setData(result.getItems());
							boolean hasData = (result.getItems() != null && result.getItems().size() > 0);
							// A next value of "-1" marks the last page; any other next value keeps
							// the load-more footer enabled.
							boolean hasMore = !StringUtils.equals(result.getNext(), String.valueOf(-1));

							if (!hasData) {
								// An empty result shows the list's no-data state and reveals the
								// header's default view; a non-empty one hides that view again.
								otherUserGroupListControl.setNoData("");
								if (otherUserInfoHeaderView != null && otherUserInfoHeaderView.getDefaultView() != null)
									otherUserInfoHeaderView.getDefaultView().setVisibility(View.VISIBLE);
							} else {
								otherUserGroupListControl.resetFooter(hasMore);
								if (otherUserInfoHeaderView != null && otherUserInfoHeaderView.getDefaultView() != null)
									otherUserInfoHeaderView.getDefaultView().setVisibility(View.GONE);
							}
						} else {
							// The failure notice appends the exception message when there is one
							// and shows only the base text otherwise.
							notice(getString(R.string.get_fail) + ((ex != null) ? ex.getMessage() : ""));
						}

					}
				});
	}

	/**
	 * 商店列表
	 */
	@SuppressWarnings("unchecked")
	private void loadOtherUserShopList() {
		// The same build-once, reload-always pattern as the group list, but with one shop per row.
		if (otherUserShopListControl == null) {
			otherUserShopListControl = new GenericLoadMoreListController<OrderItemMeta>(getActivity(),
					R.layout.other_userinfo_shop_list_item, other_userinfo_list, headerView,
					new SimpleSetViewCallBack<OrderItemMeta>() {
						@Override
						public void setData(View item, final OrderItemMeta data) {
							final OtherUserShopViewHolder viewHolder = (OtherUserShopViewHolder) item.getTag();
							if (data != null) {
								// The coupon icon needs params "coupon" equal to "1"; the member
								// icon needs both "member" and "member_enabled" equal to "1".
								if (data.getParams() != null) {
									// 优惠券图标显示
									viewHolder.image_shop_coupon.setVisibility(StringUtils.equals(
											(String) data.getParams().get("coupon"), "1") ? View.VISIBLE
											: View.GONE);
									boolean vipEnable = StringUtils.equals(
											(String) data.getParams().get("member"), "1");
									boolean canUse = StringUtils.equals(
											(String) data.getParams().get("member_enabled"), "1");
									// 会员卡显示
									viewHolder.image_shop_member.setVisibility(canUse && vipEnable ? View.VISIBLE
											: View.GONE);
								}
								viewHolder.text_shop_name.setText(data.getTitle());
								viewHolder.text_shop_desc.setText(data.getMemo());
								viewHolder.text_shop_hours_begin.setText(data.getOpenTime());
								viewHolder.text_shop_hours_end.setText(data.getCloseTime());
								ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(data.getImageId(),
										viewHolder.image_shop_icon);
								// The call count is shown only when it is positive.
								if (data.getTimes() > 0) {
									viewHolder.text_callcount.setVisibility(View.VISIBLE);
									viewHolder.text_callcount.setText(String.format(getString(R.string.called_count),
											data.getTimes()));
								} else {
									viewHolder.text_callcount.setVisibility(View.GONE);
								}
								// 电话号码
								if (StringUtils.isNotBlank(data.getOwnerTel())) {
									viewHolder.btn_call.setVisibility(View.VISIBLE);
									viewHolder.btn_call.setClickable(true);
									viewHolder.btn_call.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Passes this row's count view so a successful call
											// report can update the text in place.
											onCall(data, viewHolder.text_callcount, getActivity());
										}
									});
								} else {
									// INVISIBLE rather than GONE keeps the button's space, so the
									// row layout does not shift when a shop has no phone number.
									viewHolder.btn_call.setVisibility(View.INVISIBLE);
								}
								item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Opening the shop preview is followed by a view-stat
										// commit keyed by the shop's item id.
										OrderPreviewActivityFactory.start(getActivity(), data);
										
										StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildOtherArticleStamp(ViewArticleCommiter.OtherEntry.USER_SHOP,data.getItemId(),ViewArticleCommiter.CatType.SHOP));
									}
								});
							}
						}
					}, new GenericLoadMoreListController.LoadCallBack() {
						@Override
						public void loadNew(boolean force) {
							// Shop loads take no pagination flag; only isNew separates a fresh
							// load from load-more.
							loadShopData(true, force);
						}

						@Override
						public void loadMore(List<Object> oldList) {
							loadShopData(false, false);
						}
					}) {

				@Override
				public GenericListController.BaseHolderView genericHolderView(View view) {
					OtherUserShopViewHolder shopViewHolder = new OtherUserShopViewHolder();
					shopViewHolder.first_line = view.findViewById(R.id.first_line);
					shopViewHolder.image_shop_icon = (ImageView) view.findViewById(R.id.image_shop_icon);
					shopViewHolder.image_shop_member = (ImageView) view.findViewById(R.id.image_shop_member);
					shopViewHolder.image_shop_coupon = (ImageView) view.findViewById(R.id.image_shop_coupon);
					shopViewHolder.text_shop_name = (TextView) view.findViewById(R.id.text_shop_name);
					shopViewHolder.text_shop_desc = (TextView) view.findViewById(R.id.text_shop_desc);
					shopViewHolder.text_shop_hours_begin = (TextView) view.findViewById(R.id.text_shop_hours_begin);
					shopViewHolder.text_shop_hours_end = (TextView) view.findViewById(R.id.text_shop_hours_end);
					shopViewHolder.text_callcount = (TextView) view.findViewById(R.id.text_callcount);
					shopViewHolder.btn_call = view.findViewById(R.id.btn_call);
					return shopViewHolder;
				}
			};
			// The index callback is used only to show the top divider on the first row.
			otherUserShopListControl.setCallBackWithIdx(new GenericListController.SetViewCallBackWithIdx() {
				@Override
				public void setData(View item, int idx) {
					final OtherUserShopViewHolder viewHolder = (OtherUserShopViewHolder) item.getTag();
					// 头线显示
					if (idx == 0) {
						viewHolder.first_line.setVisibility(View.VISIBLE);
					} else {
						viewHolder.first_line.setVisibility(View.GONE);
					}
				}
			});
			otherUserShopListControl.resetFooter(false);
		}
		otherUserShopListControl.reload(false);
		productScrollController = new ProductScrollController(header, other_userinfo_list);
	}

	private void loadShopData(final boolean isNew, boolean force) {
		// These locals shadow the fields with the same application and model objects.
		final ZhiyueApplication application = (ZhiyueApplication) this.getApplication();
		final ZhiyueModel zhiyueModel = application.getZhiyueModel();
		// 获得商店数据
		new OrderAsyncTask(zhiyueModel).loadUserShops(userId, isNew, force, new GenericAsyncTask.Callback<OrderItemMetas>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, OrderItemMetas result, int totalCount) {
				otherUserShopListControl.destoryLoading();
				// Unlike the group loader, only a null result counts as failure here, and the
				// exception is not checked when a result is present.
				if (result == null) {
					notice(R.string.get_fail);
				} else {
					otherUserShopListControl.setData(result.getItems());
					boolean hasData = (result.getItems() != null && result.getItems().size() > 0);
					boolean hasMore = !StringUtils.equals(result.getNext(), String.valueOf(-1));

					if (!hasData) {
						otherUserShopListControl.setNoData("");
						if (otherUserInfoHeaderView != null && otherUserInfoHeaderView.getDefaultView() != null)
							otherUserInfoHeaderView.getDefaultView().setVisibility(View.VISIBLE);
					} else {
						otherUserShopListControl.resetFooter(hasMore);
						if (otherUserInfoHeaderView != null && otherUserInfoHeaderView.getDefaultView() != null)
							otherUserInfoHeaderView.getDefaultView().setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Asks for confirmation with the shop's number; on confirm it dials, and when the item id is
	 * not blank it reports the call. Only a successful report increments the count.
	 */
	private void onCall(final OrderItemMeta orderItemMeta, final TextView text_call_count, final Activity activity) {
		CuttDialog.createConfirmDialog(activity, activity.getLayoutInflater(),
				activity.getString(R.string.called_action_title),
				String.format(activity.getString(R.string.called_action_content), orderItemMeta.getOwnerTel()),
				activity.getString(R.string.called_action), true, new CuttDialog.ConfirmCallback() {
					@Override
					public void onClick(View view) {
						if (orderItemMeta != null) {
							ViewUtils.callTelephone(activity, "tel:" + orderItemMeta.getOwnerTel());
							if (!StringUtils.isBlank(orderItemMeta.getItemId())) {
								new UserClickCommiter(((ZhiyueApplication) activity.getApplication()))
										.commitShopTel(orderItemMeta.getOwnerTel(), orderItemMeta.getItemId(),
												new UserClickCommiter.UserClickCommiterCallback() {
													@Override
													public void handle(Exception ex, ActionMessage data) {
														if (ex == null && data != null) {
															// Mutating the meta object keeps the new count when
															// the row is rebound later, not only in the text
															// view updated here.
															orderItemMeta.setTimes(orderItemMeta.getTimes() + 1);
															text_call_count.setText(String.format(
																	activity.getString(R.string.called_count),
																	orderItemMeta.getTimes()));
															text_call_count.setVisibility(View.VISIBLE);
														}
													}
												});
							}
						}
					}
				});
	}

	/**
	 * Holder for one row of two products; the _1 fields belong to the first half and the _2 fields
	 * to the second.
	 */
	class OtherUserGroupViewHolder extends GenericListController.BaseHolderView {
		View group_list_item_item_1, group_list_item_item_2;
		ImageView image_group_product_1, image_group_product_2, image_group_status_1, image_group_status_2;
		TextView text_group_name_1, text_group_name_2, text_group_price_1, text_group_price_2,
				text_group_selled_amount_1, text_group_selled_amount_2;
	}

	/**
	 * Holder for one shop row; first_line is the divider that only the first row shows.
	 */
	class OtherUserShopViewHolder extends GenericListController.BaseHolderView {
		View first_line;
		ImageView image_shop_icon, image_shop_member, image_shop_coupon;
		TextView text_shop_name, text_shop_desc, text_shop_hours_begin, text_shop_hours_end, text_callcount;
		View btn_call;
	}

	@Override
	public void finish() {
		if (otherUserInfoHeaderView.isBlockedStatChange()) {
			// Set before super.finish so the result is delivered with the closing activity.
			setResult(MODIFIED_BLOCK_STAT);
		}

		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until a list has been loaded, so it stays null when ordering is disabled.
		if (productScrollController != null)
			productScrollController.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The scroll controller is stopped on pause and resumed in onResume.
		if (productScrollController != null)
			productScrollController.onStop();
	}
}
