/*
 * Shows the user's articles in a load-more list, where each row's icon, buttons and texts depend
 * on the article's status and on the fragment's type argument. newInstance stores the type,
 * onCreate reads it back, and onCreateView builds a fresh GenericLoadMoreListController. That
 * controller's load callbacks fetch pages through OrderAsyncTask, and its view callback binds each
 * Article into a MyGrabItemViewHolder. Row buttons start a cancel request, payment, a new
 * application, sharing or the result screen; a successful cancel and RESULT_OK from the apply or
 * pay screens both reload the list. A Handler-driven one-second countdown updates the time fields
 * of the holders kept in rushProductMaps until each end time passes.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.grab.ApplyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.grab.GrabResultActivity;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.activity.order.pay.PaymentPatternActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.SimpleSetViewCallBack;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyGrabFragment extends Fragment {
	/**
	 * Bundle key under which newInstance stores the type and onCreate reads it back.
	 */
	private static final String TYPE = "type";

	private LoadMoreListView list;
	private GenericLoadMoreListController myGrabListController;

	private String type;
	private ZhiyueApplication zhiyueApplication;
	private ZhiyueModel zhiyueModel;

	/**
	 * Rows whose countdown is running, keyed by a string; initAll drops each entry once its end
	 * time passes, and stopTimeChange drops the whole map.
	 */
	private TreeMap<String, MyGrabItemViewHolder> rushProductMaps;

	/**
	 * Request codes matched in onActivityResult; for both, RESULT_OK reloads the list.
	 */
	private static final int REQUESTCODE_APPLYGRAB = 1;
	private static final int REQUESTDODE_PAY = 2;// 拍下请求

	/**
	 * Seconds per day, hour and minute, used to split a remaining time into hour, minute and
	 * second fields.
	 */
	static final long DayToSecond = 60 * 60 * 24;
	static final long HourToSecond = 60 * 60;
	static final long MiniteToSecond = 60;
	/**
	 * True while no countdown is scheduled. startTimeChange clears it and stopTimeChange sets it
	 * again; the runnable checks it before each tick, so a stopped countdown draws nothing more.
	 */
	boolean cancel = true;

	/**
	 * Views of the empty-state panel, looked up once in initEmpty and filled in by setEmpty.
	 */
	private TextView btn_grab_empty_create;
	private TextView text_grab_empty;
	private ViewGroup lay_grab_btn_empty;
	private ViewGroup lay_grab_empty;

	/**
	 * The type goes into the arguments Bundle rather than a field, so it survives the fragment
	 * being re-created, because the framework restores arguments.
	 */
	public static MyGrabFragment newInstance(String type) {
		MyGrabFragment fragment = new MyGrabFragment();
		Bundle args = new Bundle();
		args.putString(TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the arguments here means type is set before onCreateView builds and loads the
		// list, which branches on it.
		if (getArguments() != null) {
			type = getArguments().getString(TYPE);
		}
		// Both references come from the host activity's application; the load, cancel and share
		// paths use them later.
		zhiyueApplication = (ZhiyueApplication) getActivity().getApplication();
		zhiyueModel = ((ZhiyueApplication) getActivity().getApplication())
				.getZhiyueModel();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_grab, container,
				false);
		list = (LoadMoreListView) view.findViewById(R.id.grab_list);
		lay_grab_empty = (ViewGroup) view.findViewById(R.id.lay_grab_empty);
		// The empty panel starts hidden; loadMyGrabData shows it only after a page arrives with no
		// items.
		initEmpty();
		// 新建的列表要有自己的控制器
		myGrabListController = null;
		initList();

		return view;
	}

	/**
	 * The children are looked up inside the empty panel rather than the whole layout, because the
	 * row layout also uses the id lay_btn.
	 */
	private void initEmpty() {
		lay_grab_btn_empty = (ViewGroup) lay_grab_empty
				.findViewById(R.id.lay_btn);
		text_grab_empty = (TextView) lay_grab_empty
				.findViewById(R.id.text_grab_empty);
		btn_grab_empty_create = (TextView) lay_grab_empty
				.findViewById(R.id.btn_grab_empty_create);
		lay_grab_empty.setVisibility(View.GONE);

	}

	/**
	 * Shows the empty panel with its button group hidden, then sets the prompt text, the button
	 * label and the click action by type. For "0" the button opens ApplyGrabActivity for a result;
	 * for any other type it opens GrabActivity and finishes the host activity.
	 */
	private void setEmpty() {
		lay_grab_empty.setVisibility(View.VISIBLE);
		lay_grab_btn_empty.setVisibility(View.GONE);

		if (StringUtils.equals("0", type)) {
			text_grab_empty.setText("努力烧砖中,等着盖楼");
			btn_grab_empty_create.setText("建楼发红包");
			btn_grab_empty_create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplyGrabActivity.startForResult(getActivity(),
							REQUESTCODE_APPLYGRAB);

				}
			});

		} else {
			text_grab_empty.setText("砖已烧好,快去抢楼!");
			btn_grab_empty_create.setText("盖楼抢红包");
			btn_grab_empty_create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GrabActivity.start(getActivity(), null, null, false);
					getActivity().finish();
				}
			});
		}

	}

	/**
	 * Builds the controller only when none exists, then always asks it to reload. The controller
	 * inflates mygrab_list_item for each row, gets a holder from the overridden genericHolderView,
	 * calls setData to bind an Article into it, and calls loadNew or loadMore when it needs a
	 * page.
	 */
	private void initList() {
		if (myGrabListController == null) {
			myGrabListController = new GenericLoadMoreListController<Article>(
					getActivity(),
					R.layout.mygrab_list_item,
					list,
					null,
					new SimpleSetViewCallBack<Article>() {
						@Override
						public void setData(View convertView,
								final Article data) {
							// setData casts the view's tag to the holder built by
							// genericHolderView. Storing the article in the holder lets click
							// handlers and the countdown read the row's current data after the
							// view is reused.
							final MyGrabItemViewHolder viewHolder = (MyGrabItemViewHolder) convertView
									.getTag();
							viewHolder.data = data;
							// 设置数据
							if (data.getImageId() != null) {
								ImageLoaderZhiyue.getInstance()
										.displayImageSize(
												viewHolder.image_grab,
												data.getImageId(),
												((ZhiyueApplication) getActivity()
														.getApplication())
														.getDisplayMetrics().widthPixels
														- DensityUtil
																.dp2px(getActivity(),
																		30),
												276);
							} else if (data.getImageIds() != null
									&& data.getImageIds().size() > 0) {
								ImageLoaderZhiyue
										.getInstance()
										.displayImageSize(
												viewHolder.image_grab,
												data.getImageIds().get(0),
												((ZhiyueApplication) getActivity()
														.getApplication())
														.getDisplayMetrics().widthPixels
														- DensityUtil
																.dp2px(getActivity(),
																		30),
												276);
							} else {

								viewHolder.image_grab
										.setImageResource(R.drawable.zhanwei_grab_item);
							}

							// A non-blank prefix is wrapped in brackets unless it already has
							// them, then placed before the title. For example, prefix "hot" and
							// title "A" give "[hot] A", with count 5.
							String title = data.getTitle();
							if (StringUtils.isNotBlank(data.getPrefix())) {
								String prefix = data.getPrefix();
								if (!(prefix.startsWith("[")
										&& prefix.endsWith("]"))) {
									prefix = "[" + prefix + "]";
								}
								title = prefix + " " + title;
								int count = prefix.length();
								SpannableStringBuilder builder = new SpannableStringBuilder(
										title);
								ForegroundColorSpan redSpan = new ForegroundColorSpan(
										getActivity()
												.getResources()
												.getColor(
														R.color.iOS7_f0__district));
								// Only the first count characters, the bracketed prefix, are
								// coloured. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the
								// span's end take the colour too.
								builder.setSpan(redSpan, 0, count,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

								viewHolder.text_grab_title.setText(builder);
							} else {
								viewHolder.text_grab_title.setText(title);
							}

							// 初始化
							viewHolder.image_hz.setImageDrawable(null);
							// Row views are recycled, so every status below sets the visibility of
							// the buttons, the line text and the panels itself. image_hz was
							// cleared just before this, so only statuses 2 and 3 show an overlay
							// image. For type "0", the win label and the time panel are always
							// hidden.
							if (StringUtils.equals("0", type)) {
								viewHolder.text_grab_win_status
										.setVisibility(View.GONE);
								viewHolder.lay_btn
										.setVisibility(View.VISIBLE);
								viewHolder.lay_time.setVisibility(View.GONE);
								// The status number picks the icon, which buttons show, and what
								// they do.
								switch (data.getStatus()) {
								case 0:// 待付款
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_0);
									viewHolder.btn_left
											.setVisibility(View.VISIBLE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_left.setText("取消");
									viewHolder.btn_right.setText("付款");

									// The left button asks for confirmation first; only the
									// dialog's confirm callback sends the cancel request.
									viewHolder.btn_left
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													CuttDialog
															.createConfirmDialog(
																	getActivity(),
																	getActivity()
																			.getLayoutInflater(),
																	"您确定要取消该抢楼吗？",
																	null,
																	"确定",
																	true,
																	new CuttDialog.ConfirmCallback() {
																		@Override
																		public void onClick(
																				View view) {
																			// query makes the model's grabCancel call for this
																			// article's id; handle then receives either the
																			// exception or the returned message.
																			GenericAsyncTask<GrabActionMessage> cancelTask = new GenericAsyncTask<GrabActionMessage>() {
																				@Override
																				protected void query(
																						final GenericAsyncTask<GrabActionMessage>.Result result)
																						throws Exception {
																					result.result = zhiyueModel
																							.grabCancel(data
																									.getId());
																				}
																			};

																			cancelTask
																					.setCallback(new GenericAsyncTask.Callback<GrabActionMessage>() {
																						@Override
																						public void onBegin() {

																						}

																						@Override
																						public void handle(
																								Exception ex,
																								GrabActionMessage result,
																								int total) {
																							// Checks run in order: exception, then null result,
																							// then a non-zero code, which shows the server's
																							// message. Only code 0 counts as cancelled, and it
																							// reloads the list so the row shows its new status.
																							if (ex != null) {
																								Notice.notice(
																										getActivity(),
																										"操作失败");
																							} else {
																								if (result == null) {
																									Notice.notice(
																											getActivity(),
																											"获取数据失败");
																								} else {
																									if (result
																											.getCode() != 0) {
																										Notice.notice(
																												getActivity(),
																												result.getMessage());
																									} else {
																										Notice.notice(
																												getActivity(),
																												"抢楼已取消");
																										myGrabListController
																												.reload(true);

																									}
																								}
																							}
																						}
																					});
																			cancelTask
																					.execute();
																		}
																	});
												}
											});

									// Passes the article and false to PaymentPatternActivity under
									// REQUESTDODE_PAY, so RESULT_OK from payment reloads the list
									// in onActivityResult.
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PaymentPatternActivity
															.startForResult(
																	getActivity(),
																	data,
																	false,
																	REQUESTDODE_PAY);
												}
											});

									break;
								// Status 1 shows only the right button, which runs the same
								// confirm-and-cancel flow as the left button of status 0.
								case 1:
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_1);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_right.setText("取消");
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													CuttDialog
															.createConfirmDialog(
																	getActivity(),
																	getActivity()
																			.getLayoutInflater(),
																	"您确定要取消该抢楼吗？",
																	null,
																	"确定",
																	true,
																	new CuttDialog.ConfirmCallback() {
																		@Override
																		public void onClick(
																				View view) {
																			GenericAsyncTask<GrabActionMessage> cancelTask = new GenericAsyncTask<GrabActionMessage>() {
																				@Override
																				protected void query(
																						final GenericAsyncTask<GrabActionMessage>.Result result)
																						throws Exception {
																					result.result = zhiyueModel
																							.grabCancel(data
																									.getId());
																				}
																			};

																			cancelTask
																					.setCallback(new GenericAsyncTask.Callback<GrabActionMessage>() {
																						@Override
																						public void onBegin() {

																						}

																						@Override
																						public void handle(
																								Exception ex,
																								GrabActionMessage result,
																								int total) {
																							if (ex != null) {
																								Notice.notice(
																										getActivity(),
																										"操作失败");
																							} else {
																								if (result == null) {
																									Notice.notice(
																											getActivity(),
																											"获取数据失败");
																								} else {
																									if (result
																											.getCode() != 0) {
																										Notice.notice(
																												getActivity(),
																												result.getMessage());
																									} else {
																										Notice.notice(
																												getActivity(),
																												"抢楼已取消");
																										myGrabListController
																												.reload(true);

																									}
																								}
																							}
																						}
																					});
																			cancelTask
																					.execute();
																		}
																	});
												}
											});

									break;
								case 2:// 待开抢
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_2);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.GONE);
									viewHolder.text_up_line
											.setVisibility(View.VISIBLE);
									viewHolder.image_hz
											.setImageResource(R.drawable.bg_grab_1_wait);
									// The start time is formatted by DateUtils and put into
									// text_up_line with a suffix.
									long time = data.getStartTime();
									String dateCh = DateUtils
											.dateyyyy_MM_dd_HH_mm(time);
									viewHolder.text_up_line.setText(dateCh
											+ " 上线");
									break;
								case 3:// 抢楼中
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_3);
									// Status 3 hides the whole button row, while other statuses
									// hide single buttons, so the buttons' own visibility is left
									// as the reused view had it.
									viewHolder.lay_btn.setVisibility(View.GONE);
									viewHolder.image_hz
											.setImageResource(R.drawable.bg_grab_1_doing);
									break;
								case 4:// 已开奖
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_4);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_right.setText("查看结果");
									// Statuses 4 and 9 open GrabResultActivity through
									// toArticleActivity.
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toArticleActivity(data);
												}
											});
									break;
								case 5:// 已关闭
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_5);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_right.setText("重新发起");
									// Statuses 5 and 6 pass the article to ApplyGrabActivity;
									// RESULT_OK from it reloads the list.
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													ApplyGrabActivity
															.startForResult(
																	getActivity(),
																	data,
																	REQUESTCODE_APPLYGRAB);
												}
											});
									break;
								case 6:// 取消
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_6);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_right.setText("重新发起");
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													ApplyGrabActivity
															.startForResult(
																	getActivity(),
																	data,
																	REQUESTCODE_APPLYGRAB);
												}
											});
									break;
								case 7:// 抽奖中
									// Statuses 7, 8 and 10 show only a status icon, with no
									// buttons and no line text.
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_7);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.GONE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									break;
								case 8:// 已过期
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_8);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.GONE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									break;
								case 9:// 无人抢
									// Status 9 reuses icon_grab_4 and the result button of status
									// 4.
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_4);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.VISIBLE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.btn_right.setText("查看结果");
									viewHolder.btn_right
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toArticleActivity(data);
												}
											});
									break;
								case 10:// 审核不通过
									// Status 10 uses the drawable icon_grab_9.
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_9);
									viewHolder.btn_left
											.setVisibility(View.GONE);
									viewHolder.btn_right
											.setVisibility(View.GONE);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									break;
								}
							} else {

								// 我中的
								if (data.isWin()) {
									viewHolder.text_grab_win_status
											.setVisibility(View.VISIBLE);
								} else {
									viewHolder.text_grab_win_status
											.setVisibility(View.GONE);
								}

								// Only statuses 3 and 4 show an icon or buttons here; every other
								// status takes the default case.
								switch (data.getStatus()) {
								// The time panel is hidden and the icon shown. A winning row gets
								// a single share button; a non-winning row gets no button row at
								// all.
								case 3:
									viewHolder.lay_time.setVisibility(View.GONE);
									viewHolder.image_garb_status
											.setVisibility(View.VISIBLE);
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_3);
									// 炫耀一下
									if (data.isWin()) {
										viewHolder.lay_btn
												.setVisibility(View.VISIBLE);
										viewHolder.btn_left
												.setVisibility(View.GONE);
										viewHolder.btn_right
												.setVisibility(View.VISIBLE);
										viewHolder.text_up_line
												.setVisibility(View.GONE);
										viewHolder.btn_right.setText("低调炫耀");
										// Every path in this branch that shows btn_right also sets
										// its text colour and background, because a reused row may
										// still have the other style.
										viewHolder.btn_right
												.setTextColor(getActivity()
														.getResources()
														.getColor(
																R.color.font_white));
										viewHolder.btn_right
												.setBackgroundResource(R.drawable.selector_orange_full_rectangle);

										viewHolder.btn_right
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														onShare(data);
													}
												});
									} else {
										viewHolder.lay_btn
												.setVisibility(View.GONE);
									}

									break;
								case 4:// 已结束

									viewHolder.lay_time.setVisibility(View.GONE);
									viewHolder.image_garb_status
											.setVisibility(View.VISIBLE);
									viewHolder.image_garb_status
											.setImageResource(R.drawable.icon_grab_4);
									viewHolder.text_up_line
											.setVisibility(View.GONE);
									viewHolder.lay_btn
											.setVisibility(View.VISIBLE);
									// 获奖
									if (data.isWin()) {
										viewHolder.btn_left
												.setVisibility(View.VISIBLE);
										viewHolder.btn_left.setText("查看结果");
										viewHolder.btn_left
												.setTextColor(getActivity()
														.getResources()
														.getColor(
																R.color.iOS7_d0__district));
										viewHolder.btn_left
												.setBackgroundResource(R.drawable.selector_orange_rectangle);
										viewHolder.btn_left
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														toArticleActivity(data);
													}
												});

										viewHolder.btn_right
												.setVisibility(View.VISIBLE);
										viewHolder.btn_right.setText("低调炫耀");
										viewHolder.btn_right
												.setTextColor(getActivity()
														.getResources()
														.getColor(
																R.color.font_white));
										viewHolder.btn_right
												.setBackgroundResource(R.drawable.selector_orange_full_rectangle);

										viewHolder.btn_right
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														onShare(data);
													}
												});

									} else {// 未获奖
										// A non-winning row shows only the right button, styled
										// like the winner's left button, which opens the result
										// screen.
										viewHolder.btn_left
												.setVisibility(View.GONE);
										viewHolder.btn_right
												.setVisibility(View.VISIBLE);
										viewHolder.btn_right.setText("查看结果");
										viewHolder.btn_right
												.setTextColor(getActivity()
														.getResources()
														.getColor(
																R.color.iOS7_d0__district));
										viewHolder.btn_right
												.setBackgroundResource(R.drawable.selector_orange_rectangle);
										viewHolder.btn_right
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														toArticleActivity(data);
													}
												});

									}

									break;
								// Hides the icon, the button row and the time panel together, so
								// no buttons from a reused row stay visible.
								default:
									viewHolder.image_garb_status
											.setVisibility(View.GONE);
									viewHolder.lay_btn.setVisibility(View.GONE);
									viewHolder.lay_time.setVisibility(View.GONE);
									break;
								}

							}

						}
					}, new GenericLoadMoreListController.LoadCallBack() {

						@Override
						public void loadNew(boolean forceLoad) {
							// loadNew requests the first page with isRefresh true; loadMore asks
							// for the next page and does not use the items it is given.
							loadMyGrabData(true, forceLoad);

						}

						@Override
						public void loadMore(List<Object> items) {
							loadMyGrabData(false, false);

						}
					}) {
				// Looks up each child view once per row view, so setData only touches fields.
				// setData casts the tag to MyGrabItemViewHolder, so this must return that type.
				@Override
				public GenericListController.BaseHolderView genericHolderView(View itemView) {
					MyGrabItemViewHolder viewHolder = new MyGrabItemViewHolder();
					viewHolder.image_grab = (ImageView) itemView
							.findViewById(R.id.image_grab);
					viewHolder.text_grab_title = (TextView) itemView
							.findViewById(R.id.text_grab_title);
					viewHolder.text_grab_desc = (TextView) itemView
							.findViewById(R.id.text_grab_desc);
					viewHolder.image_garb_status = (ImageView) itemView
							.findViewById(R.id.image_grab_status);
					viewHolder.image_hz = (ImageView) itemView
							.findViewById(R.id.img_item_grab_status);
					viewHolder.lay_btn = (ViewGroup) itemView
							.findViewById(R.id.lay_btn);
					viewHolder.lay_time = (ViewGroup) itemView
							.findViewById(R.id.lay_time);
					viewHolder.btn_left = (Button) itemView
							.findViewById(R.id.btn_left);
					viewHolder.btn_right = (Button) itemView
							.findViewById(R.id.btn_right);
					viewHolder.text_up_line = (TextView) itemView
							.findViewById(R.id.text_up_line);
					viewHolder.text_grab_win_status = (TextView) itemView
							.findViewById(R.id.text_grab_win_status);
					viewHolder.hour_grab_item = (TextView) itemView
							.findViewById(R.id.hour_grab_item);
					viewHolder.min_grab_item = (TextView) itemView
							.findViewById(R.id.min_grab_item);
					viewHolder.sec_grab_item = (TextView) itemView
							.findViewById(R.id.sec_grab_item);
					return viewHolder;
				}

			};
			// The footer stays off until the first page reports whether another page exists.
			myGrabListController.resetFooter(false);

		}
		// This runs even when a controller already exists, so every call to initList starts a
		// load.
		myGrabListController.reload(true);

	}

	/**
	 * Fetches a page of the given type through OrderAsyncTask. isRefresh is true for the first
	 * page and false for the next one; forceLoad is passed through from the controller. On success
	 * it hands the items to the controller and decides between the empty panel and the list
	 * footer.
	 */
	private void loadMyGrabData(boolean isRefresh, boolean forceLoad) {
		OrderAsyncTask orderAsyncTask = new OrderAsyncTask(zhiyueModel);
		orderAsyncTask.loadMyGrab(type, isRefresh, forceLoad,
				new GenericAsyncTask.Callback<GrabArticleMetas>() {

					@Override
					public void onBegin() {

					}

					@Override
					public void handle(Exception ex,
							GrabArticleMetas grabArticleMetas, int total) {
						// The loading indicator is removed before any branch, so it clears on both
						// failure and success.
						myGrabListController.destoryLoading();

						if (ex != null || grabArticleMetas == null) {
							// The failure notice appends the exception message when there is one;
							// a null result with no exception shows the bare text.
							Notice.notice(
									getActivity(),
									getString(R.string.get_fail)
											+ (ex != null ? ex.getMessage()
													: ""));
						} else {
							// The items are handed over before the emptiness check, so an empty
							// page still replaces the list's contents.
							myGrabListController.setData(grabArticleMetas
									.getItems());

							boolean isHaveData = true;
							boolean haveNextPage = true;
							// A null list and a list of size zero both count as no data.
							if (grabArticleMetas.getItems() == null
									|| (grabArticleMetas.getItems() != null && grabArticleMetas
											.getItems().size() <= 0)) {
								isHaveData = false;
							}
							// A next value of "-1" marks the last page, which turns the load-more
							// footer off; any other value keeps it.
							if (StringUtils.equals(grabArticleMetas.getNext(),
									String.valueOf(-1))) {
								haveNextPage = false;
							}
							// On an empty page the footer is not reset and the empty panel is
							// shown through setEmpty.
							if (!isHaveData) {
								lay_grab_empty.setVisibility(View.VISIBLE);
								setEmpty();

							} else {
								lay_grab_empty.setVisibility(View.GONE);
								myGrabListController.resetFooter(haveNextPage);
							}

						}

					}
				});
	}

	/**
	 * Starts the countdown chain only if some row is registered and no chain is already running.
	 * Otherwise it stops everything, when the map is empty, or returns, when cancel is already
	 * false, so a second call never posts a second chain.
	 */
	private void startTimeChange() {
		if ((rushProductMaps == null || rushProductMaps.size() <= 0)) {

			stopTimeChange();
		} else {
			if (!cancel) {
				return;
			}
			cancel = false;
			// Created on first start and kept across starts until stopTimeChange nulls them.
			if (handler == null) {
				handler = new Handler();
			}
			if (runnable == null) {
				runnable = new Runnable() {
					@Override
					public void run() {
						// Each tick first checks cancel, then updates every row. It schedules the
						// next tick while any countdown remains and stops everything once none do.
						if (cancel) {
							return;
						}
						boolean isHaveProduct = initAll();
						if (isHaveProduct) {
							onEachSecond();
						} else {
							stopTimeChange();
						}

					}
				};
			}
			// The first update happens one second after the start, not at once.
			onEachSecond();

		}
	}

	/**
	 * Both are null whenever the countdown is stopped.
	 */
	Handler handler;
	Runnable runnable;

	/**
	 * Posts one delayed run. The runnable calls this again on each tick, so the timer is a chain
	 * of single posts that ends when a tick stops posting.
	 */
	private void onEachSecond() {
		if (handler != null && runnable != null) {
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * Refreshes every registered row and returns whether any are still counting down. For example,
	 * with three rows of which one has ended, that row is removed and true is returned for the
	 * other two.
	 */
	private boolean initAll() {
		boolean isHaveProduct = false;
		if (rushProductMaps != null && rushProductMaps.size() > 0) {
			// Removing through the iterator is needed here; removing from the map directly while
			// iterating would throw ConcurrentModificationException.
			Iterator iterator = rushProductMaps.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, MyGrabItemViewHolder> entry = (Map.Entry<String, MyGrabItemViewHolder>) iterator
						.next();
				MyGrabItemViewHolder viewHolder = entry.getValue();
				boolean isSuccess = initCoutndown(viewHolder);
				if (!isSuccess) {
					iterator.remove();
				}
			}

			if (rushProductMaps.size() > 0) {
				isHaveProduct = true;
			}
		}
		return isHaveProduct;

	}

	/**
	 * Writes the remaining time into the row's hour, minute and second fields, or switches the row
	 * to its finished layout. It returns true only while the end time is still ahead.
	 */
	private boolean initCoutndown(final MyGrabItemViewHolder viewHolder) {
		long currentMillis = System.currentTimeMillis();
		// A row without data gets an end of 0, so it is treated as already ended.
		long endMillis = viewHolder.data != null ? viewHolder.data
				.getClientEndTime() : 0;

		if (endMillis > currentMillis) {// 还在进行中
			// Example: 3725 seconds left gives hour 1, minute 125 / 60 = 2 and second 5, shown as
			// "01", "02", "05".
			long remainingSecond = (endMillis - currentMillis) / 1000;

			long hour = remainingSecond / HourToSecond;
			long minite = remainingSecond % HourToSecond / MiniteToSecond;
			long second = remainingSecond % MiniteToSecond;
			// Values below 10 get a leading zero. Hours are not wrapped at a day, so 100000
			// seconds shows hour 27.
			String circleHour = hour < 10 ? "0" + Long.toString(hour) : Long
					.toString(hour);
			viewHolder.hour_grab_item.setText(circleHour);
			String circleMinite = minite < 10 ? "0" + Long.toString(minite)
					: Long.toString(minite);
			viewHolder.min_grab_item.setText(circleMinite);
			String circleSecond = second < 10 ? "0" + Long.toString(second)
					: Long.toString(second);
			viewHolder.sec_grab_item.setText(circleSecond);
		} else {

			// An ended row gets the same finished layout as status 4 for type "0": icon_grab_4 and
			// a single result button.
			viewHolder.lay_time.setVisibility(View.GONE);
			viewHolder.image_garb_status.setVisibility(View.VISIBLE);
			viewHolder.image_garb_status
					.setImageResource(R.drawable.icon_grab_4);
			viewHolder.btn_left.setVisibility(View.GONE);
			viewHolder.btn_right.setVisibility(View.VISIBLE);
			viewHolder.text_up_line.setVisibility(View.GONE);
			viewHolder.btn_right.setText("查看结果");
			viewHolder.btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toArticleActivity(viewHolder.data);
				}
			});
		}

		// Uses the same currentMillis as the branch above, so the returned value always agrees
		// with what was drawn.
		return endMillis > currentMillis;
	}

	/**
	 * Marks the countdown cancelled, forgets every registered row and removes any pending tick.
	 */
	private void stopTimeChange() {
		cancel = true;
		rushProductMaps = null;
		if (handler != null && runnable != null) {

			handler.removeCallbacks(runnable);
			// Nulling both means the next startTimeChange builds a new handler and runnable.
			handler = null;
			runnable = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the apply and pay screens trigger the same reload on RESULT_OK; other results and
		// request codes change nothing.
		switch (requestCode) {
		case REQUESTCODE_APPLYGRAB:
			if (resultCode == Activity.RESULT_OK) {
				myGrabListController.reload(true);

			}
			break;
		case REQUESTDODE_PAY:
			if (resultCode == Activity.RESULT_OK) {
				myGrabListController.reload(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Per-row view references built once by genericHolderView and stored as the row view's tag.
	 */
	class MyGrabItemViewHolder extends GenericListController.BaseHolderView {
		ImageView image_grab;
		ImageView image_garb_status;
		ImageView image_hz;

		TextView text_grab_title;
		TextView text_grab_desc;
		ViewGroup lay_btn;
		Button btn_left;
		Button btn_right;
		TextView text_up_line;
		TextView text_grab_win_status;
		/**
		 * Countdown fields inside lay_time, filled as two-digit hour, minute and second by
		 * initCoutndown.
		 */
		TextView hour_grab_item;

		TextView min_grab_item;
		TextView sec_grab_item;

		ViewGroup lay_time;

		/**
		 * The Article currently bound to this row; set by setData and read by the countdown's
		 * result button.
		 */
		Article data;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds an ArticleShareInfo from the article's title, ids, share text, share URL and content
	 * images, plus the app's display name, then opens the share dialog with the article share
	 * targets.
	 */
	protected void onShare(final Article article) {
		List<ImageInfo> candiateImages = article.getContent().getImageInfos();

		ShareInfo shareInfo = new ArticleShareInfo("", article.getTitle(),
				article.getId(), article.getItemId(), article.getShareText(),
				0, article.getShareUrl(), candiateImages, null,
				zhiyueApplication.getBaseAppParams().appChName());

		// When the content has images, the first one's URL, built by the application's content
		// transform, becomes the share image.
		if (candiateImages != null && !candiateImages.isEmpty()) {
			ImageInfo imageInfo = candiateImages.get(0);
			shareInfo.setImageUrl(zhiyueApplication
					.getArticleContentTransform().getImageUrl(
							imageInfo.getImageId(), imageInfo));

		}

		List<ShareButton> shareBtns = new ShareTargetList(getActivity())
				.getArticleSahreList();
		// The numeric arguments are passed to CuttDialog as given.
		CuttDialog.createShareToSNSDialog(
				zhiyueApplication,
				getActivity(),
				getActivity().getLayoutInflater(),
				"",
				204,
				20,
				26,
				20,
				26,
				0,
				shareBtns,
				5,
				0,
				0,
				45,
				3,
				20,
				3,
				shareInfo,
				3);
	}

	/**
	 * Opens GrabResultActivity with the article's item id, id and current status.
	 */
	private void toArticleActivity(Article data) {
		GrabResultActivity.start(getActivity(), data.getItemId(),
				data.getId(), data.getStatus());
	}

}
