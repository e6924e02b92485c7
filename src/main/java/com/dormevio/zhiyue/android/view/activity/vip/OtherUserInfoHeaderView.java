/*
 * Builds the header shown on another user's profile screen and keeps its controls in step with
 * that user's data and block status. The constructor reads the target user's id, name and
 * send-as-finish flag from the launching intent, inflates the layout, binds one of two stat-link
 * layouts depending on whether ordering is enabled, and starts an asynchronous user load. Only a
 * successful load fills in avatar, name, level and description and attaches the stat-link,
 * send-message and block-menu handlers. The block menu changes state through RongCloudWrapper
 * first and then AuthBlockList; each full success flips newBlockedStat and refreshes the
 * send-message button. The host supplies the two tab listeners, drives switchTab, and can ask
 * isBlockedStatChange whether block status differs from the loaded value.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList;
import com.dormevio.zhiyue.android.view.ayncio.UserInfoLoader;
import com.dormevio.zhiyue.android.view.navigation.model.Reloader;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an inflated view rather than extending View; the host places getHeaderView() in its own
 * hierarchy.
 */
public class OtherUserInfoHeaderView {

	private View		headerView;
	private View		lay_default;
	private Activity	activity;
	private TabGroupClickListener tabGroupClickListener;

	public void setTabGroupClickListener(TabGroupClickListener tabGroupClickListener) {
		this.tabGroupClickListener = tabGroupClickListener;
	}

	public void setTabShopClickListener(TabShopClickListener tabShopClickListener) {
		this.tabShopClickListener = tabShopClickListener;
	}

	private TabShopClickListener tabShopClickListener;

	/**
	 * isOrderenable, zhiyueModel and the intent values must be set before initHeaderView runs,
	 * because it picks a layout branch from isOrderenable and starts the loader with userId.
	 */
	public OtherUserInfoHeaderView(Activity activity) {
		this.activity = activity;
		this.application = (ZhiyueApplication) activity.getApplication();
		this.isOrderenable = application.getAppContext().isOrderEnabled();
		this.zhiyueModel = application.getZhiyueModel();
		this.userId = UserInfoActivityFactory.getUserId(activity.getIntent());
		this.userName = UserInfoActivityFactory.getUserName(activity.getIntent());
		this.sendAsFinish = UserInfoActivityFactory.getSendAsFinish(activity.getIntent());
		// Inflated with a null parent, so the root's layout params only take effect once the host
		// adds this view to a parent.
		headerView = activity.getLayoutInflater().inflate(R.layout.other_userinfo_headerview, null);
		initHeaderView(headerView);
	}

	public View getHeaderView() {
		return headerView;
	}

	/**
	 * When ordering is disabled this view is set to GONE during init, so callers receive a hidden
	 * view.
	 */
	public View getDefaultView() {
		return lay_default;
	}

	/**
	 * Read once from the app context in the constructor; it never changes for the life of this
	 * header.
	 */
	private boolean			isOrderenable;
	private View			lay_orderenable;
	private View			lay_orderunable;

	private ImageView		image_other_user_avatar;
	private TextView		text_other_user_name;
	private TextView		text_other_user_level;
	private TextView		text_other_user_desc;
	private View			lay_fatie, lay_comment, lay_like, lay_article;

	private ZhiyueModel		zhiyueModel;
	private TextView		btn_send_message;
	private String			userId;
	private String			userName;
	/**
	 * Taken from the intent; when true the send-message button finishes the activity instead of
	 * opening a new chat.
	 */
	private boolean			sendAsFinish;
	private ZhiyueApplication	application;

	private void initHeaderView(View topView) {
		image_other_user_avatar = (ImageView) topView.findViewById(R.id.image_other_user_avatar);
		text_other_user_name = (TextView) topView.findViewById(R.id.text_other_user_name);
		text_other_user_level = (TextView) topView.findViewById(R.id.text_other_user_level);
		text_other_user_desc = (TextView) topView.findViewById(R.id.text_other_user_desc);

		lay_orderenable = topView.findViewById(R.id.lay_orderenable);
		lay_orderunable = topView.findViewById(R.id.lay_orderunable);
		lay_default = topView.findViewById(R.id.lay_default);
		// The layout carries two parallel sets of stat links; only the set inside the visible
		// block is bound, so the four lay_* fields always point at views the user can see.
		if (isOrderenable) {
			lay_orderenable.setVisibility(View.VISIBLE);
			lay_orderunable.setVisibility(View.GONE);
			lay_fatie = topView.findViewById(R.id.lay_fatie);
			lay_comment = topView.findViewById(R.id.lay_comment);
			lay_like = topView.findViewById(R.id.lay_like);
			lay_article = topView.findViewById(R.id.lay_article);
		} else {
			lay_orderenable.setVisibility(View.GONE);
			lay_orderunable.setVisibility(View.VISIBLE);
			lay_default.setVisibility(View.GONE);
			lay_fatie = topView.findViewById(R.id.lay_fatie_orderunable);
			lay_comment = topView.findViewById(R.id.lay_comment_orderunable);
			lay_like = topView.findViewById(R.id.lay_like_orderunable);
			lay_article = topView.findViewById(R.id.lay_article_orderunable);
		}
		btn_send_message = (TextView) topView.findViewById(R.id.btn_send_message);

		// All click handlers for the stat links, send-message and block buttons are attached only
		// inside handle after a successful load, so until then, and after a failed load, those
		// views have no handlers from this class.
		new UserInfoLoader(this.zhiyueModel, userId).setCallback(new UserInfoLoader.Callback() {
			@Override
			public void onBeginLoad() {
			}

			@Override
			public void handle(Exception e, final User user) {
				if (e == null && user != null) {
					// A null id or the id "0" counts as bad data and is reported as a format error
					// instead of being rendered.
					if (user.getId() != null && !user.getId().equals("0")) {

						ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(user.getAvatar(), image_other_user_avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
						image_other_user_avatar.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the image viewer on a one-item list at index 0, sized to
								// the screen width; a blank avatar does nothing.
								if (user != null && StringUtils.isNotBlank(user.getAvatar())) {
									List<String> imageIds = new ArrayList<String>();
									imageIds.add(user.getAvatar());
									ImgViewerActivityFactory.start(activity, imageIds, 0, application.getDisplayMetrics().widthPixels);
								}

							}
						});
						text_other_user_name.setText(user.getName());
						// A level of 0 or below leaves the level label at whatever visibility the
						// layout gives it.
						if (user.getLevel() > 0) {
							text_other_user_level.setVisibility(View.VISIBLE);
							text_other_user_level.setText(String.format(activity.getString(R.string.level_text), user.getLevel()));
						}
						if (StringUtils.isNotBlank(user.getDesc())) {
							text_other_user_desc.setVisibility(View.VISIBLE);
							text_other_user_desc.setText(user.getDesc());
						} else {
							text_other_user_desc.setVisibility(View.GONE);
						}

						// 存在屏蔽状态改变的情况，直接初始化按钮
						oldBlockedStat = user.isBlock();
						// Both flags start at the server's value, so isBlockedStatChange stays
						// false until a toggle fully succeeds.
						newBlockedStat = oldBlockedStat;
						initBtnSendMessage();// 初始化[发消息]按钮
						initBtnBlock();// 初始化[加入黑名单]按钮

						lay_article.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								String title = user.getName() + "发布的文章";
								// The article and like links differ only in DataType and title;
								// both pass userId so the list is filtered to this user.
								new Reloader(activity).load(application.getDefaultShowType(), title, IReLoadableMainActivity.DataType.CUTT_USER_DATA_POST, null, ClipMeta.SubType.NO_SUB.ordinal(),
										false, false, true, null, userId);
							}
						});
						lay_like.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								String title = user.getName() + "喜欢的文章";
								new Reloader(activity).load(application.getDefaultShowType(), title, IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE, null, ClipMeta.SubType.NO_SUB.ordinal(),
										false, false, true, null, userId);
							}
						});
						lay_comment.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								String title = user.getName() + "的评论";
								VipMessageActivity.start(activity, PersonalAdapter.Type.user_comment, title, userId);
							}
						});
						lay_fatie.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								String title = user.getName() + "的讨论区发言";
								// Posts open in the community screen filtered by CONTRIB_BY_USER
								// for this userId.
								CommunityActivityFactory.start(activity, title, true, false, true, userId, ContribProvider.ContribType.CONTRIB_BY_USER, false);
							}
						});
						// The post link is hidden when app clips are not loaded or contributions
						// are forbidden.
						if (zhiyueModel.getAppClips() == null || zhiyueModel.getAppClips().isForbidContrib()) lay_fatie.setVisibility(View.GONE);
						else
							lay_fatie.setVisibility(View.VISIBLE);
					} else {
						Notice.notice(activity, R.string.error_data_format);
					}
				} else {
					Notice.notice(activity, "加载失败");
				}
			}
		}).execute();

		initSwitchListTab(topView);
	}

	private ImageView	btn_show_dialog;

	/**
	 * The menu button is looked up in the activity's window, not in the header, so the activity
	 * layout must contain it; anonymous viewers never see it.
	 */
	private void initBtnBlock() {
		btn_show_dialog = (ImageView) activity.findViewById(R.id.btn_show_dialog);
		if (this.zhiyueModel.isUserAnonymous()) {
			btn_show_dialog.setVisibility(View.GONE);
		} else {
			btn_show_dialog.setVisibility(View.VISIBLE);
			btn_show_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showOtherInfoDialog(v);
				}
			});
		}
	}

	/**
	 * Replaced on every showOtherInfoDialog call; the block button dismisses whichever popup was
	 * created last.
	 */
	private PopupWindow	popupWindow;
	/**
	 * Current block state as changed by this screen; compared with oldBlockedStat by
	 * isBlockedStatChange.
	 */
	private boolean		newBlockedStat;

	/**
	 * The fourth constructor argument makes the popup focusable; with the transparent background
	 * set below, a touch outside dismisses it.
	 */
	private void showOtherInfoDialog(View v) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_other_userinfo, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		initContentView(contentView);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Dims the activity by dropping window alpha to 0.7; the dismiss listener restores 1.0, so
		// every path that closes the popup must go through dismiss.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		// 消失时恢复窗口透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		// 下拉式
		popupWindow.showAsDropDown(v);
	}

	private TextView	btn_block;

	private void initContentView(View contentView) {

		btn_block = (TextView) contentView.findViewById(R.id.btn_block);
		// The label reflects newBlockedStat at the moment the popup opens, since the popup is
		// rebuilt each time.
		btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
		btn_block.setOnClickListener(new OnClickListener() {

			// Each direction runs two steps in order: the IM blacklist change first, then the
			// server block list only if that succeeded. newBlockedStat flips only when both report
			// success.
			public void onClick(View v) {
				if (newBlockedStat) {
					RongCloudWrapper.addBlack(userId, false, new RongIMClient.OperationCallback() {

						@Override
						public void onSuccess() {
							new AuthBlockList(zhiyueModel).removeBlockAuth(userId, new AuthBlockList.CommitCallback() {
								@Override
								public void handle(AuthBlockList.CommitResult result) {
									// Unblock success needs a non-null message with code 0;
									// otherwise errorMsg() is shown, or a generic unknown-error
									// notice if it is blank.
									if (result.message != null && result.message.getCode() == 0) {
										Notice.notice(activity, "取消屏蔽成功");
										newBlockedStat = !newBlockedStat;
										initBtnSendMessage(); //刷新发消息按钮
										btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
									} else {
										String errMsg = result.errorMsg();
										if (StringUtils.isNotBlank(errMsg)) {
											Notice.notice(activity, errMsg);
										} else {
											Notice.notice(activity, "未知错误");
										}
									}
								}
							});
						}

						@Override
						public void onError(RongIMClient.ErrorCode e) {
							Notice.notice(activity, e.getMessage());
						}
					});
				} else {
					RongCloudWrapper.addBlack(userId, true, new RongIMClient.OperationCallback() {

						@Override
						public void onSuccess() {
							AuthBlockList.blockAuth(zhiyueModel, userId, new AuthBlockList.CommitCallback() {
								@Override
								public void handle(AuthBlockList.CommitResult result) {
									// Block success also requires result.e to be null; on failure
									// the server message is shown if present, else a fixed retry
									// notice.
									if (result.e == null && result.message != null && result.message.getCode() == 0) {
										Notice.notice(activity, "屏蔽成功。你不会再看到该作者的帖子和消息。");
										newBlockedStat = !newBlockedStat;
										initBtnSendMessage(); //刷新发消息按钮
										btn_block.setText(newBlockedStat ? "取消黑名单" : "加入黑名单");
									} else {
										if (result.message != null && StringUtils.isNotBlank(result.message.getMessage())) {
											Notice.notice(activity, result.message.getMessage());
										} else {
											Notice.notice(activity, "屏蔽失败。请稍后重试。");
										}
									}
								}
							});
						}

						@Override
						public void onError(RongIMClient.ErrorCode e) {
							Notice.notice(activity, e.getMessage());
						}
					});

				}
				// Dismissed right after the request starts, before any callback runs; the later
				// label update changes a detached view, and the next popup reads newBlockedStat
				// afresh.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/** 初始化[发消息]按钮 */
	private void initBtnSendMessage() {
		// 消息入口是否隐藏 条件：[当前用户未登录] 或 [另一个用户已被你添加黑名单]
		if ((zhiyueModel.isUserAnonymous()) || (newBlockedStat == true)) {
			btn_send_message.setVisibility(View.GONE);
		} else {
			// The listener is set again on every refresh, replacing the previous one.
			btn_send_message.setVisibility(View.VISIBLE);
			btn_send_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Compares the target id with the logged-in user's id; messaging yourself only
					// shows an error notice.
					String myselfUserId = zhiyueModel.getUser().getId();
					if (StringUtils.equals(userId, myselfUserId)) {
						Notice.notice(activity, R.string.error_dont_send_to_self);
					} else {
						if (sendAsFinish) {
							activity.finish();
						} else {
							ChattingActivityFactory.startChatting(activity, userName, userId, ChattingTask.TaskType.USER.ordinal());
						}
					}
				}
			});
		}
	}

	// 切换显示tab的事件
	public interface TabGroupClickListener {
		public void onTabGroupClickListner();
	}

	public interface TabShopClickListener {
		public void onTabShopClickListener();
	}

	private View		tab_group, tab_shop;
	private TextView	text_tab_title_group, text_tab_title_shop;
	private TextView	text_tab_title_group_unpress, text_tab_title_shop_unpress;
	private View		border_shop, border_group;

	/**
	 * Both tabs share the same inner ids, so each lookup is scoped to its tab view. The group tab
	 * starts active.
	 */
	private void initSwitchListTab(View headerView) {
		tab_group = headerView.findViewById(R.id.tab_group);
		tab_shop = headerView.findViewById(R.id.tab_shop);

		text_tab_title_group = (TextView) tab_group.findViewById(R.id.text_tab_title);
		text_tab_title_shop = (TextView) tab_shop.findViewById(R.id.text_tab_title);
		text_tab_title_group_unpress = (TextView) tab_group.findViewById(R.id.text_tab_title_unpress);
		text_tab_title_shop_unpress = (TextView) tab_shop.findViewById(R.id.text_tab_title_unpress);

		border_group = tab_group.findViewById(R.id.border);
		border_shop = tab_shop.findViewById(R.id.border);
		text_tab_title_group.setText(R.string.user_info_group);
		text_tab_title_group_unpress.setText(R.string.user_info_group);
		text_tab_title_shop.setText(R.string.user_info_shop);
		text_tab_title_shop_unpress.setText(R.string.user_info_shop);

		switchTab(true);

		tab_group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listeners are invoked without a null check, so the host must set them before a
				// tab can be tapped.
				tabGroupClickListener.onTabGroupClickListner();
			}
		});
		tab_shop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabShopClickListener.onTabShopClickListener();
			}
		});
	}

	/**
	 * Each tab has a pressed title, an unpressed title and a border; for example switchTab(false)
	 * shows the group unpressed title plus the shop pressed title and shop border. Tab clicks only
	 * notify the host listeners and never call this method, so the host decides when the highlight
	 * moves.
	 */
	public void switchTab(boolean groupActive) {
		text_tab_title_group.setVisibility(groupActive ? View.VISIBLE : View.GONE);
		text_tab_title_group_unpress.setVisibility(groupActive ? View.GONE : View.VISIBLE);
		text_tab_title_shop.setVisibility(groupActive ? View.GONE : View.VISIBLE);
		text_tab_title_shop_unpress.setVisibility(groupActive ? View.VISIBLE : View.GONE);
		border_group.setVisibility(groupActive ? View.VISIBLE : View.GONE);
		border_shop.setVisibility(groupActive ? View.GONE : View.VISIBLE);

	}

	/**
	 * Block state as loaded from the server; set once per successful load and not touched by
	 * toggles.
	 */
	private boolean	oldBlockedStat;

	/**
	 * True after an odd number of fully successful toggles since the load, false after an even
	 * number.
	 */
	public boolean isBlockedStatChange() {
		return oldBlockedStat != newBlockedStat;
	}

}
