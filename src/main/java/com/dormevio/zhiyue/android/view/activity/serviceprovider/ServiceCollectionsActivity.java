/*
 * Lists the service products the user has marked as favorites in a paged load-more list, with a
 * per-row status label and action buttons. A ServiceCollectionsController binds each ProductMeta
 * row through a SetViewCallBack and asks for pages through a LoadCallBack. load fetches page
 * nextPage, sorts it, and either replaces or appends the list data. It then advances nextPage and
 * the footer, or shows the empty layout when the first page has no items. Row actions use async
 * requests: removing a favorite asks for confirmation and then reloads. Pay and detail actions
 * first fetch the provider, then open the order or detail screen. Share opens a share dialog, and
 * the last expired row can clear all expired favorites. providerId from the intent is compared
 * with each product's provider to hide the buy button on the user's own products.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.controller.ServiceCollectionsController;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.PageInfo;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.Collections;
import java.util.List;

public class ServiceCollectionsActivity extends BaseServiceActivity {

	/**
	 * Intent extra key for the current provider id, which is compared with each product's provider
	 * id to decide whether a pay button is offered.
	 */
	static String PROVIDER_ID = "PROVIDER_ID";
	ServiceCollectionsController collectionsController;
	String providerId;
	ShareTargetList shareTargetList;
	private TextView tvEmpty;
	private ImageView ivEmpty;
	private Button btEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(R.string.service_collections);
		providerId = getIntent().getStringExtra(PROVIDER_ID);
		collectionsController = new ServiceCollectionsController<ProductMeta>(
				this,
				R.layout.item_service_collection,
				(LoadMoreListView) findViewById(R.id.llv_asc),
				null,
				new GenericListController.SetViewCallBack<ProductMeta>() {
					// Shared by every row this callback binds; each status branch below overwrites
					// it before it is read, so it only ever reflects the row being bound.
					private boolean expired = false;

					@Override
					public void setData(View item, final ProductMeta data,
							GenericListController.ViewStamp stamp) {
						// A null item leaves the recycled row view exactly as it was last bound.
						if (data != null) {
							// Opening details needs the full provider record, so the tap first
							// fetches it by the product's provider id; expired rows remove this
							// listener again further down.
							item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									new ServiceProviderAsync(
											ZhiyueApplication.getApplication())
											.getProvider(
													data.getProvider_id(),
													new GenericAsyncTask.Callback<ProviderRespMeta>() {
														@Override
														public void onBegin() {
															notice(R.string.loading);
														}

														@Override
														public void handle(
																Exception e,
																ProviderRespMeta result,
																int newCount) {
															// Checked in order: request exception, non-zero
															// server code, then provider data present; anything
															// else shows load_fail.
															if (e != null) {
																notice(e.getMessage());
															} else if (result != null
																	&& result
																			.getCode() != 0) {
																notice(result
																		.getMessage());
															} else if (result != null
																	&& result
																			.getData() != null) {
																ServiceDetailInfoActivity
																		.start(getActivity(),
																				result.getData(),
																				data.getProduct_id());
															} else
																notice(R.string.load_fail);
														}
													});
								}
							});
							// Assumes the controller stored a HoldeViewEvaluate as the row's tag;
							// any other tag makes this cast throw.
							ServiceCollectionsController.HoldeViewEvaluate holdeViewEvaluate = (ServiceCollectionsController.HoldeViewEvaluate) item
									.getTag();
							if (StringUtils.isNotBlank(data
									.getAvatar_image_url())) {
								ImageLoaderZhiyue.getInstance()
										.displayImagePortrait25to25(
												data.getAvatar_image_url(),
												holdeViewEvaluate.rivPortriat,
												ImageLoaderZhiyue
														.getUserAvatarImageOptions());
							} else {
								ImageLoaderZhiyue
										.getInstance()
										.displayImagePortrait25to25(
												"drawable://" + R.drawable.default_avatar,
												holdeViewEvaluate.rivPortriat,
												ImageLoaderZhiyue
														.getUserAvatarImageOptions());
							}
							holdeViewEvaluate.tvName.setText(data
									.getProvider_name());

							ImageLoaderZhiyue.getInstance()
									.displayImagePortrait90to90(data.getImage(),
											holdeViewEvaluate.rivPortriatBig);

							holdeViewEvaluate.tvDesc.setText(data
									.getDescription());
							// 价格处理.如果小于0;则price显示为面议;
							String price = StringUtils.formatPrice(data.getPrice());
							if (price.contains("-")) {
								holdeViewEvaluate.tvMoney.setText("面议");
							} else {
								holdeViewEvaluate.tvMoney.setText("￥" + price);
							}
							// Rows are recycled, so all three buttons and the cancel label are
							// reset to the normal state here; the status branches then hide what
							// does not apply.
							holdeViewEvaluate.btCancle.setVisibility(View.VISIBLE);
							holdeViewEvaluate.btPay.setVisibility(View.VISIBLE);
							holdeViewEvaluate.btShare.setVisibility(View.VISIBLE);
							holdeViewEvaluate.btCancle.setText(R.string.shop_favorited_cancel);
							// 处理收藏记录的显示问题
							if (data.getStatus() == 0) {// 已失效的item
								expired = true;

								holdeViewEvaluate.btPay.setVisibility(View.GONE);
								holdeViewEvaluate.btShare.setVisibility(View.GONE);
								holdeViewEvaluate.tvStatus.setVisibility(View.VISIBLE);
								holdeViewEvaluate.tvStatus.setTextColor(getResources().getColor(R.color.iOS7_c));
								holdeViewEvaluate.tvStatus.setText(R.string.expired);
								item.setOnClickListener(null);// 去掉详情
								// expired且为最后一条显示清除失效服务

								if (expired	&& stamp.getPosition() == collectionsController.getData().size() - 1) {
									holdeViewEvaluate.viewAction.setVisibility(View.VISIBLE);
									holdeViewEvaluate.btCancle.setText("清空失效服务");
									holdeViewEvaluate.btCancle.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											new ServiceAccountAsync(ZhiyueApplication.getApplication()).accountFavorsInvalid(new GenericAsyncTask.Callback<ActionMessage>() {
												@Override
												public void onBegin() {
												}

												@Override
												public void handle(Exception e, ActionMessage result, int newCount) {
													// A successful clear reloads from the first page; an
													// exception, a null result or a non-zero code all
													// show the failure notice.
													if(e == null && result != null && result.getCode() == 0){
														load(true);
													}else{
														Notice.notice(ServiceCollectionsActivity.this, "清除失败");
													}
												}
											});
										}
									});
								} else {
									holdeViewEvaluate.viewAction.setVisibility(View.GONE);
								}
							} else if (data.getStatus() == 2) {// 审核中的
								expired = false;
								holdeViewEvaluate.viewAction.setVisibility(View.VISIBLE);
								// The product id is stored on the button and read back in the
								// listener, so the listener acts on whichever product is bound to
								// the recycled view now.
								holdeViewEvaluate.btCancle.setTag(data.getProduct_id());
								holdeViewEvaluate.btCancle.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										cacelFavor((String) view.getTag());
									}
								});
								holdeViewEvaluate.btPay.setVisibility(View.GONE);
								holdeViewEvaluate.btShare.setVisibility(View.GONE);
								holdeViewEvaluate.tvStatus.setVisibility(View.VISIBLE);
								holdeViewEvaluate.tvStatus.setTextColor(getResources().getColor(R.color.iOS7_d0));
								holdeViewEvaluate.tvStatus.setText(R.string.service_checking);
							} else if(data.isSuspended()){
								expired = false;
								holdeViewEvaluate.viewAction.setVisibility(View.VISIBLE);
								holdeViewEvaluate.btCancle.setTag(data.getProduct_id());
								holdeViewEvaluate.btCancle.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										cacelFavor((String) view.getTag());
									}
								});
								holdeViewEvaluate.btPay.setVisibility(View.GONE);
								holdeViewEvaluate.btShare.setVisibility(View.GONE);
								holdeViewEvaluate.tvStatus.setVisibility(View.VISIBLE);
								holdeViewEvaluate.tvStatus.setTextColor(getResources().getColor(R.color.iOS7_d0));
								holdeViewEvaluate.tvStatus.setText(R.string.btn_stop);
							}
							else { // 正常显示
								expired = false;
								holdeViewEvaluate.viewAction.setVisibility(View.VISIBLE);
								holdeViewEvaluate.tvStatus.setVisibility(View.GONE);
								holdeViewEvaluate.btCancle.setTag(data
										.getProduct_id());
								holdeViewEvaluate.btCancle
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												cacelFavor((String) view
														.getTag());
											}
										});
								// 处理付款，分享按钮
								// 自己购买自己的没有购买按钮
								if (!StringUtils.equals(data.getProvider_id(),
										providerId)) {
									if (!(data.getPrice() < 0)) {
										holdeViewEvaluate.btPay.setTag(data);
										holdeViewEvaluate.btPay
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View view) {
														final ProductMeta meta = (ProductMeta) view
																.getTag();
														new ServiceProviderAsync(
																ZhiyueApplication
																		.getApplication())
																.getProvider(
																		meta.getProvider_id(),
																		new GenericAsyncTask.Callback<ProviderRespMeta>() {
																			@Override
																			public void onBegin() {
																				notice(R.string.loading);
																			}

																			@Override
																			public void handle(
																					Exception e,
																					ProviderRespMeta result,
																					int newCount) {
																				// Unlike the detail tap, failures here prefix the
																				// message with load_fail, and a null result gets its
																				// own notice before the code is checked.
																				if (e != null) {
																					notice(getString(R.string.load_fail)
																							+ ":"
																							+ e.getMessage());
																				} else {
																					if (result == null) {
																						notice(getString(R.string.load_fail));
																					} else if (result
																							.getCode() == 0
																							&& result
																									.getData() != null) {
																						ServiceOrderConfirmActivity
																								.start(getActivity(),
																										meta,
																										result.getData());
																					} else {
																						notice(getString(R.string.load_fail)
																								+ ":"
																								+ result.getMessage());
																					}
																				}
																			}
																		});
													}
												});
									} else {
										holdeViewEvaluate.btPay
												.setVisibility(View.GONE);
									}
								} else {
									holdeViewEvaluate.btPay
											.setVisibility(View.GONE);

								}
								holdeViewEvaluate.btShare.setTag(data);
								holdeViewEvaluate.btShare
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												final ProductMeta product = (ProductMeta) view
														.getTag();
												// 分享服务列表
												if (shareTargetList == null) {
													shareTargetList = new ShareTargetList(
															getActivity());
												}
												// The share image is the first product image,
												// otherwise the first description image, otherwise
												// null.
												List<ImageInfo> candiateImages = null;
												if (product.getProduct_images() != null
														&& product
																.getProduct_images()
																.size() > 0) {
													candiateImages = ShareInfo
															.buildSingleImageList(product
																	.getProduct_images()
																	.get(0)
																	.getImage());
												} else if (product
														.getDescription_images() != null
														&& product
																.getDescription_images()
																.size() > 0) {
													candiateImages = ShareInfo
															.buildSingleImageList(product
																	.getDescription_images()
																	.get(0)
																	.getImage());
												}
												// 文章转发服务
												ShareInfo shareInfo = new ArticleShareInfo(
														"",
														product.getTitle(),
														product.getProduct_id(), "",
														String.format(
																getString(R.string.share_desc),
																ZhiyueApplication
																		.getApplication()
																		.getBaseAppParams()
																		.appChName()),
														0, product.getShare_url(),
														candiateImages,
														null,
														ZhiyueApplication
																.getApplication()
																.getBaseAppParams()
																.appChName());

												CuttDialog
														.createShareToSNSDialog(
																ZhiyueApplication
																		.getApplication(),
																getActivity(),
																getLayoutInflater(),
																"",
																204,
																20,
																26,
																20,
																26,
																0,
																shareTargetList.getArticleSahreList(),
																5, 0, 0, 45, 3,
																20, 3, shareInfo,
																0);
											}
										});
							}
							// 已经结束的服务不可购买
							if (data.getStatus() != 1) {
								holdeViewEvaluate.btPay.setVisibility(View.GONE);
								holdeViewEvaluate.btShare.setVisibility(View.GONE);
							}
						}
					}

				}, new GenericLoadMoreListController.LoadCallBack() {
					@Override
					public void loadNew(boolean forceRemote) {
						// A refresh always restarts from page 0 and ignores forceRemote.
						nextPage = 0;
						load(true);
					}

					@Override
					public void loadMore(List<Object> data) {
						// Loads the page stored in nextPage by the previous successful load.
						load(false);
					}
				});

		initEmpty();
	}

	/**
	 * Fills the empty-state views and points the button at ServiceSplashActivity for a login
	 * result. showContent runs so that the list stays visible until a first load comes back empty.
	 */
	private void initEmpty(){
		tvEmpty = (TextView) findViewById(R.id.tv_lspn_desc);
		ivEmpty = (ImageView) findViewById(R.id.iv_lspn);
		btEmpty = (Button) findViewById(R.id.bt_lspn);
		tvEmpty.setText(R.string.text_empty_collections);
		ivEmpty.setImageResource(R.drawable.iv_service_empty_collection);
		btEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServiceSplashActivity.startForResult(getActivity(), FixNavActivity.REQUEST_LOGIN_FOR_SERVICE);
			}
		});
		btEmpty.setText(R.string.text_empty_look);
		showContent();
	}


	@Override
	protected int contentId() {
		return R.layout.activity_service_collecitons;
	}

	@Override
	protected int headerId() {
		return R.layout.in_frame_header_1btn;
	}

	@Override
	protected int nullId() {
		return R.layout.layout_service_publish_null;
	}

	public static void start(Context context, String providerId) {
		Intent intent = new Intent(context, ServiceCollectionsActivity.class);
		intent.putExtra(PROVIDER_ID, providerId);
		context.startActivity(intent);
	}

	/**
	 * On success the list reloads from page 0 so the removed product disappears; an exception, a
	 * null result or a non-zero code shows the failure notice.
	 */
	private void requestUndoFaver(String productId) {
		new ServiceAccountAsync(ZhiyueApplication.getApplication())
				.productsUndoFavor(productId, new GenericAsyncTask.Callback<ActionMessage>() {
					@Override
					public void onBegin() {
					}

					@Override
					public void handle(Exception e, ActionMessage result,
									   int newCount) {
						if(result != null && result.getCode() == 0) {
							Notice.notice(ServiceCollectionsActivity.this, "取消收藏成功");
							load(true);
						}else{
							Notice.notice(ServiceCollectionsActivity.this, "取消收藏失败");
						}
					}
				});
	}

	/**
	 * Page index for the next listFavors request: reset to 0 for a fresh load, and set to cur_page
	 * + 1 after each non-empty page.
	 */
	int nextPage = 0;

	/**
	 * isNew true replaces the list with page 0; false appends the page held in nextPage.
	 */
	private void load(final boolean isNew) {
		if (isNew) {
			nextPage = 0;
		}
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).listFavors(nextPage,
				new GenericAsyncTask.Callback<ProductMetas>() {

					@Override
					public void onBegin() {

					}

					@Override
					public void handle(Exception e, ProductMetas result,
									   int newCount) {
						// The loading indicator is cleared first so that every outcome below,
						// including errors, removes it.
						collectionsController.destoryLoading();
						if (result != null) {
							PageInfo pageInfo = result.getPage();
							final List<ProductMeta> list = result.getData();
							// Uses ProductMeta's natural ordering, but only within one page;
							// appended pages are sorted on their own and not merged with earlier
							// ones.
							if (list != null) Collections.sort(list);
							// A non-empty page advances paging, so first page cur_page 0 makes
							// nextPage 1 and the footer follows hasMore. An empty later page just
							// stops the footer. An empty first page, or one without page info,
							// shows the empty layout.
							if (pageInfo != null && list != null
									&& list.size() > 0) {
								if (isNew) {
									collectionsController.setData(list);
								} else {
									collectionsController.appendData(list);
								}
								nextPage = pageInfo.getCur_page() + 1;
								collectionsController.resetFooter(pageInfo
										.hasMore());
							} else if (!isNew) {
								collectionsController.resetFooter(false);
							} else {//无收藏
								collectionsController.setNoData("");
								showEmpty();
							}
						} else {
							// A null result only shows an error notice; the list data, footer and
							// nextPage stay as they were.
							Notice.notice(ServiceCollectionsActivity.this,
									"出错了");
						}
					}
				});
	}

	/**
	 * Nothing is sent until the user confirms; OK issues the undo-favorite request and the cancel
	 * callback does nothing.
	 */
	private void cacelFavor(final String	productId) {
		CuttDialog
				.createConfirmDialog(
						getActivity(),
						getLayoutInflater(),
						getString(R.string.service_confirm_unfavor),
						null,
						getString(R.string.btn_ok),
						new CuttDialog.ConfirmCallback() {
							@Override
							public void onClick(View view) {
								requestUndoFaver(	productId);
							}
						}, new CuttDialog.ConfirmCallback() {
							@Override
							public void onClick(View view) {

							}
						});
	}

}
