/*
 * Shows a paged, filterable list of second-hand listings. onCreate reads the clip, type, trade
 * type and keyword from the launching Intent, wires four tab labels, a filter panel and a
 * pull-to-refresh list, then calls action(true) for the first page. action picks the keyword
 * search or the plain list request, and its callback writes the returned articles into the inner
 * adapter and stores the server's next offset for the following load-more. Each filter choice
 * updates the shared query fields and reloads from offset 0. The adapter draws one full-width row
 * per item for buy listings and two items per row otherwise; a share popup appears once if the
 * Intent carried a share object.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.second_hands.ITABImp;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.admin.SecondHandSharePopupWindow;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView.OnLoadMoreListener;
import com.dormevio.zhiyue.android.view.navigation.PortalItemHolderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for the tabs, the search box, the filter button and the
 * back button, and onClick tells them apart by comparing the clicked view or its id.
 */
public class SecondGoodsListActivity extends FrameActivity implements
		OnClickListener {

	/**
	 * Its load-more and refreshing flags are the only guard against starting a second request
	 * while one is running.
	 */
	private LoadMoreListView listView;
	private SecondFilterView filterView;
	private TextView textViewFirst;
	private TextView textViewSecond;
	private TextView textViewThird;
	private TextView textViewForth;
	private TextView textViewSearch;
	private MyAdapter adapter;
	/**
	 * Both are replaced in onCreate by getStringExtra, which yields null when the extra is absent,
	 * so the empty defaults hold only before onCreate runs.
	 */
	private String clipId = "";
	private String typeId = "";
	/**
	 * Stays null until an area is picked on the third tab, and is passed to the request as is.
	 */
	private String areaId;
	private String orderType = "0";
	/**
	 * Paging cursor copied from each response's next value; a request with isNew true sends 0
	 * instead, so a refresh ignores it.
	 */
	private int offset;
	private int tradeType;
	
	public static final String TYPE_ID = "TYPE_ID";
	public static final String TYPE_NAME = "TYPE_NAME";
	public static final String TYPE_TRADE = "TYPE_TRADE";
	
	public static final String SHARE = "share";
	
	
	/***只看新的,0 否, 1是*/
	private int onlyNew;
	/***显示没定价的,0 否,1 是*/
	private int havePrice;
	/**
	 * -1 until the fifth filter page supplies a price range; both values go straight into the
	 * request.
	 */
	private int lowestPrice = -1;
	private int highestPrice = -1;
	public static final String CLIP_ID = "CLIP_ID";
	/**
	 * Page size sent with every request; a returned page at least this long is taken to mean more
	 * may follow.
	 */
	private int size = 20;
	/**
	 * Empty or null selects loadData, anything else selects searchData.
	 */
	private String keyword = "";
	public static final String KEY_WORD = "KEY_WORD";
	/**
	 * Matched in onActivityResult to accept the keyword chosen on the search screen.
	 */
	public static final int REQUEST_CODE_TO_SEARCH = 100;
	
	/**
	 * Keyword variant: it puts no TYPE_TRADE, so tradeType falls back to 0, and no SHARE, so no
	 * share popup is shown.
	 */
	public static void start(Context context, String clipId, String typeId,String typeName,String keyword) {
		Intent intent = new Intent(context, SecondGoodsListActivity.class);
		intent.putExtra(CLIP_ID, clipId);
		intent.putExtra(TYPE_ID, typeId);
		intent.putExtra(TYPE_NAME, typeName);
		intent.putExtra(KEY_WORD, keyword);
		context.startActivity(intent);
	}
	
	/**
	 * 
	 * @param tradeType 0转出 1求购
	 * @param share 分享对象
	 */
	public static void start(Context context, String clipId, String typeId,String typeName,int tradeType,SecondHandPostActionMessage.Share share) {
		// The Share object travels as a Serializable extra and is read back in afterPostShare when
		// the window gains focus.
		Intent intent = new Intent(context, SecondGoodsListActivity.class);
		intent.putExtra(CLIP_ID, clipId);
		intent.putExtra(TYPE_ID, typeId);
		intent.putExtra(TYPE_NAME, typeName);
		intent.putExtra(TYPE_TRADE, tradeType);
		intent.putExtra(SHARE, share);
		context.startActivity(intent);
	}
	
	/**
	 * setContentView must run before any findViewById below, otherwise every lookup returns null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_second_goods_list);
		super.initSlidingMenu(true);
		
		clipId = getIntent().getStringExtra(CLIP_ID);
		typeId = getIntent().getStringExtra(TYPE_ID);
		// Defaults to 0 when the extra is missing, as with the keyword overload of start.
		tradeType = getIntent().getIntExtra(TYPE_TRADE, 0);
		// The trade-type overload of start puts no KEY_WORD, so keyword becomes null here;
		// TextUtils.isEmpty treats that as empty and the plain list request is used.
		keyword = getIntent().getStringExtra(KEY_WORD);
		
		String typeName = getIntent().getStringExtra(TYPE_NAME);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		textViewSearch = (TextView) findViewById(R.id.tv_lsgl_search);
		textViewSearch.setOnClickListener(this);
		
		listView = (LoadMoreListView) findViewById(R.id.lmlv_lsgl);
		
		textViewFirst = (TextView) findViewById(R.id.tv_lsgl_first);
		textViewSecond = (TextView) findViewById(R.id.tv_lsgl_second);
		textViewThird = (TextView) findViewById(R.id.tv_lsgl_third);
		textViewForth = (TextView) findViewById(R.id.tv_lsgl_forth);
		
		textViewSecond.setText(typeName);
		textViewSearch.setText(keyword);
		// Only 0 gets the first label; any other value gets the second, matching the codes
		// documented on the second start overload.
		if(tradeType == 0){
			textViewForth.setText("转出");
		}else{
			textViewForth.setText("求购");
		}
		
		// Each of the four tab frames takes a quarter of the screen width; a 1080-pixel screen
		// gives 270-pixel frames, each 47dp tall after conversion.
		int width = getResources().getDisplayMetrics().widthPixels ;
		int itemWidth = width / 4 ;
		int itemHeight = DensityUtil.dp2px(this, 47);
		// These are LinearLayout parameters, so the four frames are expected to sit directly
		// inside a LinearLayout.
		findViewById(R.id.fl_lsgl_first).setLayoutParams(new LayoutParams(itemWidth , itemHeight));
		findViewById(R.id.fl_lsgl_second).setLayoutParams(new LayoutParams(itemWidth , itemHeight));
		findViewById(R.id.fl_lsgl_third).setLayoutParams(new LayoutParams(itemWidth , itemHeight));
		findViewById(R.id.fl_lsgl_forth).setLayoutParams(new LayoutParams(itemWidth , itemHeight));
		
		filterView = (SecondFilterView) findViewById(R.id.sfv);
		// A touch anywhere on the open filter overlay closes it and is consumed by returning true,
		// so it never reaches the list underneath.
		filterView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				filterView.hide();
				return true;
			}
		});
		
		textViewFirst.setOnClickListener(this);
		textViewSecond.setOnClickListener(this);
		textViewThird.setOnClickListener(this);
		textViewForth.setOnClickListener(this);
		
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		 adapter = new MyAdapter(); 

			listView.setAdapter(adapter);
			// A pull while a load-more is running only dismisses the refresh indicator, so two
			// requests never write into the adapter at once.
			listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (!adapter.isDataLoading())
						action(true);
					else
						destoryLoading();
				}

			});
			// The first page is requested at once; the second filter tab then gets the clip and
			// type so it can fetch its own option list.
			action(true);
			filterView.getTabSecond().setClipIdAndrequest(clipId, typeId);
	}
	/**
	 * Created on the first share and reused afterwards.
	 */
	private SecondHandSharePopupWindow secondHandSharePopupWindow;
	/**
	 * Handed to the share popup as the request code it uses.
	 */
	public static final int REQUEST_CODE_SHARE_BIND_SINA = 200;
	
	/**
	 * Focus returns every time the user comes back to this screen; the flag clears only after a
	 * popup was shown, so it appears once per launch.
	 */
	private boolean sharePopFirstShow = true;
	/**
	 * Waiting for focus means the decor view passed as the popup anchor already belongs to a
	 * visible window.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if(sharePopFirstShow){
				afterPostShare();
			}
		}
	}
	
	/**
	 * Does nothing without a SHARE extra; otherwise it builds share info from the Share fields,
	 * with a one-image list only when the share carries a non-blank image id, and shows the popup
	 * over the whole window.
	 */
	private void afterPostShare() {
		SecondHandPostActionMessage.Share share = (SecondHandPostActionMessage.Share) getIntent().getSerializableExtra(SHARE);
		if(share != null){
			List<ImageInfo> candiateImages = null;
			if (StringUtils.isNotBlank(share.getImageId())) {
				candiateImages = ShareInfo.buildSingleImageList(share.getImageId());
			}
			ShareInfo shareInfo = new ArticleShareInfo(null, share.getTitle(), share.getId(), "",
					share.getShareText(), 0,
					share.getCuttURL(), candiateImages, null,ZhiyueApplication.getApplication().getBaseAppParams().appChName());
			if(secondHandSharePopupWindow == null){
				secondHandSharePopupWindow = new SecondHandSharePopupWindow(getActivity(), shareInfo, tradeType,REQUEST_CODE_SHARE_BIND_SINA);
			}
			secondHandSharePopupWindow.showPop(getWindow().getDecorView());
			sharePopFirstShow = false;
		}
	}

	/**
	 * Runs the plain list query on GenericAsyncTask; when data is null the result stays empty and
	 * the callback returns early on its null check.
	 */
	private void loadData(final boolean isNew,final GenericAsyncTask.Callback callback){
			new GenericAsyncTask<SecondHandsListItems>() {
				
				@Override
				protected void query(GenericAsyncTask<SecondHandsListItems>.Result result)
						throws Exception {
					// With isNew true the request starts at offset 0; with false it continues from
					// the next value stored by the previous response.
					SecondHandsListItems data = ZhiyueApplication.getApplication().getZhiyueModel().getSecondHands(clipId, typeId, areaId ,tradeType,orderType, onlyNew, havePrice, lowestPrice, highestPrice, size, isNew ? 0 : offset);
					if (data != null) {
						result.result = data;
						// The server's next value is passed on as the count argument of the
						// callback.
						result.count = data.next;
					}
				}
			}.setCallback(callback).execute();
			
	}
	
	/**
	 * Same flow as loadData, but the query also carries the keyword and goes through the search
	 * call.
	 */
	private void searchData(final boolean isNew,final GenericAsyncTask.Callback callback){
		
		new GenericAsyncTask<SecondHandsListItems>() {
			
			@Override
			protected void query(GenericAsyncTask<SecondHandsListItems>.Result result)
					throws Exception {
				SecondHandsListItems data = ZhiyueApplication.getApplication().getZhiyueModel().searchSecondHands(keyword, clipId, typeId, areaId,tradeType,orderType, onlyNew, havePrice, lowestPrice, highestPrice, size, isNew ? 0 : offset);
				if (data != null) {
					result.result = data;
					result.count = data.next;
				}
			}
		}.setCallback(callback).execute();
	}
	
	public boolean isRefreshing() {
		return listView.isRefreshing();
	}

	/**
	 * Ends the pull-to-refresh animation only when one is showing.
	 */
	public void destoryLoading() {
		if (isRefreshing())
			listView.onRefreshComplete();
	}
	
	/**
	 * Builds one callback shared by both request kinds, then chooses the request by whether a
	 * keyword is set.
	 */
	private void action(final boolean isNew){
			
			GenericAsyncTask.Callback callback = new GenericAsyncTask.Callback() {

				@Override
				public void onBegin() {
				}

				@Override
				public void handle(Exception ex, Object result,
						int count) {
					// The refresh indicator is cleared first, before any early return, so it never
					// stays spinning after an empty or failed request.
					destoryLoading();

					// A null result, as left when the query produced no data, returns here without
					// touching the list or its footer.
					if ((result == null) || !(result instanceof SecondHandsListItems))
						return;

					SecondHandsListItems data = ( SecondHandsListItems) result;

					// The two branches differ only when the response has no articles: an empty
					// adapter shows the no-data state, while a filled one is cleared on refresh or
					// shows the no-more-data footer on load-more.
					if (adapter.getData().size() == 0) {
						if ((data != null) && (data.getArticles() != null) && data.getArticles().size() != 0) {
							// Saved before the list changes so the next load-more asks for the
							// page after this one.
							offset = data.getNext();
							List<ArticleBvo> articles = data.getArticles();
							// A refresh replaces the items; a load-more appends to the list
							// returned by getData, which is the adapter's own backing list.
							if (isNew)
								adapter.setData(articles);
							else
								adapter.getData().addAll(articles);
							adapter.notifyDataSetChanged();
							if (articles.size() == 0) {
								adapter.setNoData("");
							} else {
								// A full page keeps load-more armed; for example 20 articles with
								// size 20 installs the listener, while 12 articles shows the
								// no-more-data footer.
								adapter.resetFooter(articles.size() >= size);
							}
						} else {
							adapter.setNoData("");
						}

					} else {
						if ((data != null) && (data.getArticles() != null) && data.getArticles().size() != 0) {
							offset = data.getNext();
							List<ArticleBvo> articles = data.getArticles();
							if (isNew)
								adapter.setData(articles);
							else
								adapter.getData().addAll(articles);
							adapter.notifyDataSetChanged();
							if (articles.size() == 0) {
								adapter.setNoData("");
							} else {
								adapter.resetFooter(articles.size() >= size);
							}
						} else {
							// A refresh that returns nothing clears the old rows, so results from
							// earlier filters don't stay on screen.
							if (isNew) {
								adapter.getData().clear();
								adapter.notifyDataSetChanged();
								adapter.setNoData("");
							} else {
								// On load-more an empty page just marks the end and keeps the rows
								// already shown.
								adapter.setNoMoreData();
							}
						}
					}

				}
			};
			
			if(TextUtils.isEmpty(keyword)){
				loadData(isNew, callback);
			}else{
				searchData(isNew, callback);
			}
	}
	
	/**
	 * Each tab toggles its selected state, opens its page of the filter panel and installs a
	 * callback; a pick stores the id in the matching query field, toggles the tab back, reloads
	 * from offset 0 and shows the picked text.
	 */
	@Override
	public void onClick(final View view) {
		if (view == textViewFirst) {
			tabClick(view);
			filterView.show(1);
			filterView.setItab1(new ITABImp() {
				@Override
				public void switch1(String id, String text) {
					super.switch1(id, text);
					// The chosen id becomes the sort order sent with every later request.
					orderType = id;
					tabClick(view);
					action(true);
					textViewFirst.setText(text);
				}
			});
		}else if(view == textViewSecond){
			tabClick(view);
			filterView.show(2);
			filterView.setItab2(new ITABImp() {
				@Override
				public void switch2(String id, String text) {
					super.switch2(id, text);
					typeId = id;
					tabClick(view);
					action(true);
					textViewSecond.setText(text);
				}
			});
		}else if(view == textViewThird){
			tabClick(view);
			filterView.show(3);
			filterView.setItab3(new ITABImp() {
				@Override
				public void switch3(String id, String text) {
					super.switch3(id, text);
					areaId = id;
					tabClick(view);
					action(true);
					textViewThird.setText(text);
				}
			});
		}else if(view == textViewForth){
			tabClick(view);
			filterView.show(4);
			filterView.setItab4(new ITABImp() {
				@Override
				public void switch4(int position, String text) {
					super.switch4(position, text);
					// The picked position becomes the trade type sent to the server and is also
					// stored as the label's tag.
					tradeType = position;
					tabClick(view);
					action(true);
					textViewForth.setTag(position);
					textViewForth.setText(text);
				}
			});
		}else if(view.getId() == R.id.tv_search){
			// The fifth page sets new-only, priced-only and the price range together, then reloads
			// from offset 0.
			filterView.show(5);
			filterView.setItab5(new ITABImp() {
				@Override
				public void switch5(Filter5Clazz filter5) {
					super.switch5(filter5);
					onlyNew = filter5.isNew;
					havePrice = filter5.isPrice;
					lowestPrice = filter5.lowPrice;
					highestPrice = filter5.highPrice;
					// The filter button stays highlighted while any non-default value is active
					// and returns to its plain look when the filter reports default values.
					if (filter5.isDefaultValue()) {
						view.setSelected(false);
						((TextView)view).setTextColor(getResources().getColor(R.color.iOS7_i__district));
					} else {
						view.setSelected(true);
						((TextView)view).setTextColor(getResources().getColor(R.color.iOS7_d__district));
					}
					action(true);
				}
			});
		}else if(view.getId() == R.id.btn_back){
			finish();
		}else if(view == textViewSearch){
			// The chosen keyword comes back through onActivityResult.
			SecondSearchActivity.startForResult(this,REQUEST_CODE_TO_SEARCH);
		}
	}

	/**
	 * Called once when a panel opens and again when a choice is made, so a tab is highlighted only
	 * while its panel is open; closing the panel by touch leaves it highlighted.
	 */
	private void tabClick(View view) {
		view.setSelected(!view.isSelected());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search that returns data applies; the new keyword replaces the old one
		// and the list reloads from offset 0 through the search request.
		if(requestCode == REQUEST_CODE_TO_SEARCH && resultCode == 
				Activity.RESULT_OK && data != null){
			keyword = data.getStringExtra(SecondSearchActivity.TAB_WORD);
			textViewSearch.setText(keyword);
			action(true);
		}
	}
	/**
	 * Holds the loaded articles and turns them into either one row per item or two items per row,
	 * depending on the trade type it reads from the data.
	 */
	class MyAdapter extends BaseAdapter {
		
		/**
		 * Separate from the activity's tradeType: it is taken from the first item of the last
		 * setData and alone decides the layout; it is 0 until such an item carries second-hand
		 * data.
		 */
		int tradeType;
		/**
		 * Spacing in dp subtracted from half the screen width to size the grid images.
		 */
		private float lDistance = 12.5f;
		private float rDistance = 2.5f;
		private List<ArticleBvo> list;
		private int width;
		private int height;
		private int needWidth;
		private int needHeight;
		
		/**
		 * needWidth is half the screen minus both spacings; if dp2px yields 38 and 8 pixels, a
		 * 1080-pixel screen gives 540 - 38 - 8 = 494, and the image is made square.
		 */
		public MyAdapter() {
			if (list == null) {
				list = new ArrayList<ArticleBvo>();
			}
			this.width = getResources().getDisplayMetrics().widthPixels;
			int specW = DensityUtil.dp2px(SecondGoodsListActivity.this, lDistance);
			int specR = DensityUtil.dp2px(SecondGoodsListActivity.this, rDistance);
			needWidth = width / 2 - specW - specR;
			needHeight = needWidth;
		}

		/**
		 * Copies into the adapter's existing list so getData keeps returning the same instance; a
		 * null argument is ignored, and callers pass a non-empty list because the first item is
		 * read without a size check.
		 */
		public void setData(final List<ArticleBvo> list) {
			if (list != null) {
				this.list.clear();
				this.list.addAll(list);
				if (this.list != null ) {
					if(this.list.get(0) != null && this.list.get(0).getSecondHand() != null){
						tradeType = this.list.get(0).getSecondHand().getTradeType();
					}
				}
				notifyDataSetChanged();
			}
		}

		public void setNoData(String noDataText) {
			listView.setNoDataText(noDataText);
			listView.setNoData();
		}

		/**
		 * Without more pages the no-more-data footer is shown only if at least one row exists;
		 * otherwise a load-more listener is installed that starts a page only when neither a
		 * load-more nor a refresh is running.
		 */
		public void resetFooter(boolean hasMore) {
			if (!hasMore) {
				if ((adapter != null) && (adapter.getCount() > 0))
					listView.setNoMoreData();
			} else {
				listView.setMore(new OnLoadMoreListener() {

					@Override
					public boolean onLoadMore() {
						// The return value reports whether this call started a request.
						if (!isDataLoading() && !isRefreshing()) {
							action(false);
							return true;
						}
						return false;
					}
				});
			}
		}

		public void setNoMoreData() {
			listView.setNoMoreData();
		}

		/**
		 * Always restarts from offset 0; the argument isn't used.
		 */
		public void reload(boolean loadingDialog) {
			action(true);
		}

		public boolean isDataLoading() {
			return listView.isLoadingMore();
		}

		public List<ArticleBvo> getData() {
			return list;
		}

		/**
		 * Buy listings get one row per item; otherwise two items share a row, rounded up, so 4
		 * items give 2 rows and 5 items give 3.
		 */
		public int getCount() {
			if (tradeType == ArticleBvo.SecondHand.TRADE_TYPE_BUY) {
				return list.size();
			}else{
				if(list.size() % 2 == 0){
					return list.size()/2;
				}
				else{
					return (list.size()/2 + 1);
				}
			}
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}
		
		/**
		 * Both layouts can be recycled by the same list, which is why each builder checks the
		 * holder type on the reused view.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			if (tradeType == ArticleBvo.SecondHand.TRADE_TYPE_BUY) {
				return getBuyView(position, view, parent);
			} else {
				return getSellView(position, view, parent);
			}
		}
		
		/**
		 * A recycled view is reused only when its tag is a PortalItemHolderView, so a grid row is
		 * never rebound as a buy row.
		 */
		private View getBuyView(final int position,View view,ViewGroup parent){
			PortalItemHolderView holder;
			if (view == null || view.getTag() == null || !(view.getTag() instanceof PortalItemHolderView)) {
				view = View.inflate(SecondGoodsListActivity.this,	R.layout.nav_district_menu_portal_item, null);
				holder = new PortalItemHolderView();
				holder.lay_images = (LinearLayout) view.findViewById(R.id.lay_images);
				holder.frame = (FrameLayout) view.findViewById(R.id.frame_image_1);
				holder.img = (ImageView) view.findViewById(R.id.image_1);
				holder.text_images_count = (TextView) view.findViewById(R.id.text_images_count);
				holder.lay_user_avatar = (FrameLayout) view.findViewById(R.id.lay_user_avatar);
				holder.text_user_name = (TextView) view.findViewById(R.id.text_user_name);
				holder.text_clip_name = (TextView) view.findViewById(R.id.text_clip_name);
				holder.image_user_avatar = (ImageView) view.findViewById(R.id.image_user_avatar);
				holder.text_date = (TextView) view.findViewById(R.id.text_date);
				holder.text_comments_count = (TextView) view.findViewById(R.id.text_comments_count);
				holder.text_title = (TextView) view.findViewById(R.id.text_title);
				holder.text_pin = (TextView) view.findViewById(R.id.text_pin);
				holder.text_share = (TextView) view.findViewById(R.id.text_share);
				view.setTag(holder);
			} else {
				holder = (PortalItemHolderView) view.getTag();
			}

			final ArticleBvo article = list.get(position);
			if (article != null) {
				// Whenever a share or pin badge is visible the title gets leading blank padding;
				// otherwise it is shown as is.
				if (article.getShareExtScore() == 1) {
					holder.text_share.setVisibility(View.VISIBLE);
					holder.text_pin.setVisibility(View.GONE);
					holder.text_title.setText("　　  " + article.getTitle());
				} else {
					holder.text_share.setVisibility(View.GONE);
					if (article.getPin() > 0) {
						holder.text_pin.setVisibility(View.VISIBLE);
						holder.text_title.setText("　　  " + article.getTitle());
					} else {
						holder.text_pin.setVisibility(View.GONE);
						holder.text_title.setText(article.getTitle());
					}
				}

				// Images start hidden and become visible only for a non-blank first image id, so a
				// recycled row never shows a previous item's picture.
				holder.lay_images.setVisibility(View.GONE);

				if (StringUtils.isNotBlank(article.getImageId())) {
					List<String> imageIds = article.getImageIds();
					if ((imageIds != null) && (imageIds.size() > 0)
							&& StringUtils.isNotBlank(imageIds.get(0))) {
						holder.lay_images.setVisibility(View.VISIBLE);
						holder.frame.setVisibility(View.VISIBLE);
						ImageLoaderZhiyue.getInstance()
								.displayImagePortrait60to60(imageIds.get(0),
										holder.img, ImageLoaderZhiyue.getThumbnailImageOptions());

						int imagesCount = imageIds.size();
						holder.text_images_count.setText(String.format(getString(R.string.forum_images_count), imagesCount));
										
						// The count label is always filled but only visible for more than one
						// image.
						if (imagesCount > 1)
							holder.text_images_count.setVisibility(View.VISIBLE);
						else
							holder.text_images_count.setVisibility(View.INVISIBLE);
					} else {
						holder.frame.setVisibility(View.INVISIBLE);
					}
				}

				// With a known creator the name and avatar open that user's profile, but only when
				// the user id is non-blank; otherwise the listeners are cleared so a recycled row
				// doesn't open a previous user.
				if (article.getCreator() != null) {
					holder.lay_user_avatar.setVisibility(View.VISIBLE);
					holder.text_user_name.setVisibility(View.VISIBLE);
					holder.image_user_avatar.setVisibility(View.VISIBLE);

					holder.text_user_name.setText(article.getCreator().getName());
					
					ImageLoaderZhiyue
							.getInstance()
							.displayImagePortrait25to25(
									article.getCreator().getAvatar(),
									holder.image_user_avatar,
									ImageLoaderZhiyue
											.getUserAvatarImageOptions());
							
					OnClickListener listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UserInfoActivityFactory.start(getActivity(), article.getCreator().getUserId(),article.getCreator().getName(),article.getCreator().getAvatar(),false);
						}
					};

					if (StringUtils.isNotBlank(article.getCreator().getUserId())) {
						holder.image_user_avatar.setOnClickListener(listener);
						holder.text_user_name.setOnClickListener(listener);
					} else {
						holder.image_user_avatar.setOnClickListener(null);
						holder.text_user_name.setOnClickListener(null);
					}
				} else {
					// Without a creator the row shows the admin name and a bundled avatar with no
					// click action.
					holder.text_user_name.setVisibility(View.VISIBLE);
					holder.image_user_avatar.setVisibility(View.VISIBLE);
					holder.lay_user_avatar.setVisibility(View.VISIBLE);
					holder.text_user_name.setText(R.string.admin_name);
					 																									
					ImageLoaderZhiyue
							.getInstance()
							.displayImage("drawable://" + R.drawable.second_admin_avatar,
									holder.image_user_avatar,
									ImageLoaderZhiyue.getUserAvatarImageOptions());

					holder.image_user_avatar.setOnClickListener(null);
					holder.text_user_name.setOnClickListener(null);
				}

				// The region line is shown only when the creator has a region with a non-blank
				// name; otherwise it stays INVISIBLE, keeping its space.
				if ((article.getCreator() != null) && (article.getCreator().getRegion() != null)
						&& StringUtils.isNotBlank(article.getCreator().getRegion().getName())) {
					holder.text_clip_name.setVisibility(View.VISIBLE);
					holder.text_clip_name.setText(String.format(getString(R.string.second_seller_region_from),
							article.getCreator().getRegion().getName()));
					holder.text_clip_name.setOnClickListener(null);
				} else {
					holder.text_clip_name.setVisibility(View.INVISIBLE);
					holder.text_clip_name.setOnClickListener(null);
				}
				// The update time is multiplied by 1000L, turning seconds into milliseconds in
				// long arithmetic.
				holder.text_date.setText(DateUtils.friendDate(article.getUpdateTime() * 1000L));
				holder.text_date.setVisibility(View.VISIBLE);

				// Zero comments leaves the count label empty instead of showing 0.
				if (article.getStat().getComments() == 0)
					holder.text_comments_count.setText(null);
				else
					holder.text_comments_count.setText(Integer.toString(article.getStat()
									.getComments()));

				// Pinned items are counted over the whole list on every bind, so the stamp below
				// uses the current total.
				int pinArticles = 0;
				for (ArticleBvo item : list) {
					if ((item != null) && (item.getPin() > 0))
						pinArticles++;
				}
				
				final int finalPinArticles = pinArticles;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String clipId = article.getClipId();
						{
							ZhiyueApplication.instance.getDataStatistic().setCurrentArticle(
								"article_link");
						}
						ViewArticleCommiter.ViewArticleStamp stamp;
						if (article.getPin() > 0) {
							// Pinned items report position + 1, others subtract the pinned count;
							// with 2 pinned items, row 4 reports 5 - 2 = 3.
							int apos = position + 1;
							stamp = ViewArticleCommiter.buildPinArticleStamp(clipId, article.getId(), apos, ViewArticleCommiter.getCatByArticleBvo(article));
						}
						else {
							int apos = position + 1 - finalPinArticles;
							stamp = ViewArticleCommiter.buildClipArticleStamp(clipId, article.getId(), apos, ViewArticleCommiter.getCatByArticleBvo(article));
						}
						StatisticalUtil.articleViewCommit(stamp);
						new ArticleJumper(getActivity()).gotoArticleAction(article.getId(), false, 1);
					}
				});
			}
			return view;
		}

		/**
		 * 判断右边item是否存在
		 */
		private boolean haveRightView(int postion){
			// Row p uses items 2p and 2p + 1, so the right cell exists when size is at least 2p +
			// 2; with 5 items, row 2 needs 6 and shows only its left cell.
			if(list.size() >= (postion + 1) * 2){
				return true;
			}else{
				return false;
			}
		}
		
		private View getSellView(final int position,View view,ViewGroup parent){
			SecondHoldView sHoldView;
			// A recycled view is reused only when its tag is a SecondHoldView; new rows get square
			// images of the computed size.
			if (view == null || view.getTag() == null	|| !(view.getTag() instanceof SecondHoldView)) {
				view = View.inflate(SecondGoodsListActivity.this,	R.layout.item_second_goods, null);
				sHoldView = new SecondHoldView();
				
				sHoldView.riv = (ImageView) view.findViewById(R.id.riv_isg_portrait);
				LayoutParams lp = new LayoutParams(needWidth, needHeight);
				sHoldView.riv.setLayoutParams(lp);
				
				sHoldView.title = (TextView) view.findViewById(R.id.tv_isg_title);
				sHoldView.money = (TextView) view.findViewById(R.id.tv_isg_money);
				sHoldView.location = (TextView) view.findViewById(R.id.tv_isg_location);
				sHoldView.time = (TextView) view.findViewById(R.id.tv_isg_time);
				
				sHoldView.riv_right = (ImageView) view.findViewById(R.id.riv_isg_portrait_right);
				LayoutParams lp_right = new LayoutParams(needWidth, needHeight);
				sHoldView.riv_right.setLayoutParams(lp_right);
				
				sHoldView.title_right = (TextView) view.findViewById(R.id.tv_isg_title_right);
				sHoldView.money_right = (TextView) view.findViewById(R.id.tv_isg_money_right);
				sHoldView.location_right = (TextView) view.findViewById(R.id.tv_isg_location_right);
				sHoldView.time_right = (TextView) view.findViewById(R.id.tv_isg_time_right);
				
				sHoldView.viewLeft = view.findViewById(R.id.ll_isg_left);
				sHoldView.viewRight = view.findViewById(R.id.ll_isg_right);
				view.setTag(sHoldView);
			} else {
				sHoldView = (SecondHoldView) view.getTag();
			}
			
			if(haveRightView(position)){
				final ArticleBvo left = list.get(position * 2);
				sHoldView.title.setText(left.getTitle());
				if(left.getSecondHand() != null){
					sHoldView.money.setText(formatSecondHandPrice(left.getSecondHand().getSalePrice()));
				}else{
					// A missing second-hand part clears the price so a recycled cell doesn't keep
					// an old value.
					sHoldView.money.setText(null);
				}
				if(left.getImageIds() != null && left.getImageIds().size() > 0){
					ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(left.getImageIds().get(0),
							sHoldView.riv, ImageLoaderZhiyue.getSquareLoadingImageOptions());
				}else{
					ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, sHoldView.riv );
				}
				if((left.getCreator() != null) && (left.getCreator().getRegion() != null)){
					sHoldView.location.setText(left.getCreator().getRegion().getName());
				}else{
					sHoldView.location.setText(getString(R.string.provider_distance_unkown));
				}
				sHoldView.time.setText(DateUtils.friendDate(left.getUpdateTime() * 1000L));
				
				sHoldView.viewLeft.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new ArticleJumper(getActivity())
						.gotoArticleAction(
								left.getId(),
								false,
								1);
					}
				});
				
				final ArticleBvo right = list.get(position * 2 + 1);
				// Visibility is set again here because a recycled row may have hidden its right
				// cell.
				sHoldView.viewRight.setVisibility(View.VISIBLE);
				sHoldView.title_right.setText(right.getTitle());
				if(right.getSecondHand() != null){
					sHoldView.money_right.setText(formatSecondHandPrice(right.getSecondHand().getSalePrice()));
				}else{
					sHoldView.money_right.setText(null);
				}
				if(right.getImageIds() != null && right.getImageIds().size() > 0){
					ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(right.getImageIds().get(0),
							sHoldView.riv_right, ImageLoaderZhiyue.getSquareLoadingImageOptions());
				}else{
					ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, sHoldView.riv_right );
				}
				if((right.getCreator() != null) && (right.getCreator().getRegion() != null)){
					sHoldView.location_right.setText(right.getCreator().getRegion().getName());
				}else{
					sHoldView.location_right.setText(getString(R.string.provider_distance_unkown));
				}
				sHoldView.time_right.setText(DateUtils.friendDate(right.getUpdateTime() * 1000L));
				
				sHoldView.viewRight.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new ArticleJumper(getActivity())
						.gotoArticleAction(
								right.getId(),
								false,
								1);
						
					}
				});
			}else{
				final ArticleBvo left = list.get(position * 2);
				sHoldView.title.setText(left.getTitle());
				if(left.getSecondHand() != null){
					sHoldView.money.setText(formatSecondHandPrice(left.getSecondHand().getSalePrice()));
				}else{
					sHoldView.money.setText(null);
				}
				if(left.getImageIds() != null && left.getImageIds().size() > 0){
					ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(left.getImageIds().get(0),
							sHoldView.riv, ImageLoaderZhiyue.getSquareLoadingImageOptions());
				}else{
					ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, sHoldView.riv );
				}
				if((left.getCreator() != null) && (left.getCreator().getRegion() != null)){
					sHoldView.location.setText(left.getCreator().getRegion().getName());
				}else{
					sHoldView.location.setText(getString(R.string.provider_distance_unkown));
				}
				sHoldView.time.setText(DateUtils.friendDate(left.getUpdateTime() * 1000L));
				
				sHoldView.viewLeft.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new ArticleJumper(getActivity())
						.gotoArticleAction(
								left.getId(),
								false,
								1);
						
					}
				});
				
				// INVISIBLE rather than GONE keeps the empty half's space, so the lone left cell
				// stays half width.
				sHoldView.viewRight.setVisibility(View.INVISIBLE);
			}
			
			return view;
		}
		
		/**
		 * A positive price gets the currency mark and the formatted amount, a negative one shows
		 * the negotiable text, and exactly 0 shows the free text.
		 */
		private String formatSecondHandPrice(double price) {
			if (price > 0)
				return getString(R.string.char_money)
						+ StringUtils.formatPriceAutoCut(price);
			else if (price < 0)
				return getString(R.string.negotiable);
			else
				return getString(R.string.free);
		}
		
		/**
		 * Holds the views of both cells of a grid row so rebinding skips the lookups.
		 */
		public class SecondHoldView{
			public ImageView riv;
			public TextView title;
			public TextView money;
			public TextView location;
			public TextView time;
			
			public View viewLeft;
			
			public ImageView riv_right;
			public TextView title_right;
			public TextView money_right;
			public TextView location_right;
			public TextView time_right;
			
			public View viewRight;
		}

	}
}
