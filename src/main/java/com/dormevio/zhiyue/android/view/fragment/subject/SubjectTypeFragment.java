/*
 * Shows a two-pane service category browser. The left list holds top-level category names; each
 * row of the right list shows a category's image, its name and a grid of its subcategories.
 * Categories are fetched once in onViewCreated and the same list goes to both adapters, so a
 * position means the same category in both lists. Tapping a left row scrolls the right list to
 * that position. Scrolling the right list highlights the matching left row, except within 300 ms
 * of a tap, which clickTime tracks. cacheItem holds the highlighted left row. Tapping a
 * subcategory acts according to the itemClickType given in the arguments.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;

import java.util.ArrayList;
import java.util.List;

public class SubjectTypeFragment extends ServiceBaseFragment {

    public static final String SERVICE_SUBJECT_TYPE = "SERVICE_SUBJECT_TYPE";
    /**
     * Arguments key under which newInstance stores itemClickType.
     */
    static String ItemClickType = "ItemClickType";
    /**
     * Values of itemClickType. Any value other than GO_SERVICE_PRODUCT_EDIT or
     * FINISH_RETURN_SUBTYPE, including GO_SERVICE_PRODUCT_LIST, opens the nearby-services list.
     */
    public static int GO_SERVICE_PRODUCT_LIST = 1;
    public static int GO_SERVICE_PRODUCT_EDIT = 2;
    public static int FINISH_RETURN_SUBTYPE = 3;
    /**
     * Intent extra keys for the id and name returned in FINISH_RETURN_SUBTYPE mode.
     */
    public static String SELECTED_CATEGORY_ID = "SELECTED_CATEGORY_ID";
    public static String SELECTED_CATEGORY_NAME = "SELECTED_CATEGORY_NAME";
    private ListView listView;
    private ListView listViewRight;
    /**
     * Left-row view that is currently highlighted. Rows are compared by identity, so it must be
     * the very view on screen.
     */
    private View cacheItem;
    private SubListAdapter listAdapter;
    private RightAdapter rightAdapter;
    private View feedView;
    private ImageView feedImageView;
    /**
     * Time in milliseconds of the last left-row tap; the right list's scroll handler reads it.
     */
    private long clickTime;
    /**
     * Whether subcategory grid cells request images. It defaults to true, and getCatergoryTheme
     * may change it.
     */
    private boolean showPic = true;
    int itemClickType;

    public static SubjectTypeFragment newInstance(int itemClickType) {
        SubjectTypeFragment subjectTypeFragment = new SubjectTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ItemClickType, itemClickType);
        subjectTypeFragment.setArguments(args);
        return subjectTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_subject_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is missing, and 0 takes the nearby-services branch on a
        // subcategory click.
        itemClickType = getArguments().getInt(ItemClickType);
        listView = (ListView) view.findViewById(R.id.mlv_flst);
        listViewRight = (ListView) view.findViewById(R.id.lv_flst);
        feedView = view.findViewById(R.id.ll_flst_feed);
        feedImageView = (ImageView) view.findViewById(R.id.iv_flst_feed);
        listAdapter = new SubListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already highlighted does nothing.
                if (view != cacheItem) {
                    clickTime = System.currentTimeMillis();
                    listAdapter.clickOnListItem(view, position);
                    // The same position works for the right list because both adapters hold the
                    // same list.
                    listViewRight.setSelection(position);
                }
            }
        });

        rightAdapter = new RightAdapter();
        listViewRight.setAdapter(rightAdapter);
        ServiceProviderAsync serviceProviderAsync = new ServiceProviderAsync(ZhiyueApplication.getApplication());
        // setData is called even when ex is set. It ignores a null or empty result, so a failed
        // load leaves both lists empty.
        serviceProviderAsync.listCategories("0", 2, new GenericAsyncTask.Callback<ServiceCategoryMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, ServiceCategoryMetas result, int totalCount) {
                setData(result);
            }
        });

        listViewRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ignore scroll events caused by a recent click on the left list
                if (System.currentTimeMillis() - clickTime < 300)
                    return;
                // Maps the right list's first visible adapter position to a child index in the
                // left list. For example, right position 5 with the left list's first visible
                // position at 3 gives child 2. If that left row is off screen, getChildAt returns
                // null and nothing changes.
                View leftItem = listView.getChildAt(firstVisibleItem - listView.getFirstVisiblePosition());
                if (leftItem != null && leftItem != cacheItem) {
                    // Scrolls the left list to that row and then moves the highlight to it.
                    listView.setSelection(firstVisibleItem);
                    listAdapter.clickOnListItem(leftItem, firstVisibleItem);
                }
            }
        });

    }

    /**
     * Both adapters get the same list reference, and both are notified so they redraw together.
     */
    public void setData(ServiceCategoryMetas metas) {
        if (metas != null && metas.getData() != null && metas.getData().size() > 0) {
            listAdapter.setList(metas.getData());
            rightAdapter.setData(metas.getData());
            listAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void getCatergoryTheme() {
        ServiceProviderAsync async = new ServiceProviderAsync(ZhiyueApplication.getApplication());
        async.getTheme(new GenericAsyncTask.Callback<ThemeApp>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, ThemeApp result, int totalCount) {
                // Images stay on only when category_theme is exactly "1". On an error or a
                // non-zero code, showPic keeps its current value.
                if (ex == null && result != null && result.getCode() == 0) {
                    if ("1".equals(result.getData().getCategory_theme())) {
                        showPic = true;
                    } else {
                        showPic = false;
                    }
                }
            }
        });
    }


    class SubListAdapter extends BaseAdapter {
        private List<ServiceCategoryMeta> list;
        /**
         * Position of the highlighted row. It starts at 0, so the first row is highlighted on the
         * first draw.
         */
        private int selected;

        public SubListAdapter() {
        }

        public void setList(List<ServiceCategoryMeta> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so the highlighted row can
            // be a new view after a redraw.
            View view = View.inflate(getActivity(), R.layout.item_listview_type, null);
            ServiceCategoryMeta category = list.get(position);
            view.setTag(category);
            // Redrawing the selected row points cacheItem at the new view, so a later tap resets
            // the color on the row that is actually shown.
            if (position == selected) {
                cacheItem = view;
                chageitemView(view);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_ilt_title);
            tv.setText(category.getName());
            return view;
        }

        /**
         * Highlights the tapped row, puts the normal color back on the old one, then records the
         * new view and position.
         */
        public void clickOnListItem(View view, int position) {
            if (cacheItem != view) {
                chageitemView(view);
                if (cacheItem != null) {
                    TextView titleCache = (TextView) cacheItem.findViewById(R.id.tv_ilt_title);
                    titleCache.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                    titleCache.setSelected(false);
                }
                cacheItem = view;
                selected = position;
            }
        }

        private void chageitemView(View view) {
            TextView title = (TextView) view.findViewById(R.id.tv_ilt_title);
            title.setTextColor(getResources().getColor(R.color.iOS7_d__district));
            title.setSelected(true);
        }
    }


    class RightAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount works before categories arrive.
         */
        private List<ServiceCategoryMeta> mList = new ArrayList<>();
        private View cacheGridItem;

        public RightAdapter() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceCategoryMeta category = mList.get(position);
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_layout_service_provider, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_ilsp);
                holder.gridView = (GridView) convertView.findViewById(R.id.ilsp_gv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_ilsp);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ImageLoaderZhiyue.getInstance()
                    .displayImage(category.getImage(), holder.iv, ImageLoaderZhiyue
                            .getSplitMenuImageOptions());
            holder.tv.setText(category.getName());
            // The subcategory adapter is kept on the grid view under the R.drawable.key_ico tag
            // key. A recycled row reuses it and only swaps in the new category's subcategory list.
            SubGridAdapter subGridAdapter = (SubGridAdapter) holder.gridView.getTag(R.drawable.key_ico);
            if (subGridAdapter == null) {
                subGridAdapter = new SubGridAdapter(getActivity());
                holder.gridView.setTag(R.drawable.key_ico, subGridAdapter);
            }
            subGridAdapter.setList(category.getCategories());
            holder.gridView.setAdapter(subGridAdapter);
            subGridAdapter.notifyDataSetChanged();
            return convertView;
        }


        /**
         * Adapter for one row's grid of subcategories. Each cell shows the name, an optional image
         * and a hot marker, and its click acts on itemClickType.
         */
        class SubGridAdapter extends BaseAdapter {
            private List<ServiceCategoryMeta> list;
            float density;
            private int Hspace = 1;// 横向间隔
            private int Vspace = 1;
            private int leftDis = 90;
            private int space = 10;
            private int itemWidth = 0;
            private Context context;

            public SubGridAdapter(Context context) {
                this.context = context;
            }

            public void setList(List<ServiceCategoryMeta> list) {
                this.list = list;
            }

            @Override
            public int getCount() {
                return list != null ? list.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ServiceCategoryMeta category = list.get(position);
                Holder holder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_grid_type, null);
                    holder = new Holder();
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv_igt_src);
                    holder.ivHot = (ImageView) convertView.findViewById(R.id.iv_igt_hot);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_igt_title);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // When showPic is false, no image is requested for the cell.
                if (showPic) {
                    ImageLoaderZhiyue
                            .getInstance()
                            .displayImage(category.getImage(),
                                    holder.iv,
                                    ImageLoaderZhiyue
                                            .getSplitServiceTypeImageOptions());
                }

                holder.tv.setText(category.getName());
                // A font_color of 1 shows the hot marker; any other value hides it.
                if (1 == category.getFont_color()) {
                    holder.ivHot.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHot.setVisibility(View.GONE);
                }
                // The category is stored under a second tag key, apart from the holder, so the
                // click listener reads this cell's current category even after it is recycled.
                convertView.setTag(R.drawable.add_photo, category);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceCategoryMeta tag = (ServiceCategoryMeta) v.getTag(R.drawable.add_photo);
                        // A subcategory without an id does nothing when clicked.
                        if (null == tag.getCategory_id())
                            return;
                        String name = tag.getName();
                        if (itemClickType == GO_SERVICE_PRODUCT_EDIT) {
                            ServiceProductEditActivity.start(getActivity(), tag.getCategory_id(), name);
                        } else if (itemClickType == FINISH_RETURN_SUBTYPE) {
                            // Returns the chosen id and name to the calling activity as RESULT_OK
                            // and closes it.
                            Intent intent = new Intent();
                            intent.putExtra(SELECTED_CATEGORY_ID, tag.getCategory_id());
                            intent.putExtra(SELECTED_CATEGORY_NAME, name);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            // The nearby-services screen receives a one-element id list and an
                            // empty string.
                            ArrayList<String> categoryIds = new ArrayList<>();
                            categoryIds.add(tag.getCategory_id());
                            ServiceAroundActivity.start(getActivity(), categoryIds, "");
                        }
                    }
                });
                return convertView;
            }

            class Holder {
                ImageView iv;
                ImageView ivHot;
                TextView tv;
            }

        }

        /**
         * Replaces the list reference; the caller must call notifyDataSetChanged.
         */
        public void setData(List<ServiceCategoryMeta> list) {
            mList = list;
        }

        class Holder {
            GridView gridView;
            ImageView iv;
            TextView tv;
        }
    }
}
