/*
 * Shows a paged list of nearby service providers, filtered by category ids and a name filter from
 * the fragment arguments, and lets the user re-sort, drop category filters, call a provider or
 * open a product. onViewCreated reads the arguments and the cached location, builds the sort tags
 * and the filter chips, then creates a ServiceAroundController whose load callbacks fetch pages
 * through ServiceProviderAsync. The fields sort_order, desc, the two coordinate strings,
 * categoryIds and filter_name are shared state: the tag, chip and search handlers change them, and
 * the load callbacks read them on each request. values binds one ProviderMeta into a row with help
 * from tabs and products, and product frames send clicks back to onClick through a
 * ServiceDetailInfo tag.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.controller.ServiceAroundController;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.ListTagView;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMapLocationActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 服务周边页面
 */
public class ServiceAroundFragment extends ServiceBaseFragment implements View.OnClickListener {

	/**
	 * Holds one removable chip per category id; it is created in initChangeView and passed to the
	 * controller, so it must exist before the controller is built.
	 */
	private ChangeLineView changeLineView;
	private LoadMoreListView listView;
	/**
	 * Coordinates sent with each request as strings; they stay null when no location is cached,
	 * and the date and popularity sorts set them to empty strings.
	 */
	private String location_latitude, location_longitude;
	private LinearLayout container;
	/**
	 * Location read once in onViewCreated; used both for request coordinates and for the per-row
	 * distance, which is skipped when it is null.
	 */
	AMapLocation location;
	ServiceAroundController controller;
	/**
	 * Category ids from the arguments; chip clicks remove entries from this same list, so later
	 * requests and click statistics use the shortened list.
	 */
	List<String> categoryIds;
	private String filter_name = "";
	/**
	 * Server sort key, one of "location", "date_added" or "total_in_orders", set by the sort tags
	 * together with desc (0 for location, 1 for the other two).
	 */
	private String sort_order = "location";
	private int desc = 0;
	private LinearLayout listEmpty;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_service_around, null);
	}

	/**
	 * 拼接过滤条件
	 *
	 * @param categoryIds
	 * @return
	 */
	private String joinCategoryIds(List<String> categoryIds) {
		// Joins ids with commas and no trailing comma, e.g. ["3","7","9"] gives "3,7,9"; a null or
		// empty list gives the empty string.
		String filters = "";
		if (categoryIds != null && categoryIds.size() != 0) {
			int count = categoryIds.size();
			for (int i = 0; i < count; i++) {
				if (i != categoryIds.size() - 1) {
					filters += categoryIds.get(i) + ",";
				} else {
					filters += categoryIds.get(i);
				}
			}
		}
		return filters;
	}

	/**
	 * 获取实例对象
	 * 
	 * @param stringArrayList
	 * @param filter_name
	 * @param type
	 * @return
	 */
	public static ServiceAroundFragment newInstance(ArrayList<String> stringArrayList, String filter_name, int type) {
		// Packs the category ids, name filter and source type into the arguments bundle that
		// onViewCreated reads back.
		ServiceAroundFragment mainFragment = new ServiceAroundFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(ServiceAroundActivity.SAA_CATE_ID, stringArrayList);
		bundle.putString(ServiceAroundActivity.FILTER_NAME_ID, filter_name);
		bundle.putInt(ServiceAroundActivity.FROM_TYPE, type);
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	/**
	 * Same as above but without the source type, so FROM_TYPE is not put in the bundle.
	 */
	public static ServiceAroundFragment newInstance(ArrayList<String> stringArrayList, String filter_name) {
		ServiceAroundFragment mainFragment = new ServiceAroundFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(ServiceAroundActivity.SAA_CATE_ID, stringArrayList);
		bundle.putString(ServiceAroundActivity.FILTER_NAME_ID, filter_name);
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() is used without a null check, so the fragment must be created through one
		// of the newInstance methods.
		categoryIds = getArguments().getStringArrayList(ServiceAroundActivity.SAA_CATE_ID);
		filter_name = getArguments().getString(ServiceAroundActivity.FILTER_NAME_ID);
		listView = (LoadMoreListView) view.findViewById(R.id.lmlv_fsa);
		listView.getRefreshableView().setDividerHeight(0);
		container = (LinearLayout) view.findViewById(R.id.ll_fsa_container);
		// The tags are built before the controller exists, which is why the tag callback checks
		// controller for null; initChangeView must run after categoryIds is read because it builds
		// one chip per id.
		initTagView(view);
		initChangeView(view);
		location = ZhiyueApplication.getApplication().getZhiyueModel().getLocation();
		if (null != location) {
			location_latitude = "" + location.getLatitude();
			location_longitude = "" + location.getLongitude();
		}
		listEmpty = (LinearLayout) view.findViewById(R.id.lay_no_data);
		// The controller gets the list, the chip view, a row binder that forwards to values, and
		// the load callbacks below, which read the shared sort and filter fields at call time
		// rather than capturing them now.
		controller = new ServiceAroundController<ProviderMeta>(getActivity(), R.layout.item_service_around, listView,
				changeLineView, new SimpleSetViewCallBack<ProviderMeta>() {

					@Override
					public void setData(View item, ProviderMeta data, GenericListController.ViewStamp stamp) {
						super.setData(item, data);
						values(item, data, stamp);
					}
				}, new GenericLoadMoreListController.LoadCallBack() {
					
					@Override
					public void loadNew(boolean forceRemote) {
					
						// First-page request: the category filter is the comma-joined list, or ""
						// when there is none, and the current filter_name is sent.
						new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadFirstProviders(location_latitude,
								location_longitude, true, sort_order, desc,
								categoryIds != null && categoryIds.size() != 0 ? joinCategoryIds(categoryIds) : "", filter_name,
								new GenericAsyncTask.Callback<ProviderMetas>() {

									@Override
									public void onBegin() {
										// The result can arrive after the activity has gone, so UI
										// work is done only while the activity exists and is not
										// finishing.
										if (null != getActivity() && !getActivity().isFinishing()) {
											getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void handle(Exception error, ProviderMetas data, int newCount) {
										
										if (null != getActivity() && !getActivity().isFinishing()) {
											getActivity().findViewById(R.id.header_progress).setVisibility(View.GONE);
											controller.destoryLoading();
											// A result with data replaces the list, and the
											// load-more footer is shown only when a page object
											// reports more.
											if(data!=null&&data.getData()!=null){
												controller.setData(data.getData());
												controller.resetFooter(data.getPage() != null && data.getPage().hasMore());
												// An empty list or a missing page object switches to
												// the empty layout, whose button opens the product
												// editor with two empty arguments.
												if (data.getData().size() == 0||data.getPage()==null) {
													container.setVisibility(View.GONE);
													listEmpty.setVisibility(View.VISIBLE);
													listEmpty.findViewById(R.id.bt_lspn).setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
															ServiceProductEditActivity.start(getActivity(), "" , "");
														}
													});
												} else {
													container.setVisibility(View.VISIBLE);
													listEmpty.setVisibility(View.GONE);
												}
												
										} else {
											// A response without a data object is handled like an
											// empty one and shows the same empty layout.
											container.setVisibility(View.GONE);
											listEmpty.setVisibility(View.VISIBLE);
											listEmpty.findViewById(R.id.bt_lspn).setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													ServiceProductEditActivity.start(getActivity(), "" , "");
												}
											});
										}
										}
									}
								});
					}

					@Override
					public void loadMore(List<Object> old) {
						
						// Next-page request with the same coordinates, sort and categories as
						// loadNew, but an empty string is passed in the name position.
						new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadMoreProviders(
								location_latitude, location_longitude, sort_order, desc, "",categoryIds != null && categoryIds.size() != 0 ? joinCategoryIds(categoryIds) : "",
								new GenericAsyncTask.Callback<ProviderMetas>() {

									@Override
									public void onBegin() {
										if (null != getActivity() && !getActivity().isFinishing()) {
											getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void handle(Exception error, ProviderMetas data, int newCount) {
										if (null != getActivity() && !getActivity().isFinishing()) {
											getActivity().findViewById(R.id.header_progress).setVisibility(View.GONE);
											controller.destoryLoading();
											if(data!=null&&data.getData()!=null){
												controller.setData(data.getData());
												// A missing page, or one without more data, ends
												// paging; an empty list or a missing page also shows
												// the no-data text.
												if (null == data.getPage() || !data.getPage().hasMore()) {
													controller.setNoMoreData();
												}
												if (data.getData().size() == 0||data.getPage()==null) {
													controller.setNoData("暂时没有数据");
												} 
										} else {
											controller.setNoData("暂时没有数据");
										}
										}
									}
								});
					}
				});
	}

	/**
	 * 给fragment提供的搜索接口，fragment收到activity的搜索消息之后 设置filter_name值，然后加载数据
	 */
	public void search(String filter) {
		// The filter is stored before the list refresh call, so the next loadNew reads and sends
		// it.
		filter_name = filter;
		listView.setRefreshing(false);
	}

	// 显示过滤条件
	private void initChangeView(View view) {
		changeLineView = new ChangeLineView(getActivity());
		changeLineView.setBackgroundColor(Color.WHITE);
		// Chips are shown only for two or more categories; with zero or one the chip view is
		// hidden.
		if (categoryIds != null && categoryIds.size() != 0 && categoryIds.size() != 1) {
			final int count = categoryIds.size();
			for (int i = 0; i < count; i++) {
				final View root = View.inflate(getActivity(), R.layout.item_service_tag, null);
				TextView title = (TextView) root.findViewById(R.id.tv_ist_title);
				ImageView iv = (ImageView) root.findViewById(R.id.iv_ist_);
				// Each remove icon carries its category id and its chip root as keyed tags, so the
				// click handler can find both from the clicked view.
				iv.setTag(R.drawable.add_photo, categoryIds.get(i));
				iv.setTag(R.drawable.add_emoticon, root);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String content = (String) view.getTag(R.drawable.add_photo);
						View cView = (View) view.getTag(R.drawable.add_emoticon);
						// Removes the first matching id from the shared list, drops the chip, then
						// refreshes so the next request uses the shorter filter.
						categoryIds.remove(content);
						changeLineView.removeView(cView);
						listView.setRefreshing(false);
					}
				});
				title.setText(categoryIds.get(i));
				changeLineView.addView(root);
			}
		} else {
			changeLineView.setVisibility(View.GONE);
		}
	}

	private void initTagView(View view) {
		final List<ListTagView.OrderPlacedListTagItem> list = new ArrayList<>();
		ListTagView listTagView = new ListTagView(getActivity(), new ListTagView.TagChangeCallback() {
			@Override
			public void handle(int status, String text) {
				// controller is null until onViewCreated builds it after this view; once it
				// exists, pending loading is stopped and the rows are cleared before the new sort
				// is loaded.
				if (controller != null) {
					controller.destoryLoading();
					listView.setNoMoreData();
					controller.clear();
				}
				// The list is filled below, after this callback is created but before initView, so
				// list.get(0), get(1) and get(2) are the entries with statuses 0, 1 and 2.
				if (status == list.get(0).getStatus()) {
					desc = 0;
					sort_order = "location";
					
					// Nearest-first restores the coordinates from the cached location; if none is
					// cached they keep whatever value they had.
					if (location != null) {
						location_latitude = "" + location.getLatitude();
						location_longitude = "" + location.getLongitude();
					}

					new UserClickCommiter(ZhiyueApplication.getApplication())
							.commitCall(UserClickCommiter.CallArticelIdType.NEAR);
				} else if (status == list.get(1).getStatus()) {
					desc = 1;
					sort_order = "date_added";
					// The date and popularity sorts send empty coordinates, so only the nearest
					// sort is location based; each branch also records which sort was clicked.
					location_longitude = "";
					location_latitude = "";
					new UserClickCommiter(ZhiyueApplication.getApplication())
							.commitCall(UserClickCommiter.CallArticelIdType.NEW);
				} else if (status == list.get(2).getStatus()) {
					desc = 1;
					sort_order = "total_in_orders";
					location_longitude = "";
					location_latitude = "";
					new UserClickCommiter(ZhiyueApplication.getApplication())
							.commitCall(UserClickCommiter.CallArticelIdType.TIMES);
				}
				if (listView != null) {
					// The refresh comes after the shared fields are set, so the load that follows
					// reads the new sort.
					listView.setRefreshing(true);
				}
			}
		});
		list.add(new ListTagView.OrderPlacedListTagItem(0, "离我最近"));
		list.add(new ListTagView.OrderPlacedListTagItem(1, "最新发布"));
		list.add(new ListTagView.OrderPlacedListTagItem(2, "人气最高"));
		listTagView.initView(list, view);
	}

	// 打电话
	private void call(final String mobilePhone, final String telephone) {
		// With at most one number present, or while the activity is finishing, the call is dialled
		// directly, preferring the mobile number, and nothing happens when both are empty. With
		// both numbers present and the activity alive, a dialog lets the user pick one.
		if (TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(telephone) || getActivity().isFinishing()) {
			if (!TextUtils.isEmpty(mobilePhone)) {
				Uri uri = Uri.parse("tel:" + mobilePhone);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			} else if (!TextUtils.isEmpty(telephone)) {
				Uri uri = Uri.parse("tel:" + telephone);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			}
		} else {
			android.app.Dialog telephoneDialog = CuttDialog.createTelephoneDialog(getActivity(), mobilePhone, telephone,
					new CuttDialog.TelephoneCallback() {
						@Override
						public void mobile() {
							Uri uri = Uri.parse("tel:" + mobilePhone);
							Intent intent = new Intent(Intent.ACTION_CALL, uri);
							startActivity(intent);
						}

						@Override
						public void telephone() {
							Uri uri = Uri.parse("tel:" + telephone);
							Intent intent = new Intent(Intent.ACTION_CALL, uri);
							startActivity(intent);
						}
					});
			telephoneDialog.show();
		}
	}

	/**
	 * 设置数据
	 */
	private void values(View item, final ProviderMeta data, GenericListController.ViewStamp stamp) {

		// The cast expects the item's tag to be the controller's HoldView for this row layout.
		ServiceAroundController.HoldView holdView = (ServiceAroundController.HoldView) item.getTag();
		// A blank avatar URL falls back to the bundled default avatar drawable.
		if (StringUtils.isNotBlank(data.getAvatar_image_url())) {
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(data.getAvatar_image_url(),
					holdView.roundImageView, ImageLoaderZhiyue.getUserAvatarImageOptions());
		} else {
			ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.default_avatar,
					holdView.roundImageView, ImageLoaderZhiyue.getUserAvatarImageOptions());
		}
		holdView.roundImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivityFactory.start(getActivity(), data.getApp_customer_id(), false);
			}
		});

		// served_me 1 shows the served-me label and mark; otherwise the mark becomes INVISIBLE
		// rather than GONE, so it keeps its space.
		if (data.getServed_me() == 1) {
			holdView.tv_service_obj.setVisibility(View.VISIBLE);
			holdView.iv_v.setVisibility(View.VISIBLE);
		} else {
			holdView.tv_service_obj.setVisibility(View.GONE);
			holdView.iv_v.setVisibility(View.INVISIBLE);
		}

		holdView.tv_name.setText(data.getName());
		holdView.tv_name.setCompoundDrawablePadding(6);

		// Sex "1" puts the man icon at the right of the name, "2" the woman icon, and anything
		// else or null clears the icon.
		if (null != data.getSex()) {
			if (StringUtils.equals("1", data.getSex())) {
				holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man, 0);
			} else if (StringUtils.equals("2", data.getSex())) {
				holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman, 0);
			} else {
				holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} else {
			holdView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// The row's ProviderMeta is set as the tag; clickCallPhone reads it back to find the phone
		// numbers.
		holdView.tvTelephoneCount.setTag(data);
		holdView.tvTelephoneCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickCallPhone(view, data);
			}
		});

		// detail设置
		List<ProviderDetailMeta> list = data.getDetail();
		// Only the first detail entry is used; with no details the distance, counts, score, age
		// and recommended mark are not touched here.
		if (list != null && list.size() > 0) {
			ProviderDetailMeta providerDetailMeta = list.get(0);
			if (providerDetailMeta != null) {
				final String longl = providerDetailMeta.getLocation_longitude();
				final String latl = providerDetailMeta.getLocation_latitude();
				// Distance needs both the cached location and the provider's coordinates; the
				// strings are parsed as doubles and the straight-line metres are formatted by
				// getDistance.
				if (location != null && !TextUtils.isEmpty(longl) && !TextUtils.isEmpty(latl)) {
					float distance = AMapUtils.calculateLineDistance(
							new LatLng(Double.parseDouble(latl), Double.parseDouble(longl)), new LatLng(
									location.getLatitude(), location.getLongitude()));
					holdView.tv_distance.setText(getDistance(distance));
					holdView.tv_distance.setVisibility(View.VISIBLE);
					holdView.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_service_location, 0, 0);
					// The coordinate strings are kept as keyed tags, so the click handler opens
					// the map at the provider's position.
					holdView.tv_distance.setTag(R.drawable.icon_article, longl);
					holdView.tv_distance.setTag(R.drawable.icon_ask, latl);
					holdView.tv_distance.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String lng = (String) v.getTag(R.drawable.icon_article);
							String lat = (String) v.getTag(R.drawable.icon_ask);
							ServiceMapLocationActivity.start(getActivity(), data.getName(),
									Double.parseDouble(lng), Double.parseDouble(lat));
						}
					});
				} else {
					holdView.tv_distance.setVisibility(View.GONE);
				}

				// The call count is shown with a trailing 次; clickCallPhone relies on that
				// one-character suffix when it increments the number.
				holdView.tvTelephoneCount.setText(providerDetailMeta.getCalls_number() + "次");

				int orderCount = providerDetailMeta.getTotal_in_orders();
				if (orderCount > 0) {
					holdView.tvSalerCount.setText("已售" + orderCount + "单");
					holdView.tvSalerCount.setVisibility(View.VISIBLE);
				} else {
					holdView.tvSalerCount.setVisibility(View.GONE);
				}

				// A score of exactly 0 hides the rating bar; any other value is shown as the
				// rating.
				float score = providerDetailMeta.getScore();
				if (0 == score) {
					holdView.rbScore.setVisibility(View.GONE);
				} else {
					holdView.rbScore.setVisibility(View.VISIBLE);
					holdView.rbScore.setRating(providerDetailMeta.getScore());
				}

				holdView.tv_age.setText("" + providerDetailMeta.getAge());

				if (providerDetailMeta.getRecommended() == 1) {
					holdView.tvGuan.setVisibility(View.VISIBLE);
				} else {
					holdView.tvGuan.setVisibility(View.GONE);
				}
			}
		}

		// Category tags, the description and the product thumbnails are bound last, independent of
		// whether detail entries exist.
		tabs(data, holdView);
		if (TextUtils.isEmpty(data.getDescription())) {
			holdView.tv_desc.setVisibility(View.GONE);
		} else {
			holdView.tv_desc.setVisibility(View.VISIBLE);
			holdView.tv_desc.setText(data.getDescription());
		}
		products(data, holdView, stamp);
	}

	/**
	 * Converts metres to a label: negative gives "0", under 1000 gives whole metres truncated
	 * (850.7 gives "850m"), up to 100 km gives one decimal (1234 gives "1.2km", 100000 gives
	 * "100.0km"), and beyond that ">100km".
	 */
	private String getDistance(float s) {
		String distance = "0";

		if (s < 0) {
		} else {
			if (s / 1000 < 1) {
				distance = (int) (s) + "m";
			} else if (s / 1000 <= 100) {
				DecimalFormat df = new DecimalFormat("#.0");
				distance = df.format(s / 1000) + "km";
			} else {

				distance = ">100km";
			}
		}
		return distance;
	}

	private void clickCallPhone(final View view, final ProviderMeta data) {
		final TextView tvCount = (TextView) view;
		// The tag is the ProviderMeta set in values; rows without detail entries do nothing on
		// click.
		final ProviderMeta providerMeta = (ProviderMeta) view.getTag();
		if (providerMeta.getDetail() == null || providerMeta.getDetail().isEmpty()) {
			return;
		}
		// The call count is posted to the server while the call starts at once; on success the
		// label text, e.g. "12次", loses its last character, is parsed as 12 and becomes "13次".
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).addProviderCalls(data.getProvider_id(),
				new GenericAsyncTask.Callback<String>() {
					@Override
					public void onBegin() {
					}

					@Override
					public void handle(Exception error, String data, int newCount) {
						if (error == null) {
							String count = tvCount.getText().toString().substring(0,
									tvCount.getText().toString().length() - 1);
							tvCount.setText(Integer.parseInt(count) + 1 + "次");
						}
					}
				});
		// The first detail's telephone is used as the mobile number and its landline as the second
		// number.
		call(providerMeta.getDetail().get(0).getTelephone(), providerMeta.getDetail().get(0).getLandline());
	}

	private void tabs(ProviderMeta data, ServiceAroundController.HoldView holdView) {
		// The three tag views are reset first, so a row bound again shows only this provider's
		// categories; at most the first three categories are shown and the loop returns at the
		// fourth.
		holdView.tv_service_1.setVisibility(View.INVISIBLE);
		holdView.tv_service_2.setVisibility(View.INVISIBLE);
		holdView.tv_service_3.setVisibility(View.INVISIBLE);
		List<ServiceCategoryMeta> provider_categories = data.getCategories();
		if (provider_categories != null && provider_categories.size() > 0) {
			int size = provider_categories.size();
			for (int k = 0; k < size; k++) {
				ServiceCategoryMeta meta = provider_categories.get(k);
				if (k == 0) {
					holdView.tv_service_1.setText(meta.getName());
					holdView.tv_service_1.setVisibility(View.VISIBLE);
				} else if (k == 1) {
					holdView.tv_service_2.setText(meta.getName());
					holdView.tv_service_2.setVisibility(View.VISIBLE);
				} else if (k == 2) {
					holdView.tv_service_3.setText(meta.getName());
					holdView.tv_service_3.setVisibility(View.VISIBLE);
				} else {
					return;
				}
			}
		}
	}

	private void products(final ProviderMeta data, final ServiceAroundController.HoldView holdView,
			GenericListController.ViewStamp stamp) {
		List<ProductMeta> products = data.getProducts();
		// Frames are reset the same way; up to three products fill frames 1 to 3, and a formatted
		// price containing "-" is shown as 面议 instead.
		holdView.fl1.setVisibility(View.INVISIBLE);
		holdView.fl2.setVisibility(View.INVISIBLE);
		holdView.fl3.setVisibility(View.INVISIBLE);
		if (products != null && products.size() > 0) {
			holdView.llContainer.setVisibility(View.VISIBLE);
			int size = products.size();
			for (int i = 0; i < size; i++) {
				ProductMeta meta = products.get(i);
				if (i == 0) {
					holdView.fl1.setOnClickListener(this);
					holdView.fl1.setVisibility(View.VISIBLE);
					ImageLoaderZhiyue.getInstance().displayImagePortrait90to90(meta.getImage(), holdView.iv_1);
					String price = "￥" + StringUtils.formatPrice(meta.getPrice());
					holdView.tv_money1.setText(price.contains("-") ? "面议" : price);
					// Each visible frame is tagged with the provider and row stamp for onClick,
					// and the fragment itself is the click listener.
					holdView.fl1.setTag(new ServiceDetailInfo(data, stamp));
				} else if (i == 1) {
					holdView.fl2.setOnClickListener(this);
					holdView.fl2.setTag(new ServiceDetailInfo(data, stamp));
					holdView.fl2.setVisibility(View.VISIBLE);
					ImageLoaderZhiyue.getInstance().displayImagePortrait90to90(meta.getImage(), holdView.iv_2);
					String price = "￥" + StringUtils.formatPrice(meta.getPrice());
					holdView.tv_money2.setText(price.contains("-") ? "面议" : price);
				} else if (i == 2) {
					holdView.fl3.setOnClickListener(this);
					holdView.fl3.setTag(new ServiceDetailInfo(data, stamp));
					holdView.fl3.setVisibility(View.VISIBLE);
					ImageLoaderZhiyue.getInstance().displayImagePortrait90to90(meta.getImage(), holdView.iv_3);
					String price = "￥" + StringUtils.formatPrice(meta.getPrice());
					holdView.tv_money3.setText(price.contains("-") ? "面议" : price);
				} else {
					return;
				}
			}
		} else {
			// Without products the whole thumbnail container is hidden.
			holdView.llContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs a provider with its row stamp so that product clicks can open the right product and
	 * log the row position.
	 */
	class ServiceDetailInfo {
		ProviderMeta providerMeta;
		GenericListController.ViewStamp stamp;

		public ServiceDetailInfo(ProviderMeta providerMeta, GenericListController.ViewStamp stamp) {
			this.providerMeta = providerMeta;
			this.stamp = stamp;
		}
	}

	@Override
	public void onClick(View v) {
		// A frame without a ServiceDetailInfo tag is ignored.
		ServiceDetailInfo serviceDetailInfo = (ServiceDetailInfo) v.getTag();
		if (serviceDetailInfo == null) {
			return;
		}
		ProviderMeta providerMeta = serviceDetailInfo.providerMeta;
		if (providerMeta != null) {
			GenericListController.ViewStamp viewStamp = serviceDetailInfo.stamp;
			// The frame id picks product index 0, 1 or 2, matching the frame that products filled
			// for that index; the logged position is the stamp position plus 1, or 0 when there is
			// no stamp.
			switch (v.getId()) {
			case R.id.fl_isa_image1:
				ServiceDetailInfoActivity.start(getActivity(), providerMeta, providerMeta.getProducts().get(0).getProduct_id());
				StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(categoryIds,
						providerMeta.getProducts().get(0).getProduct_id(), viewStamp == null ? 0 : viewStamp.getPosition() + 1,
						ViewArticleCommiter.CatType.CALL_SERVICE));
				break;
			case R.id.fl_isa_image2:
				ServiceDetailInfoActivity.start(getActivity(), providerMeta, providerMeta.getProducts().get(1).getProduct_id());
				StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(categoryIds,
						providerMeta.getProducts().get(1).getProduct_id(), viewStamp == null ? 0 : viewStamp.getPosition() + 1,
						ViewArticleCommiter.CatType.CALL_SERVICE));
				break;
			case R.id.fl_isa_image3:
				ServiceDetailInfoActivity.start(getActivity(), providerMeta, providerMeta.getProducts().get(2).getProduct_id());
				StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(categoryIds,
						providerMeta.getProducts().get(2).getProduct_id(), viewStamp == null ? 0 : viewStamp.getPosition() + 1,
						ViewArticleCommiter.CatType.CALL_SERVICE));
				break;
			default:
				break;
			}
		}
	}
}
