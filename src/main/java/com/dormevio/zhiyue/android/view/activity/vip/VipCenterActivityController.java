/*
 * Builds and keeps up to date the member-centre screen for a logged-in user. onCreate wires click
 * handlers for the profile, score, order and shop rows and their count badges, plus optional rows
 * (service storage, contributions, invite, search, settings, QR scan) chosen by app configuration.
 * loadUserInfo then fills the name, avatar, level, score and daily sign button from the user held
 * in ZhiyueModel. onResume routes anonymous users to the logout callback, redraws after a user
 * change or refreshes from the server at most every ten minutes, and re-evaluates the order
 * section. refresh and load run that server round trip, and onActivityResult reacts to the rename,
 * description and sign-in screens using request codes that can be offset by a base.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.service.NoticeType;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.http.SnsAuthHandler;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.community.blocklist.BlockListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponManageDetailVerifyActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.DraftActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreItemMeta;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedListActivity;
import com.dormevio.zhiyue.android.view.activity.order.ProductScrollController;
import com.dormevio.zhiyue.android.view.activity.order.ShopLikedListActivity;
import com.dormevio.zhiyue.android.view.activity.order.member.MyMemberCardActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMyStorageActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyCardActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyRemainingActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.Login;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.UserScore;
import com.dormevio.zhiyue.android.view.ayncio.VipLogout;
import com.dormevio.zhiyue.android.view.badge.BadgeRegister;
import com.dormevio.zhiyue.android.view.badge.BadgeType;
import com.dormevio.zhiyue.android.view.navigation.model.Reloader;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class VipCenterActivityController extends ActivityController {

	/**
	 * Default login request code. The three-argument constructor replaces it and the next two
	 * codes with requestCodeBase plus the same offset, so a base of 100 gives 102, 107 and 108;
	 * onActivityResult compares against whichever values are set.
	 */
	private int REQUEST_CODE_LOGIN = 2;
	private int ACTIVITY_REQUESTCODE_EDIT_DESC = 7;
	private int ACTIVITY_REQUESTCODE_RENAME = 8;
	/**
	 * Result code that finish puts on the host activity, only when user_changed is true.
	 */
	public static final int OK_RESULT = 1;
	/**
	 * The sign-in request code is not shifted by requestCodeBase in either constructor, so it
	 * stays 9.
	 */
	private int ACTIVITY_REQUEST_CODE_SIGNIN = 9;
	private TextView mTextViewScore;
	private TextView mTextViewSign;
	private Button mButtonOrderIng;
	private Button mButtonOrderAppriase;
	private Button mButtonOrderRefund;
	private Button mButtonOrderClose;
	private Button mButtonShopUndo;
	private Button mButtonShopSure;
	private Button mButtonShopFinish;
	private Button mButtonShopRefund;
	private Button mButtonShopClose;
	private TextView mTextViewShops;
	private TextView mTextViewCoupon;
	private View mViewCreateShops;
	private View mViewReceiveOrder;
	private View order_container;
	private TextView mTextViewTitle;
	private TextView tvRename;
	/**
	 * Created in onCreate from the application.
	 */
	ZhiyueScopedImageFetcher zhiyueScopedImageFetcher;
	/**
	 * Set in onResume only when the application reports a user change and the new user loaded;
	 * finish reads it to decide whether to set OK_RESULT.
	 */
	boolean user_changed = false;
	/**
	 * True only when loadUserInfo succeeded during onCreate; isCreated reports it to the caller.
	 */
	boolean created = false;
	private ViewGroup root;
	/**
	 * Placeholder shown instead of the order section while ordering is disabled; built in onCreate
	 * or lazily in onResume, so it can be null.
	 */
	private VipOrderUnabledView vipOrderUnabledView;
	private VerticalScrollView scrollView;
	/**
	 * Built only after the user loads in onCreate, together with scrollView.
	 */
	private ProductScrollController scrollController;

	/**
	 * Passes a null root and keeps the default request codes; the root field stays null, so any
	 * placeholder built later receives a null root.
	 */
	public VipCenterActivityController(Activity activity) {
		super(activity, null);
	}

	/**
	 * Shifts the login, description-edit and rename request codes by requestCodeBase so results
	 * can be told apart in onActivityResult.
	 */
	public VipCenterActivityController(Activity activity, ViewGroup root, int
			requestCodeBase) {
		super(activity, root);
		this.root = root;
		REQUEST_CODE_LOGIN = requestCodeBase + 2;
		ACTIVITY_REQUESTCODE_EDIT_DESC = requestCodeBase + 7;
		ACTIVITY_REQUESTCODE_RENAME = requestCodeBase + 8;
	}

    @Override
    public boolean isCreated() {
        return created;
    }

	@Override
	public boolean checkin() {
		return !userAnonymous();
	}

	Activity activity;
	ZhiyueApplication application;
	ZhiyueModel zhiyueModel;
	/**
	 * Only set when isNeedSlideMenu is true.
	 */
	SlidingMenu menu;
	/**
	 * Replaced on every successful sign-in; it is shown only when points were earned.
	 */
	ScoreGetDialog scoreDialog;

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		application = (ZhiyueApplication) getApplicationContext();
		zhiyueModel = application.getZhiyueModel();
        if (isNeedSlideMenu()) {
            menu = new MenuSetter(getActivity()).initSlidingMenu();
        }

		mTextViewSign = (TextView) findViewById(R.id.tv_vip_sign);
		zhiyueScopedImageFetcher = application.createScopedImageFetcher();
		mTextViewTitle = (TextView) findViewById(R.id.header_title);
		findViewById(R.id.user_avatar).setOnClickListener(new View
				.OnClickListener
				() {
			@Override
			public void onClick(View v) {
				VipInfoActivityV2.start(getActivity());
			}
		});
		mViewCreateShops = findViewById(R.id.ll_vip_create_shop);
		mViewCreateShops.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The create-shop row opens the shop editor only for a loaded user with a shop
				// count of zero; with no user the tap does nothing.
				if (zhiyueModel.getUser() != null && zhiyueModel.getUser()
						.getShop() == 0) {
					OrderDetailEditActivity.start(getActivity(), null, true, 0);
				}
			}
		});
		mViewReceiveOrder = findViewById(R.id.ll_vip_receiver_order);

		order_container = findViewById(R.id
				.ll_vip_order_able_container);
		// When ordering is disabled at creation, the order container is hidden and the placeholder
		// is shown; onResume re-checks this on every visit.
		if (!application.getAppContext().isOrderEnabled()) {
			vipOrderUnabledView = new VipOrderUnabledView(root, findViewById
					(R.id.layout_order_unable), getActivity());
			vipOrderUnabledView.setVisable(View.VISIBLE);
			order_container.setVisibility(View.GONE);
		}

		// Both the score label and the score button open the score mall.
		findViewById(R.id.tv_vip_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VipScoreMallActivity.start(getActivity());
			}
		});
		mTextViewScore = (TextView) findViewById(R.id.btn_user_score);
		mTextViewScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VipScoreMallActivity.start(getActivity());
			}
		});
		// Must run after mViewCreateShops and mViewReceiveOrder are found above, because
		// requestShops toggles their visibility.
		initShops();

		findViewById(R.id.tv_vip_order_all).setOnClickListener(new View.OnClickListener
				() {
			@Override
			public void onClick(View v) {
				// Rows in this section open the order list with "1" and a position from 0 to 4
				// (all 0, in progress 1, appraise 2, refund 3, closed 4); the receiver rows below
				// pass "0" with positions 0 to 4.
				OrderPlacedListActivity.start(getActivity(),
						"1", 0);
			}
		});
		findViewById(R.id.rl_vpc_ing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"1", 1);
			}
		});

		mButtonOrderIng = (Button) findViewById(R.id.btn_vip_orders_ing);
		// Each count button is registered with a numeric id and a BadgeType (201 to 204 here, 101
		// to 105 for the receiver rows); keep each id paired with its type when adding rows.
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonOrderIng, 201, BadgeType.vip_center_ing);

		findViewById(R.id.rl_vpc_appraise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"1", 2);
			}
		});

		mButtonOrderAppriase = (Button) findViewById(R.id.btn_vip_orders_appraise);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonOrderAppriase, 204, BadgeType.vip_center_appriase);


		findViewById(R.id.rl_vpc_refund).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"1", 3);
			}
		});
		mButtonOrderRefund = (Button) findViewById(R.id.btn_vip_orders_refund);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonOrderRefund, 202, BadgeType.vip_center_refund);


		findViewById(R.id.rl_vpc_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"1", 4);
			}
		});

		mButtonOrderClose = (Button) findViewById(R.id.btn_vip_orders_close);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonOrderClose, 203, BadgeType.vip_center_close);

		// Receiver-side rows start here; they use "0" as the first argument, and their buttons are
		// hidden or shown as a group by requestShops through mViewReceiveOrder.
		findViewById(R.id.rl_vpc_receiver_undo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"0", 0);
			}
		});
		mButtonShopUndo = (Button) findViewById(R.id.btn_vip_receiver_orders_undo);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonShopUndo, 101, BadgeType.vip_center_receiver_undo);
		findViewById(R.id.rl_vpc_receiver_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"0", 1);
			}
		});
		mButtonShopSure = (Button) findViewById(R.id.btn_vip_receiver_orders_sure);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonShopSure, 102, BadgeType.vip_center_receiver_sure);

		findViewById(R.id.rl_vpc_receiver_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"0", 2);
			}
		});

		mButtonShopFinish = (Button) findViewById(R.id.btn_vip_receiver_orders_finish);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonShopFinish, 103, BadgeType.vip_center_receiver_finish);

		findViewById(R.id.rl_vpc_receiver_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"0", 3);
			}
		});
		mButtonShopClose = (Button) findViewById(R.id.btn_vip_receiver_orders_close);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonShopClose, 104, BadgeType.vip_center_receiver_close);
		findViewById(R.id.rl_vpc_receiver_orders_refund).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPlacedListActivity.start(getActivity(),
						"0", 4);
			}
		});
		mButtonShopRefund = (Button) findViewById(R.id.btn_vip_receiver_orders_refund);
		BadgeRegister.registerVipCenterOrder(getActivity(), mButtonShopRefund, 105, BadgeType.vip_center_receiver_refund);
		findViewById(R.id.tv_vip_my_shop).setOnClickListener(new View.OnClickListener
				() {
			@Override
			public void onClick(View v) {
				ShopLikedListActivity.start(getActivity());
			}
		});
		findViewById(R.id.tv_vip_my_grab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGrabActivity.start(getActivity());
			}
		});

		mTextViewCoupon = (TextView) findViewById(R.id.tv_vip_my_coupon);
		mTextViewCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCouponActivity.start(getActivity());
			}
		});

		findViewById(R.id.tv_vip_member_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMemberCardActivity.start(getActivity());
			}
		});

		findViewById(R.id.tv_vip_my_remaining).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyRemainingActivity.start(getActivity());
			}
		});

		findViewById(R.id.tv_vip_my_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCardActivity.start(getActivity());
			}
		});

		findViewById(R.id.tv_vip_mycomments).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the message screen in my-comment mode, titled from resources, for the
				// current user id.
				VipMessageActivity.start(getActivity(), PersonalAdapter.Type.my_comment, getResources().getString(R.string.vip_message_mycomments), zhiyueModel.getUserId());
			}
		});
		findViewById(R.id.tv_vip_myPosts).setOnClickListener(new View.OnClickListener
				() {
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.my_post);
				// Reloads the main content as the current user's posts, passing the user id so
				// only that user's data is listed.
				new Reloader(getActivity()).load(
						application.getDefaultShowType(),
						title, IReLoadableMainActivity.DataType.CUTT_USER_DATA_POST, null,
						ClipMeta.SubType.NO_SUB.ordinal(), false, false, true, null, zhiyueModel.getUserId());
			}
		});
		// The service-storage row is shown only when the app clips exist and enable the service
		// provider; otherwise it is hidden.
		ClipMetaList appClips = zhiyueModel.getAppClips();
		if (appClips != null && appClips.isEnableServiceProvider()) {
			findViewById(R.id.ll_vip_my_service).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_vip_my_service).setOnClickListener(new View.OnClickListener
					() {

				@Override
				public void onClick(View v) {
					// Reads the model from the application singleton at click time. The storage
					// screen opens only for a logged-in user whose auth handler is an
					// SnsAuthHandler with a non-blank app key and salt; a blank key or salt shows
					// a notice asking the user to log in again, and any other case does nothing.
					// The click is logged in every case.
					ZhiyueModel zhiyueModel = ZhiyueApplication.getApplication().getZhiyueModel();
					if (zhiyueModel != null && zhiyueModel.getUser() != null &&
							zhiyueModel.getAuthHandler() != null
							&& zhiyueModel.getAuthHandler() instanceof SnsAuthHandler) {
						SnsAuthHandler snsAuthHandler = (SnsAuthHandler) zhiyueModel.getAuthHandler();
						if (!StringUtils.isBlank(snsAuthHandler.getApp_key())
								&& !StringUtils.isBlank(snsAuthHandler.getSalt())) {
							ServiceMyStorageActivity.start(getActivity());
						} else {
							Notice.notice(getActivity(), "身份过期，请重新登录");
						}
					}
					//log click
					new UserClickCommiter(ZhiyueApplication.getApplication()).commitCall("", "0");
				}

			});
		} else {
			findViewById(R.id.ll_vip_my_service).setVisibility(View.GONE);
		}
		// The contributions row is hidden when app clips are missing or forbid contributions.
		if (zhiyueModel.getAppClips() != null && !zhiyueModel.getAppClips().isForbidContrib()) {
			findViewById(R.id.tv_vip_myContribs).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_vip_myContribs).setOnClickListener(new
					                                                        View.OnClickListener() {
						                                                        @Override
						                                                        public void onClick(View v) {
							                                                        String title = getActivity().getString(R.string.my_contrib);
							                                                        CommunityActivityFactory.start(
									                                                        getActivity(),
									                                                        title,
									                                                        true,
									                                                        false,
									                                                        true,
									                                                        zhiyueModel.getUserId(),
									                                                        ContribProvider.ContribType.CONTRIB_BY_USER,
									                                                        false
							                                                        );
						                                                        }
					                                                        }
			);
		} else {
			findViewById(R.id.tv_vip_myContribs).setVisibility(View.GONE);
		}
		// The invite row appears only when the user has admin URLs with a non-blank invite URL;
		// the click reads the URL again from the current user when tapped.
		if (zhiyueModel.getUser() != null && zhiyueModel.getUser().getAdminUrls() != null && !StringUtils.isBlank(zhiyueModel.getUser().getAdminUrls().getInvateUrl
				())) {
			findViewById(R.id.tv_vip_invite).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_vip_invite).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					String title = getActivity().getString(R.string.invite_title);
					InternalBrowserFactory.start(getActivity(), zhiyueModel.getUser().getAdminUrls().getInvateUrl(), title);
				}

			});

		} else {
			findViewById(R.id.tv_vip_invite).setVisibility(View.GONE);
		}

		findViewById(R.id.tv_vip_mycollection).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMyLike();
			}
		});
		findViewById(R.id.tv_vip_black_person).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), BlockListActivity.class);
				getActivity().startActivity(intent);
			}
		});
		findViewById(R.id.tv_vip_draft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DraftActivityFactory.start(getActivity());
			}
		});

		// In district fixed-navigation mode the search, settings and QR entries come from the
		// app's "more" clips and the more button is wired; in any other mode the more button is
		// hidden and settings is always shown.
		if (application.getFixNavType() == AppParams.FixNavType.DISTRICT.ordinal()) {
			ZhiyueModel zhiyueModel = application.getZhiyueModel();
			ClipMetaList clipMetaList = zhiyueModel.getAppClips();
			// Without app clips none of the three entries can be configured; settings is made
			// INVISIBLE rather than GONE, so the header keeps its layout space.
			if (clipMetaList == null) {
				findViewById(R.id.ll_vip_qrscan).setVisibility(View.GONE);
				findViewById(R.id.header_setting).setVisibility(View.INVISIBLE);
				findViewById(R.id.ll_vip_search).setVisibility(View.GONE);
			} else {
				// Publish items are skipped when publishing is not shown. For example, tabs
				// [search, publish, qr] with showPublish false become [search, qr], revealing the
				// search and QR rows while settings keeps its layout default.
				boolean showPublish = application.showPublish();
				ArrayList<MoreItemMeta> moreItems = new ArrayList(3);
				ArrayList<ClipMeta> tabs = clipMetaList.getMoreClip();
				MoreItemMeta item;
				for (ClipMeta tab : tabs) {
					if ((item = new MoreItemMeta(tab)).getType() == ClipMeta.ColumnType.publish && !showPublish)
						continue;
					moreItems.add(item);
				}
				// Each item of a matching type reveals and wires its row; items of other types are
				// ignored. The loop variable is final so the QR handler can read its clip.
				for (final MoreItemMeta moreItem : moreItems) {
					if (moreItem.getType() == ClipMeta.ColumnType.search) {
						findViewById(R.id.ll_vip_search).setVisibility(View.VISIBLE);
						findViewById(R.id.tv_vip_search).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), SearchResultActivity.class);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.fade_out_with_scale);
							}
						});
						continue;
					}
					if (moreItem.getType() == ClipMeta.ColumnType.setting) {
						findViewById(R.id.header_setting).setVisibility(View.VISIBLE);
						findViewById(R.id.header_setting).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), SettingActivity.class);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.fade_out_with_scale);
							}
						});
						continue;
					}
					if (moreItem.getType() == ClipMeta.ColumnType.qr) {
						findViewById(R.id.ll_vip_qrscan).setVisibility(View.VISIBLE);
						findViewById(R.id.tv_vip_qrscan).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Scanning starts only when the clip has a non-blank URL;
								// otherwise the tap does nothing.
								ClipMeta clip = moreItem.getMeta();
								if (StringUtils.isNotBlank(clip.getUrl())) {
									QrScanActivityFactory.start(getActivity(), clip.getUrl(), clip.getName());
								}
							}
						});
					}
				}
			}
			// Wired in district mode whether or not app clips exist.
			findViewById(R.id.tv_vip_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MoreActivity.start(getActivity());
				}
			});
		} else {
			findViewById(R.id.tv_vip_more).setVisibility(View.GONE);
			findViewById(R.id.header_setting).setVisibility(View.VISIBLE);
			findViewById(R.id.header_setting).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SettingActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.fade_out_with_scale);
				}
			});
		}

		boolean userLoaded;
		if (!loadUserInfo()) {
			userLoaded = false;
		} else {
			// The header background is cast to ColorDrawable, so the layout must give header_vip a
			// plain colour background; the header and scroll view are then handed to
			// ProductScrollController.
			created = true;
			ViewGroup header = (ViewGroup) findViewById(R.id.header_vip);
			scrollView = (VerticalScrollView) findViewById(R.id.vsv_personal);
			ColorDrawable color = (ColorDrawable) header.getBackground();
			header.setBackgroundColor(color.getColor());
			scrollController = new ProductScrollController(header, scrollView);
			userLoaded = true;
		}
		return userLoaded;
	}

	/**
	 * A nickname status of 1 opens the rename screen at once; a status of 2 shows a tip that opens
	 * it on tap; any other status hides the tip. Because onResume calls this every time, status 1
	 * keeps reopening the screen until onActivityResult resets it to 0.
	 */
	private void sugestRename(final User user) {
		tvRename = (TextView) findViewById(R.id.tv_vpc_illegal_nickname_tip);
		final String name = user.getName();
		if (user.getNickStatus() == 1) {
			VipInfoRenameActivity
					.start(getActivity(), name, 1, ACTIVITY_REQUESTCODE_RENAME);
		}
		if (user.getNickStatus() == 2) {
			tvRename.setVisibility(View.VISIBLE);
			tvRename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VipInfoRenameActivity.start(getActivity(), name, 2,
							ACTIVITY_REQUESTCODE_RENAME);
				}
			});
		} else {
			tvRename.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a count on a badge button: 0 or less hides it while keeping its space, 1 to 99 shows
	 * the number, and 100 or more shows "99+". For example, 150 displays "99+".
	 */
	public void setCueNumber(Button cue_number, int updatecount) {
		if (updatecount <= 0) {
			cue_number.setVisibility(View.INVISIBLE);
		} else if (updatecount < 100) {
			cue_number.setVisibility(View.VISIBLE);
			cue_number.setText("" + updatecount);
		} else {
			cue_number.setVisibility(View.VISIBLE);
			cue_number.setText("99+");
		}
	}

	/**
	 * Looks up the shop label, sets its state via requestShops and attaches its handler.
	 */
	private void initShops() {
		mTextViewShops = (TextView) findViewById(R.id.tv_vip_createOrders);
		requestShops();
		mTextViewShops.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop's order list opens only when the user owns at least one shop.
				if (zhiyueModel.getUser() != null && zhiyueModel.getUser().getShop() > 0) {
					OrderListActivity.start(getActivity());
				}
			}
		});
	}


	/**
	 * The user id is captured before the async call so load can detect whether the logged-in user
	 * changed while the task ran.
	 */
	private void refresh() {
		final String currentUserId = zhiyueModel.getUserId();
		UserScore vipRefreshUserTask = new UserScore(zhiyueModel);
		vipRefreshUserTask.loadUser(application.isNav(), application.isFixNav(), new GenericAsyncTask
				.Callback<User>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception e, User user, int cacheResultCount) {
				// Ignores the exception and the returned user; load always decides from the
				// model's current user id.
				VipCenterActivityController.this.load(currentUserId);
			}
		});
	}

	private void load(String currentUserId) {
		// Same user: the screen is redrawn and the load time is stored, which onResume uses to
		// throttle refreshes. Different user: a server logout runs, then a dialog is shown whose
		// confirm button calls logoutSuccessCallback.
		if (StringUtils.equals(currentUserId, zhiyueModel.getUserId())) {
			loadUserInfo();
			application.getUserSettings().setLastVipCenterLoadUserTime(
					zhiyueModel.getUserId(), System.currentTimeMillis()
			);
		} else {
			VipLogout vipLogout = new VipLogout(getActivity());
			vipLogout.setCallback(new Login.Callback() {
				@Override
				public void onResult(AppStartup result, Exception e) {
					CuttDialog.createAlertDialog(
							getActivity(),
							getActivity().getLayoutInflater(),
							getString(R.string.profile_user_log_out_in_server),
							"",
							getString(R.string.btn_close),
							false,
							false,
							new CuttDialog.ConfirmCallback() {
								@Override
								public void onClick(View v) {
									logoutSuccessCallback.onSuccess();
								}
							}
					);
				}
			});
			vipLogout.execute();
		}
	}

	/**
	 * 查看我的喜欢
	 */
	private void gotoMyLike() {
		MyCollectionActivity.start(getActivity());
	}

	public interface LogoutSuccessCallback {
		void onSuccess();
	}

	/**
	 * The default callback starts the login screen for a result and then finishes the host
	 * activity; callers can replace it with the setter, and onResume null-checks it before use.
	 */
	LogoutSuccessCallback logoutSuccessCallback = new LogoutSuccessCallback() {
		@Override
		public void onSuccess() {
			VipLoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
			getActivity().finish();
		}
	};

	public void setLogoutSuccessCallback(LogoutSuccessCallback logoutSuccessCallback) {
		this.logoutSuccessCallback = logoutSuccessCallback;
	}

	@Override
	public void onResume(Object inputArgs, boolean fromReentry) {
		// An anonymous user triggers the logout callback and nothing else runs for this resume.
		if (zhiyueModel.isUserAnonymous()) {
			if (logoutSuccessCallback != null)
				logoutSuccessCallback.onSuccess();
		} else {
			// After a user change the screen is redrawn immediately. If the new user cannot be
			// loaded, a notice says the user is anonymous and asks them to log in again, then the
			// logout callback runs and the rest of the resume is skipped. The change flag is
			// cleared only on success.
			if (application.isUserChanged()) {
				if (!loadUserInfo()) {
					notice("用户为匿名，请重新登录");
					if (logoutSuccessCallback != null)
						logoutSuccessCallback.onSuccess();
					return;
				}
				user_changed = true;
				application.clearUserChanged();
			} else {
				long lastloadTime = application
						.getUserSettings()
						.getLastVipCenterLoadUserTime(
								zhiyueModel.getUserId());
				// A stored time of 0 means no recorded load for this user id. Otherwise the limit
				// is 10 × 60 × 1000 = 600000 ms; a load 4 minutes ago skips the refresh, one 11
				// minutes ago triggers it. The user-change branch above does not store a time.
				if (lastloadTime == 0 || System.currentTimeMillis() - lastloadTime >= (10L* 60 * 1000)) {
					refresh();
				}
			}
			//建议更改昵称
			sugestRename(zhiyueModel.getUser());
			if (application.getAppContext().isOrderEnabled()) {
				// The coupon-verify row is shown when the user has created a shop or has the
				// coupon-verify flag; otherwise it is hidden.
				if (zhiyueModel.getUser() != null && application.getAppContext().isOrderEnabled() && (zhiyueModel.getUser().getShop() == User.USER_HAVE_CREATED_SHOP || zhiyueModel.getUser().getCoupon() == User.USER_HAVE_VERIFY_COUPON)) {
					findViewById(R.id.ll_vip_couponVerify).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_vip_couponVerify).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CouponManageDetailVerifyActivity.start(getActivity());
						}
					});
				} else {
					findViewById(R.id.ll_vip_couponVerify).setVisibility(View.GONE);
				}

				// Ordering may have been enabled after creation, so the container is shown and any
				// placeholder hidden again.
				order_container.setVisibility(View.VISIBLE);
				if (vipOrderUnabledView != null) {
					vipOrderUnabledView.setVisable(View.GONE);
				}
				// The tag holds the shop count written by requestShops. It is recomputed when
				// missing or zero, so a user who creates a shop sees the receiver rows on the next
				// resume. A positive count is not rechecked.
				Object tag = mTextViewShops.getTag();
				if (tag == null) {
					requestShops();
				} else {
					int shops = (Integer) tag;
					if (shops == 0) {
						requestShops();
					}
				}
			} else {
				// Ordering turned off after creation: the placeholder is built here if onCreate
				// did not build it.
				if (vipOrderUnabledView == null) {
					vipOrderUnabledView = new VipOrderUnabledView(root, findViewById
							(R.id.layout_order_unable), getActivity());
				}
				order_container.setVisibility(View.GONE);
				vipOrderUnabledView.setVisable(View.VISIBLE);
			}
			// Level and score are rewritten on every resume from the model, even when loadUserInfo
			// did not run; a missing score shows 0.
			if (zhiyueModel.getUser() != null) {
				((TextView) findViewById(R.id.user_level)).setText(String.format(getString(R.string.level_text), zhiyueModel.getUser().getLevel()));
				mTextViewScore.setText(getString(R.string.profile_score)+": "+(zhiyueModel.getUser().getScore() != null ?
						zhiyueModel.getUser().getScore().getScore() :
						0));
			}
			// A notice passed in through VipCenterActivity.Meta routes on: system messages and
			// comment replies open the message centre, coupons open My Coupons, and other or
			// unknown types do nothing.
			if (inputArgs != null && inputArgs instanceof VipCenterActivity.Meta) {
				VipCenterActivity.Meta meta = (VipCenterActivity.Meta)inputArgs;
				if (meta.hasNotice) {
					NoticeType type = NoticeType.getNoticeType(meta.type);
					if (type != null ) {
						switch (type) {
							case SYSTEM_MESSAGE:
							case SYSTEM_COMMENT_REPLY:
								VipMessageCenterActivity.start(getActivity());
								break;
							case COUPON:
								MyCouponActivity.start(getActivity());
								break;
							default:break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Does nothing without a model or user, which leaves the tag null so onResume retries. A
	 * positive count shows an arrow on the shop label and the receiver rows; zero shows the
	 * create-shop row.
	 */
	private void requestShops() {
		if (zhiyueModel != null && zhiyueModel.getUser() != null) {
			int shops = zhiyueModel.getUser().getShop();
			if (shops > 0) {
				mTextViewShops.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right__ios7, 0);
				mViewCreateShops.setVisibility(View.GONE);
				mViewReceiveOrder.setVisibility(View.VISIBLE);
			} else {
				mTextViewShops.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mViewCreateShops.setVisibility(View.VISIBLE);
				mViewReceiveOrder.setVisibility(View.GONE);
			}
			mTextViewShops.setTag(shops);
			mViewCreateShops.setTag(shops);
		}
	}

	/**
	 * Only sets the activity result; it does not finish the activity itself.
	 */
	@Override
	public void finish() {
		if (user_changed) {
			getActivity().setResult(OK_RESULT, new Intent());
		}
	}

	@Override
	public void onDestroy() {
		// Recycles the images of the ImageViews under the body view.
		ImageWorker.recycleImageViewChilds(findViewById(R.id.body));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}


	/**
	 * @return 是否取到用户数据
	 */
	private boolean loadUserInfo() {
		final User user = zhiyueModel.getUser();
		if (user == null || user.isAnonymous()) return false;

		TextView userName = (TextView) findViewById(R.id.tv_vip_name);
		ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);

		ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(user.getAvatar(), user_avatar);

		String strUserName = user.getName();
		if (StringUtils.isNotBlank(strUserName) && strUserName.length() > 10) {
			strUserName = strUserName.substring(0, 10) + "...";
		}
		userName.setText(strUserName);
		mTextViewTitle.setText(strUserName);
		initUserDesc();
		((TextView) findViewById(R.id.user_level)).setText(String.format(getString(R.string.level_text), user.getLevel()));
		mTextViewScore.setText(getString(R.string.profile_score)+": "+(user.getScore() != null ? user.getScore().getScore
				() : 0));
		// Signed-today users get the done style with white text; otherwise the undone style with
		// orange text invites signing.
		if (user.getScore()!=null&&user.getScore().IsSignedToday()) {
			mTextViewSign.setText(getString(R.string.profile_signed));
			mTextViewSign.setBackgroundResource(R.drawable.shape_score_done);
			mTextViewSign.setTextColor(Color.parseColor("#ffffff"));
		} else {
			mTextViewSign.setText(getString(R.string.profile_sign_score));
			mTextViewSign.setBackgroundResource(R.drawable.shape_score_undone);
			mTextViewSign.setTextColor(Color.parseColor("#f26641"));
		}
		// The listener uses the user captured at load time. If that user has already signed today,
		// the sign-in page opens with false; otherwise a sign request runs and the label shows a
		// signing state until it returns.
		mTextViewSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user.getScore()!=null&&user.getScore().IsSignedToday()) {
					VipSignInActivity.start(getActivity(), false, ACTIVITY_REQUEST_CODE_SIGNIN);
				} else {
					new UserScore(zhiyueModel).userSign(new GenericAsyncTask.Callback<VoUserSign>() {
						@Override
						public void onBegin() {
							mTextViewSign.setText(getString(R.string.profile_signing));
						}

						@Override
						public void handle(Exception e, final VoUserSign result, int cacheResultCount) {
							// Success needs no exception, a non-null result and code 0. It then
							// updates the model's stored score and sign state, when a user is
							// present, before offering the points dialog.
							if (e == null && result != null && result.getCode() == 0) {
								mTextViewSign.setBackgroundResource(R.drawable.shape_score_done);
								mTextViewSign.setTextColor(Color.parseColor("#ffffff"));
								mTextViewSign.setText(R.string.profile_signed);
								User user = application.getZhiyueModel()
										.getUser();
								if (user != null) {
									application.getZhiyueModel()
											.getUserManager()
											.updateUserScore(result.getUserScore
													());
									user.setUserSign(result);
								}
								scoreDialog = new ScoreGetDialog(getActivity(), new ScoreGetDialog.Callback() {
									@Override
									public void handle() {
										// Strips the displayed score-label prefix and adds the
										// earned points. For example, a shown score of 120 with 5
										// sign points becomes 125. The sign-in page then opens
										// with true.
										String strUserScore = mTextViewScore.getText().toString().replace(getString(R.string.profile_score) + ": ","");
										int userScore = Integer.parseInt(strUserScore) + result.getSignScore();
										mTextViewScore.setText(getString(R.string.profile_score)+": "+userScore);
										VipSignInActivity.start(getActivity(), true, ACTIVITY_REQUEST_CODE_SIGNIN);
									}
								});
								// The dialog, and so the score update above, appears only when the
								// sign earned more than zero points.
								if (result.getSignScore() > 0) {
									scoreDialog.show(Integer.toString(result.getSignScore()));
								}
							} else {
								// A non-zero server code shows the server's message; an exception
								// or null result shows the generic failure text. The button
								// reverts to the undone style in both cases.
								if (result != null && result.getCode() != 0) {
									Notice.notice(getActivity(), result.getMessage());
								} else {
									Notice.notice(getActivity(), R.string.profile_signe_failed);
								}
								mTextViewSign.setBackgroundResource(R.drawable.shape_score_undone);
								mTextViewSign.setText(getString(R.string.profile_signe_failed));
							}
						}
					});
				}
			}
		});

		return true;
	}



	/**
	 * Reads the current model user. A non-blank description is shown and opens the profile screen
	 * on tap; a blank one hides the view.
	 */
	private void initUserDesc() {
		User user = zhiyueModel.getUser();
		TextView userDesc = (TextView)findViewById(R.id.user_desc);
		String strUserDesc = user.getDesc();
		if (StringUtils.isNotBlank(strUserDesc)) {
			userDesc.setVisibility(View.VISIBLE);
			userDesc.setText(strUserDesc);
			userDesc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VipInfoActivityV2.start(getActivity());
				}
			});
		} else {
			userDesc.setVisibility(View.GONE);
		}
	}

	/**
	 * Description edit with result 1 redraws the description. Rename with result 1 sets the
	 * nickname status to 0, so the next sugestRename neither reopens the screen nor shows the tip.
	 * The sign-in screen triggers a server refresh whatever its result.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_REQUESTCODE_EDIT_DESC && resultCode == 1) {
			initUserDesc();
		} else if (requestCode == ACTIVITY_REQUESTCODE_RENAME && resultCode == 1) {
			User user = zhiyueModel.getUser();
			user.setNickStatus(0);
		} else if (requestCode == ACTIVITY_REQUEST_CODE_SIGNIN) {
			refresh();
		}
	}

    @Override
    public void onReEntry() {
        super.onReEntry();
        // scrollView is set only when the user loaded in onCreate, so re-entry without it skips
        // the scroll to the top.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

}
