/*
 * Shows one service product in detail: its image pager, price, sales count, description, owner,
 * service scope, first review, other products from the same provider and products recommended near
 * the user's location, with actions to favour, share, chat, call and buy. Loading is a chain of
 * callbacks: onCreate fetches the product, getProvider uses the provider passed in the Intent or
 * fetches it by the product's provider id, and only then does initServiceData make the content
 * visible and fill each section. The product, providerMeta and the views bound in initView are
 * shared by all these steps, so the section builders may run only after both have arrived. A
 * static list limits how many of these pages stay open at once.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivityFactory;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.order.ProductScrollController;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.adapter.DetailAdapter;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask.Callback;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.dormevio.zhiyue.android.view.widget.ListViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.dormevio.zhiyue.android.view.widget.ViewPagerClazz;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServiceDetailInfoActivity extends BaseServiceActivity implements OnClickListener {

    /**
     * Shared by every instance of this page, in the order they were opened; controllActivity adds
     * to it, and finish and onDestroy take each page out again.
     */
    private static LinkedList<Activity> openDetailPages = new LinkedList<Activity>();
	/**
	 * Intent extra key for the serialized ProviderMeta; it may be absent, in which case the
	 * provider is fetched from the server.
	 */
	public static final String PROVIDER_META = "PROVIDER_META";
	/**
	 * Intent extra key for the product id; if it is blank, no views are bound and nothing is
	 * loaded.
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	String productId;
	/**
	 * Either read from the Intent in onCreate or filled in getProvider's callback; later steps
	 * such as setCallOwnerAndBuy and call read it without a null check.
	 */
	ProviderMeta providerMeta;
	/**
	 * Stays null until the product request succeeds; every section builder reads it, so none may
	 * run before that callback.
	 */
	ProductMeta product;

	ViewGroup serviceImgsRoot;
	View serviceDelRoot;
	View serviceNoneImgs;
	View serviceCommentRoot;
	View serviceDetailRoot;
	LinearLayout serviceDetailImgsRoot;
	View serviceOtherRoot;

	TextView tvServicePrice;
	TextView tvServiceSaleCount;
	ImageView btnServiceCollect;
	ShareTargetList shareTargetList;
	ImageView ivCollect;
	ImageView btnServiceShare;
	ImageView serviceOwnerAvatar;
	TextView tvServiceOwnername;
	TextView tvServiceTitle;
	TextView tvUserLevel;
	TextView tvServiceDes;
	TextView tvServiceDesPart;
	TextView btnServiceDesMore;
	TextView tvServiceScopekm;
	TextView tvServiceScopeTime;
	TextView tvServiceCommentCount;
	ImageView serviceCommenterAvatar;
	TextView tvServiceCommenterName;
	TextView tvServiceCommenterText;
	View btnServiceCallOwner;
	View viewTel;
	View btnServiceBuy;
	View btnServiceBuyFake;
	TextView tvAge;
	View btnGroupLay;

	private VerticalScrollView scrollView;

	/**
	 * Entry point for opening this page; providerMeta may be null, which makes getProvider fetch
	 * the provider by the product's provider id.
	 */
	public static void start(Activity context, ProviderMeta providerMeta, String productId) {
		Intent intent = new Intent(context, ServiceDetailInfoActivity.class);
		intent.putExtra(PROVIDER_META, providerMeta);
		intent.putExtra(PRODUCT_ID, productId);
		context.startActivity(intent);
	}

	private ProductScrollController scrollController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        /* 以下代码解决三个Activity之后强制关闭。*/
        super.onCreate(savedInstanceState);
        // Must run before setContentView so that the oldest page is finished before this one
        // builds its layout.
        controllActivity();

		setContentView(R.layout.activity_service_detail);
		// Only the touch mode of the menu is changed here; with TOUCHMODE_MARGIN it can only be
		// dragged open from the edge of the screen, leaving horizontal swipes to the image pager.
		super.initSlidingMenu();
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		productId = getIntent().getStringExtra(PRODUCT_ID);
		providerMeta = (ProviderMeta) getIntent().getSerializableExtra(PROVIDER_META);

		if (StringUtils.isNotBlank(productId)) {
			// Views are bound before the request starts, because the callback leads to
			// initServiceData, which writes into all of them.
			initView();
			new ServiceProviderAsync(ZhiyueApplication.getApplication()).getProduct(productId, "", new Callback<ProductRespMeta>() {
				public void onBegin() {
				}

				public void handle(Exception ex, ProductRespMeta result, int nextPageStart) {
					// A code of 0 means success; a failed call, an empty result or a non-zero code
					// all show the same failure notice.
					if (ex == null && result != null && result.getCode() == 0) {
						if (result.getData() != null && result.getCode() == 0) {
							// Once the product is stored, getProvider carries on the chain; if the
							// data is null there is no notice and the page stays invisible.
							product = result.getData();
							getProvider();
						}
					} else {
						notice(getString(R.string.service_get_product_fail));
					}
				}
			});

		}

		ViewGroup header = (ViewGroup) findViewById(R.id.header_service_detail);
		scrollView = (VerticalScrollView) findViewById(R.id.vsv_sd_container);
		// Hidden until initServiceData runs, so a half-filled page is never shown while the
		// product and provider are still loading.
		scrollView.setVisibility(View.INVISIBLE);

		// The header's background must be a ColorDrawable or this cast throws. Setting its colour
		// again makes the platform mutate that drawable, so the header holds its own drawable
		// state before the scroll controller takes it.
		ColorDrawable drawable = (ColorDrawable) header.getBackground();
		header.setBackgroundColor(drawable.getColor());
		scrollController = new ProductScrollController(header, scrollView);

	}

    /**
     * Keeps at most three pages open by finishing the oldest; for example, opening a fourth page
     * removes the first from the list and finishes it, and the finish override then finds it
     * already gone.
     */
    private void controllActivity() {
        // 最多保留三个详情页，超出时关闭最早打开的一个
        if (openDetailPages == null) {
            openDetailPages = new LinkedList<Activity>();
        }
        if(openDetailPages.size()>=3){
            openDetailPages.removeFirst().finish();
        }
        openDetailPages.add(this);
    }


    /**
     * Second step of the load chain: skips the request when a provider came with the Intent, and
     * otherwise needs product to be set, since it reads the provider id from it.
     */
    private void getProvider() {
		if (providerMeta != null) {
			initServiceData();
		} else {
			new ServiceProviderAsync(ZhiyueApplication.getApplication()).getProvider(product.getProvider_id(),
					new Callback<ProviderRespMeta>() {
						public void onBegin() {
						}

						public void handle(Exception ex, ProviderRespMeta result, int nextPageStart) {
							if (ex == null && result != null && result.getCode() == 0) {
								if (result.getData() != null) {
									// The fetched provider replaces the null field so that the
									// section builders can read it.
									providerMeta = result.getData();
									initServiceData();
								}
							} else {
								notice(getString(R.string.service_get_product_fail));
							}
						}
					});
		}
	}

	/**
	 * Click handler named by the layout for the back or close button.
	 */
	public void onFinishClick(View view){
		finish();
	}

	/**
	 * Builds every section once product and providerMeta are both set; the order matters only in
	 * that visibility comes first and the review request, which loads last, fills its section when
	 * it returns.
	 */
	private void initServiceData() {
		scrollView.setVisibility(View.VISIBLE);
		canFavor();
		// The button with this id shows a share icon and is handled by the share case in onClick.
		ImageView shareButton = (ImageView)findViewById(R.id.ib_asd_close);
		shareButton.setOnClickListener(this);

		shareButton.setImageResource(R.drawable.img_service_share_nobg);
		setServiceAndOwnerInfo();
		setScope();
		setDetailAndOther();
		setCallOwnerAndBuy();
		requestTalk();
	}

	/**
	 * Selects the favour icon when the server says the product can no longer be favoured, that is,
	 * it is already favoured; a missing result leaves it unselected. The selected state is what
	 * onClick reads to choose between favour and undo.
	 */
	private void canFavor(){
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsCanFavor(productId,new Callback<CanFavorMeta>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, CanFavorMeta result, int nextPageStart) {
				if(result!=null&&result.getData()!=null) {
					if (result.getData().isCan_favor()) {
						ivCollect.setSelected(false);
					} else {
						ivCollect.setSelected(true);
					}
				}else{
					ivCollect.setSelected(false);
				}
			}
		});
	}

	/**
	 * Requests the first page of reviews with a forced reload; a failure passes null so the
	 * section shows the empty state, while a successful reply with no data leaves the section as
	 * laid out.
	 */
	private void requestTalk(){
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).loadFirstProductReviews(true,productId,"0",0,"",new Callback<ReviewMetas>() {

			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ReviewMetas result, int nextPageStart) {
				if (ex == null && result != null && result.getCode() == 0) {
					if (result.getData() != null) {
						List<ReviewMeta> reviewMeta = result.getData();
						setServiceComment(reviewMeta);
					}
				} else {
					setServiceComment(null);
				}
			}
		});
	}

	/**
	 * Shows only the first review, but the count in brackets comes from the product's total review
	 * count, not the size of the list; for example, one returned review with a total of 12 shows
	 * "(12)". A null or empty list hides the list and arrow and shows the no-reviews text.
	 */
	private void setServiceComment(List<ReviewMeta> reviewMeta) {
		if(reviewMeta!=null&&reviewMeta.size()>0){
			tvServiceCommentCount.setText("("+product.getTotal_review()+")");
			String url = reviewMeta.get(0).getAvatar_image_url();
			if (StringUtils.isNotBlank(url)) {
				ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(url, serviceCommenterAvatar,
						ImageLoaderZhiyue.getUserAvatarImageOptions());
			} else {
				// Without an avatar URL the default commenter avatar is loaded through the same
				// loader by its drawable URI, so the same display options apply.
				ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.default_commenter_avatar,
						serviceCommenterAvatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
			}
			tvServiceCommenterName.setText(reviewMeta.get(0).getAuthor());
			tvServiceCommenterText.setText(reviewMeta.get(0).getText());
			// Only a page with a review gets this click handler, which opens the full review list
			// for this product and provider.
			findViewById(R.id.rl_asd_reply).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceEvaluateListActivity.start(ServiceDetailInfoActivity.this,product,providerMeta);
				}
			});
		}else{
			findViewById(R.id.rl_sd_talk_list).setVisibility(View.GONE);
			findViewById(R.id.iv_sd_arrow).setVisibility(View.GONE);
			tvServiceCommentCount.setText("(暂无)");
		}
	}

	/**
	 * Hides the contact and buy group when the provider's customer id equals the current user's
	 * id, so owners cannot chat with or buy from themselves.
	 */
	private void setCallOwnerAndBuy() {
		if(StringUtils.equals(providerMeta.getApp_customer_id(), ZhiyueApplication.getApplication().getZhiyueModel().getUserId())){
			btnGroupLay.setVisibility(View.GONE);
		}else{
			btnGroupLay.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_asd_contact).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = ZhiyueApplication.getApplication().getZhiyueModel().getUser();
				// Chat needs a signed-in, non-anonymous user; anyone else gets a confirm dialog
				// that opens the login page.
				if (user != null && !user.isAnonymous()) {
					ChattingActivityFactory.startPrivateChatting(getActivity(),providerMeta.getName(),providerMeta.getApp_customer_id());
				}else{
					com.dormevio.zhiyue.android.view.widget.CuttDialog.createConfirmDialog(getActivity(),
							getActivity().getLayoutInflater(), getActivity()
									.getString(R.string.ask_login),
							getActivity().getString(R.string.action_ask_login),
							getActivity().getString(R.string.btn_login), true,
							new com.dormevio.zhiyue.android.view.widget.CuttDialog.ConfirmCallback() {
								@Override
								public void onClick(View v) {
									VipLoginActivity.start(getActivity());
								}
							}
					);
				}

			}
		});
		viewTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					call(providerMeta);
			}
		});
	}

	/**
	 * Reads both numbers from the first entry of the provider's detail list, so that list must not
	 * be empty. With both numbers a dialog lets the user pick one; with only one it is dialled at
	 * once. Each dial is reported with the product id.
	 */
	private void call(ProviderMeta provider){

		final String mobilePhone = provider.getDetail().get(0).getTelephone();
		final String telephone = provider.getDetail().get(0).getLandline();
		if(!TextUtils.isEmpty(mobilePhone)&&!TextUtils.isEmpty(telephone)) {
			CuttDialog.createTelephoneDialog(this,mobilePhone, telephone, new CuttDialog.TelephoneCallback(){

				@Override
				public void mobile() {
					Uri uri = Uri.parse("tel:" + mobilePhone);
					// ACTION_CALL places the call directly instead of opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
					new UserClickCommiter(ZhiyueApplication.getApplication()).commitCall(mobilePhone,productId);
				}

				@Override
				public void telephone() {
					Uri uri = Uri.parse("tel:" + telephone);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
					new UserClickCommiter(ZhiyueApplication.getApplication()).commitCall(telephone,productId);
				}
			}).show();
		}else if(!TextUtils.isEmpty(mobilePhone)){
			Uri uri = Uri.parse("tel:" + mobilePhone);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			new UserClickCommiter(ZhiyueApplication.getApplication()).commitCall(mobilePhone,productId);
		}else if(!TextUtils.isEmpty(telephone)){
			Uri uri = Uri.parse("tel:" + telephone);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			new UserClickCommiter(ZhiyueApplication.getApplication()).commitCall(telephone,productId);
		}
		// Reported to the server whether or not a number was dialled, including when both numbers
		// are empty.
		new ServiceProviderAsync(ZhiyueApplication.getApplication()).addProviderCalls(provider.getProvider_id(),null);
	}

	/**
	 * Adds the description images in list order even though they load at different times: each
	 * non-blank image first gets an empty placeholder view, and when its bitmap arrives an
	 * ImageView is put at the placeholder's index and the placeholder is removed. A failed load
	 * leaves the placeholder where it is.
	 */
	private void setDetailAndOther() {
		if (product.getDescription_images() != null && product.getDescription_images().size() > 0) {
			serviceDetailRoot.setVisibility(View.VISIBLE);
			for (ImageStruct struct : product.getDescription_images()) {
				if (StringUtils.isNotBlank(struct.getImage())) {
					final View slot = new View(getActivity());
					serviceDetailImgsRoot.addView(slot);
					// The requested size is the screen width on both sides; the final view size
					// comes from the loaded bitmap in inflateImageView.
					ImageLoaderZhiyue.getInstance().loadImageId(struct.getImage(),
							new ImageSize(getResources().getDisplayMetrics().widthPixels,
									getResources().getDisplayMetrics().widthPixels),
							null, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										int imgW = loadedImage.getWidth();
										int imgH = loadedImage.getHeight();
										ImageView imgShow = inflateImageView(imgW, imgH);
										imgShow.setImageBitmap(loadedImage);
										serviceDetailImgsRoot.addView(imgShow, serviceDetailImgsRoot.indexOfChild(slot));
										serviceDetailImgsRoot.removeView(slot);
									}
								}
							});
				}
			}
		}
		// The provider's other products and the nearby products load after the description, each
		// into its own section.
		loadProviderProductsNew(false,providerMeta.getProvider_id());
		loadNeibourProduct();
	}

	/**
	 * Needs a known location from the app model; without one no request is made and the nearby
	 * section stays as laid out. A failed request shows a short notice.
	 */
	private void loadNeibourProduct(){
		AMapLocation location = ZhiyueApplication.getApplication().getZhiyueModel().getLocation();
		if(location!=null) {
			new ServiceProviderAsync(ZhiyueApplication.getApplication()).listRecommendedProducts(
					String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), productId, new Callback<ProductMetas>() {
						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception ex, ProductMetas productList, int nextPageStart) {
							if (productList != null && ex == null && productList.getCode() == 0) {
								neibourDetail(productList.getData());
							} else {
								Notice.notice(ServiceDetailInfoActivity.this, "请求失败");
							}
						}
					});
		}
	}

	
	/**
	 * Loads the first page of the provider's products; the result must have non-empty data and a
	 * page object, otherwise the other-products section is hidden.
	 */
	private void loadProviderProductsNew(final boolean forceRemote, final String providerId){
		ServiceProviderAsync providerTask = new ServiceProviderAsync(ZhiyueApplication.getApplication());
		providerTask.loadFirstProviderProducts(forceRemote, providerId, "", 1, new Callback<ProductMetas>() {

			@Override
			public void onBegin() {
				
			}

			@Override
			public void handle(Exception ex, ProductMetas productList, int nextPageStart) {
				if (productList != null && productList.getData()!=null&&productList.getData().size()!=0  &&productList.getPage()!=null) {
					otherDetail(productList.getData());
				}else{
					serviceOtherRoot.setVisibility(View.GONE);
				}				
			}
		});
	}

	/**
	 * Removes the product shown on this page from the provider's list; for example, a list of
	 * three that includes it leaves two rows. If nothing is left, the section's visibility is not
	 * changed.
	 */
	private void otherDetail(List<ProductMeta> products) {
		if (products != null && products.size() > 0) {
			LinearLayout llContainer = (LinearLayout) findViewById(R.id.layout_group_content);
			List<ProductMeta> realList = new ArrayList<>();
			for (ProductMeta product : products) {
				if (product != null && TextUtils.equals(productId, product.getProduct_id())) {
					continue;
				}
				realList.add(product);
			}
			if(realList.size()>0){
				serviceOtherRoot.setVisibility(View.VISIBLE);
				// An embedded list view is added to the container on each call, so calling this
				// twice would show two lists.
				ListViewForEmbed lv = new ListViewForEmbed(this);
				DetailAdapter adapter = new DetailAdapter(this, providerMeta);
				adapter.setData(realList);
				lv.setAdapter(adapter);
				lv.setDividerHeight(0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llContainer.addView(lv, params);
			}
		} else {
			serviceOtherRoot.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the nearby-products section only when the list has items; the adapter gets no
	 * provider, unlike the one in otherDetail.
	 */
	private void neibourDetail(List<ProductMeta> products) {
		if (products != null && products.size() > 0) {
			LinearLayout llContainer = (LinearLayout) findViewById(R.id.layout_group_content_neibour);
			findViewById(R.id.lay_service_neibour).setVisibility(View.VISIBLE);
			ListViewForEmbed lv = new ListViewForEmbed(this);
			lv.setDividerHeight(0);
			DetailAdapter adapter = new DetailAdapter(this,null);
			adapter.setData(products);
			lv.setAdapter(adapter);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llContainer.addView(lv, params);
		}
	}

	/**
	 * Makes an image view as wide as the screen, scaling the height by the same factor; for
	 * example, a 540 by 300 bitmap on a 1080 pixel screen gives a ratio of 2.0 and a view of 1080
	 * by 600. It adds a right margin of 10 pixels.
	 */
	private ImageView inflateImageView(int w, int h) {
		float ratio = (float) ((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels / w;
		float needHight = h * ratio;
		float needWidth = ((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) needWidth, (int) needHight);
		params.setMargins(0, 0, 10, 0);
		ImageView imageShow = new ImageView(getActivity());
		imageShow.setLayoutParams(params);
		imageShow.setScaleType(ScaleType.CENTER_CROP);
		imageShow.setFocusable(false);
		return imageShow;
	}

	/**
	 * The radius shows the no-limit text when it equals the product's no-limit constant; any other
	 * value goes through Float.toString, so a radius of 3 shows as "3.0km".
	 */
	private void setScope() {
		tvServiceScopekm.setText(product.SERVICE_RADIUS_NO_LIMIT == product.getService_radius() ? getString(R.string.service_no_limit)
				: Float.toString(product.getService_radius()) + "km");
		if(StringUtils.isNotBlank(product.getService_time_from())
				&&StringUtils.isNotBlank(product.getService_time_to())){//若开始时间,结束时间有为空情况，不会走此处
			String serviceTimeDes = "";
			// An unknown time type leaves the prefix empty, so only the time range is shown, such
			// as "09:00-18:00"; with the work-day type it becomes "工作日09:00-18:00".
			if(product.getService_time_type() == product.SERVICE_IN_WORK_DAY){
				serviceTimeDes = "工作日";
			}else if(product.getService_time_type() == product.SERVICE_IN_WEEKEND_DAY){
				serviceTimeDes = "休息日";
			}else if(product.getService_time_type() == product.SERVICE_IN_ALL_DAY){
				serviceTimeDes = "每天";
			}

			String serviceTimeSpace = product.getService_time_from()+"-"+product.getService_time_to();
			tvServiceScopeTime.setText(serviceTimeDes+serviceTimeSpace);
		}
	}

	/**
	 * 转化成可处理的图像。假如传入的图像列表为null，则返回null；如果图像列表的元素有null，则忽略
	 */
	private List<ImageDraftImpl> toImageDraft(List<ImageInfo> shareImageList) {
		if (shareImageList == null) {
			return null;
		}
		List<ImageDraftImpl> imageList = new ArrayList<ImageDraftImpl>(shareImageList.size());
		for (ImageInfo image : shareImageList) {
			if (image == null) {
				continue;
			}
			ImageDraftImpl draft = new ImageDraftImpl(image);
			imageList.add(draft);
		}
		return imageList;
	}

	/**
	 * Fills the top part of the page: image pager, buy button, sales count, price, share button,
	 * description, and the owner's avatar, name, sex icon and level. It reads product and
	 * providerMeta without null checks outside the pager branch.
	 */
	private void setServiceAndOwnerInfo() {
		if (product != null && product.getProduct_images() != null && product.getProduct_images().size() > 0) {
			ViewPagerClazz<ImageStruct> pagerClazz = new ViewPagerClazz<ImageStruct>((LinearLayout) serviceImgsRoot,
					this, product.getProduct_images()) {
				@Override
				public ImageView initItem(Context context, ViewGroup parent, final int position, List<ImageStruct> list) {
					ImageView item = new ImageView(context);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							List<ImageInfo> infos = new ArrayList<ImageInfo>();
							// The list is rebuilt from the product on each tap, so the viewer
							// always gets every product image in order.
							for (int i = 0; i < product.getProduct_images().size(); i++) {
								ImageInfo imageInfo = new ImageInfo();
								imageInfo.setImageId(product.getProduct_images().get(i).getImage());
								infos.add(imageInfo);
							}
							List<ImageDraftImpl> imgs = new ArrayList<ImageDraftImpl>();
							if (infos != null && infos.size() > 0) {
								imgs = toImageDraft(infos);
							}
							ImgViewerActivityFactory.start(ServiceDetailInfoActivity.this, imgs, position, null,
									null, null, false,
									((ZhiyueApplication) getApplication()).getSystemManager().getDisplayMetrics().widthPixels);
						}
					});
					item.setScaleType(ScaleType.CENTER_CROP);
					int w = parent.getResources().getDisplayMetrics().widthPixels;
					parent.addView(item, w, w);
					ImageLoaderZhiyue.getInstance().displayImageSize(item, list.get(position).getImage(), w, w);
					return item;
				}
			};

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The pager's indicator sits at the bottom right, lifted 30dp from the bottom and 10
			// pixels from the right edge.
			params.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
			params.rightMargin = 10;
			pagerClazz.setNavLayoutParams(params);
			// Links the pager to the outer scroll container, which the pager class uses for its
			// touch handling.
			pagerClazz.getPager().setRequestEventView((ViewGroup) findViewById(R.id.vsv_sd_container));
		}

		if(product.isSuspended()){
			btnServiceBuyFake.setVisibility(View.VISIBLE);
			btnServiceBuy.setVisibility(View.GONE);
		}else{
			btnServiceBuyFake.setVisibility(View.GONE);
			btnServiceBuy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					User user = ZhiyueApplication.getApplication().getZhiyueModel().getUser();
					// Ordering needs a signed-in, non-anonymous user; others get the login dialog,
					// which passes the service-buy entry type and the product id to the login
					// page.
					if (user != null && !user.isAnonymous()) {
						ServiceOrderConfirmActivity.start(getActivity(),product, providerMeta);
					}else{
						com.dormevio.zhiyue.android.view.widget.CuttDialog.createConfirmDialog(getActivity(),
								getActivity().getLayoutInflater(), getActivity()
										.getString(R.string.ask_login),
								getActivity().getString(R.string.action_ask_login),
								getActivity().getString(R.string.btn_login), true,
								new com.dormevio.zhiyue.android.view.widget.CuttDialog.ConfirmCallback() {
									@Override
									public void onClick(View v) {
										VipLoginActivity.start(getActivity(), TraceActionCommiterBuilder.RegEntryType.SERVICE_BUY,product.getProduct_id());
									}
								}
						);
					}
				}
			});
		}

		// The sales line is left empty when nothing has been sold, rather than showing zero.
		int saleCount = product.getTotal_sold();
		if (saleCount > 0) {
			tvServiceSaleCount.setText("已售" + saleCount + "单");
		} else {
			tvServiceSaleCount.setText("");
		}
		// The formatted price picks the display: "0.00" shows as free and hides the unit; a price
		// with a dot and no dash shows its whole part at 24sp and the dot and decimals at 17sp, so
		// "12.50" gives a large "12" and a small ".50"; a price with a dash shows as negotiable
		// and hides both the buy button and the unit; anything else is shown unchanged.
		String price = StringUtils.formatPrice(product.getPrice());
		if("0.00".equals(price)){
			tvServicePrice.setText("免费");
			findViewById(R.id.text_service_price_unit).setVisibility(View.GONE);
		}else if(price.contains(".")&&!price.contains("-")){
			int dotP = price.indexOf(".");
			Spannable sp = new SpannableString(price);
			int bigPriceSize = DensityUtil.sp2px(getActivity(), 24.0F);
			int smallPriceSize = DensityUtil.sp2px(getActivity(), 17.0F);
			sp.setSpan(new AbsoluteSizeSpan(bigPriceSize),0,dotP, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(smallPriceSize),dotP,price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvServicePrice.setText(sp);
		}else if(price.contains("-")){
			tvServicePrice.setText("面议");
			btnServiceBuy.setVisibility(View.GONE);
			findViewById(R.id.text_service_price_unit).setVisibility(View.GONE);
		}else{
			tvServicePrice.setText(price);
		}

		btnServiceShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareTargetList == null) {
					shareTargetList = new ShareTargetList(ServiceDetailInfoActivity.this.getActivity());
				}
				List<ImageInfo> candiateImages = null;
				// The share image is the first product image, else the first description image,
				// else none.
				if (product.getProduct_images() != null && product.getProduct_images().size() > 0) {
					candiateImages = ShareInfo.buildSingleImageList(product.getProduct_images().get(0).getImage());
				} else {
					if (product.getDescription_images() != null && product.getDescription_images().size() > 0) {
						candiateImages = ShareInfo
								.buildSingleImageList(product.getDescription_images().get(0).getImage());
					}
				}
				ShareInfo shareInfo = new ArticleShareInfo("", product.getTitle(),
						product.getProduct_id(), "", String.format(
								getString(R.string.share_desc),
								ZhiyueApplication.getApplication().getBaseAppParams().appChName()), 0,
						product.getShare_url(), candiateImages, null, ZhiyueApplication.getApplication()
								.getBaseAppParams().appChName());
				CuttDialog.createShareToSNSDialog(ZhiyueApplication.getApplication(), getActivity(),
						getLayoutInflater(), "", 204, 20, 26, 20, 26, 0, shareTargetList.getArticleSahreList(), 5, 0, 0,
						45, 3, 20, 3, shareInfo, 0);
			}
		});

		tvServiceTitle.setText(product.getTitle());
		tvServiceDes.setText(product.getDescription());
		tvServiceDesPart.setText(product.getDescription());
		// Both text views get the full description and are measured at most the screen width with
		// unlimited height. If the full view measures taller than the part view, the part view and
		// the more button are shown, and tapping the button swaps in the full text; otherwise only
		// the full text is shown.
		int w = View.MeasureSpec.makeMeasureSpec(((ZhiyueApplication) getApplication()).getDisplayMetrics().widthPixels,
				View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tvServiceDesPart.measure(w, h);
		int partHeight = tvServiceDesPart.getMeasuredHeight();
		tvServiceDes.measure(w, h);
		if (tvServiceDes.getMeasuredHeight() > partHeight) {
			tvServiceDesPart.setVisibility(View.VISIBLE);
			tvServiceDes.setVisibility(View.GONE);
			btnServiceDesMore.setVisibility(View.VISIBLE);
			btnServiceDesMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					tvServiceDesPart.setVisibility(View.GONE);
					tvServiceDes.setVisibility(View.VISIBLE);
					btnServiceDesMore.setVisibility(View.GONE);
				}
			});
		} else {
			tvServiceDesPart.setVisibility(View.GONE);
			tvServiceDes.setVisibility(View.VISIBLE);
			btnServiceDesMore.setVisibility(View.GONE);
		}

		String url = providerMeta.getAvatar_image_url();
		if (StringUtils.isNotBlank(url)) {
			ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(url, serviceOwnerAvatar,
					ImageLoaderZhiyue.getUserAvatarImageOptions());
		} else {
			ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.default_avatar, serviceOwnerAvatar,
					ImageLoaderZhiyue.getUserAvatarImageOptions());
		}
		tvServiceOwnername.setText(providerMeta.getName());
		// A sex of "1" or "2" puts the matching icon to the right of the name, any other non-null
		// value leaves the drawables as they are, and a null sex clears them.
		if(providerMeta.getSex()!=null){
			if(StringUtils.equals("1",providerMeta.getSex())){
				tvServiceOwnername.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_man,0);
			}else if(StringUtils.equals("2",providerMeta.getSex())){
				tvServiceOwnername.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_woman,0);
			}
		}else{
			tvServiceOwnername.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		tvUserLevel.setText(String.format(getString(R.string.level_text),providerMeta.getLevel()));
		serviceOwnerAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivityFactory.start(ServiceDetailInfoActivity.this, providerMeta.getApp_customer_id(), false);
			}
		});
	}

	/**
	 * Sends the favour request and marks the icon selected on success; on failure the icon is set
	 * back to unselected, the state it had before.
	 */
	private void requestFaver(final View view) {
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsDoFavor(productId,new Callback<ActionMessage>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ActionMessage result, int nextPageStart) {
				if (result != null && result.getCode() == 0) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
		});
	}

	/**
	 * Mirror of requestFaver: on success the icon is unselected, and on failure it returns to
	 * selected.
	 */
	private void requestUndoFaver(final View view) {
		new ServiceAccountAsync(ZhiyueApplication.getApplication()).productsUndoFavor(productId,new Callback<ActionMessage>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, ActionMessage result, int nextPageStart) {
				if (result != null && result.getCode() == 0) {
					view.setSelected(false);
				} else {
					view.setSelected(true);
				}
			}
		});
	}

	/**
	 * Binds the layout's views to fields; must run before any section builder. Both the collect
	 * row and its icon send clicks to onClick, so either one toggles the favour.
	 */
	private void initView() {
		serviceImgsRoot = (ViewGroup) findViewById(R.id.images_root);
		serviceDelRoot = findViewById(R.id.images_root_shade);
		serviceNoneImgs = findViewById(R.id.images_none);
		serviceCommentRoot = findViewById(R.id.lay_service_comment);
		serviceDetailRoot = findViewById(R.id.lay_service_detail);
		serviceDetailImgsRoot = (LinearLayout) findViewById(R.id.lay_root_service_imgs);
		serviceOtherRoot = findViewById(R.id.lay_service_other);

		tvServicePrice = (TextView) findViewById(R.id.text_service_price);
		tvServiceSaleCount = (TextView) findViewById(R.id.text_service_sale_count);
		btnServiceCollect = (ImageView) findViewById(R.id.btn_service_collect);
		ivCollect = (ImageView) findViewById(R.id.iv_asd_collect);
		findViewById(R.id.ll_asd_collect).setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		btnServiceShare = (ImageView) findViewById(R.id.btn_service_share);
		serviceOwnerAvatar = (ImageView) findViewById(R.id.service_owner_avatar);
		tvServiceOwnername = (TextView) findViewById(R.id.service_owner_name);
		tvUserLevel = (TextView) findViewById(R.id.tv_asd_service_user_level);
		tvAge = (TextView) findViewById(R.id.service_owner_age);
		tvServiceTitle = (TextView) findViewById(R.id.text_service_title);
		tvServiceDes = (TextView) findViewById(R.id.text_service_des);
		tvServiceDesPart = (TextView) findViewById(R.id.text_service_des_part);
		btnServiceDesMore = (TextView) findViewById(R.id.btn_service_des_more);
		tvServiceScopekm = (TextView) findViewById(R.id.service_scope_km);
		tvServiceScopeTime = (TextView) findViewById(R.id.service_scope_time);
		tvServiceCommentCount = (TextView) findViewById(R.id.service_comment_num);
		serviceCommenterAvatar = (ImageView) findViewById(R.id.service_comment_avatar);
		tvServiceCommenterName = (TextView) findViewById(R.id.service_commenter_name);
		tvServiceCommenterText = (TextView) findViewById(R.id.service_commenter_text);

		btnServiceCallOwner = findViewById(R.id.btn_call_service_owner);

		btnServiceBuy = findViewById(R.id.btn_buy);
		btnServiceBuyFake = findViewById(R.id.btn_buy_fake);

		btnGroupLay = findViewById(R.id.btn_group_lay);

		viewTel = findViewById(R.id.tv_asd_tel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_asd_collect:
			case R.id.iv_asd_collect:
				User user = ZhiyueApplication.getApplication().getZhiyueModel().getUser();
				if (user != null && !user.isAnonymous()) {
					// The icon's selected state stands for the current favour state, so an
					// unselected icon sends a favour request and a selected one an undo.
					if (!ivCollect.isSelected()) {
						requestFaver(ivCollect);
					} else {
						requestUndoFaver(ivCollect);
					}
				} else {
					com.dormevio.zhiyue.android.view.widget.CuttDialog.createConfirmDialog(getActivity(),
							getActivity().getLayoutInflater(), getActivity()
									.getString(R.string.ask_login),
							getActivity().getString(R.string.action_ask_login),
							getActivity().getString(R.string.btn_login), true,
							new com.dormevio.zhiyue.android.view.widget.CuttDialog.ConfirmCallback() {
								@Override
								public void onClick(View v) {
									VipLoginActivity.start(getActivity());
								}
							}
					);
				}
				break;
			// The close-id button was given the share icon in initServiceData, so this case builds
			// the same share data as the share button's own handler in setServiceAndOwnerInfo.
			case R.id.ib_asd_close:
				if (shareTargetList == null) {
					shareTargetList = new ShareTargetList(getActivity());
				}
				List<ImageInfo> candiateImages = null;
				if (product.getProduct_images() != null && product.getProduct_images().size() > 0) {
					candiateImages = ShareInfo.buildSingleImageList(product.getProduct_images().get(0).getImage());
				} else {
					if (product.getDescription_images() != null && product.getDescription_images().size() > 0) {
						candiateImages = ShareInfo.buildSingleImageList(product.getDescription_images().get(0).getImage());
					}
				}
				ShareInfo shareInfo = new ArticleShareInfo("", product.getTitle(),
						product.getProduct_id(), "", String.format(
						getString(R.string.share_desc),
						ZhiyueApplication.getApplication().getBaseAppParams().appChName()), 0,
						product.getShare_url(), candiateImages, null, ZhiyueApplication.getApplication()
						.getBaseAppParams().appChName());
				CuttDialog.createShareToSNSDialog(ZhiyueApplication.getApplication(), getActivity(),
						getLayoutInflater(), "", 204, 20, 26, 20, 26, 0, shareTargetList.getArticleSahreList(), 5, 0, 0,
						45, 3, 20, 3, shareInfo, 0);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the page again here covers pages destroyed without going through finish;
		// removing one that is already gone does nothing.
		openDetailPages.remove(this);
	}

    @Override
    public void finish() {
        super.finish();
        // Taking the page out as soon as it finishes keeps it from counting toward the three-page
        // limit while it is being closed.
        if(openDetailPages!=null){
            openDetailPages.remove(this);
        }

    }
}
