/*
 * Binds a list of T to a ListView through one BaseAdapter. setData, appendData and clear change
 * the backing list and then notify the adapter. getView inflates the layout only when no recycled
 * row is offered, and only then stores genericHolderView's result as the row's tag. The row count
 * comes from SetCount when one is set, otherwise from the data size. After SetViewCallBack fills a
 * row, SetViewCallBackWithIdx, when set, runs on the same row.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的数据与行：每行由 layout 生成，holder（genericHolderView）放在 tag 里，内容交给回调填
 */
public class GenericListController<T> {

    public interface SetViewCallBack<T> {
        void setData(View item, T data, ViewStamp stamp);
    }

    /** 行数不等于数据条数时（一行几条）给出行数 */
    public interface SetCount {
        int getCount();
    }

    /** 按行号填一行 */
    public interface SetViewCallBackWithIdx {
        void setData(View item, int idx);
    }

    public static class BaseHolderView {
    }

    public static class ViewStamp {
        final int position;

        public ViewStamp(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    protected final Activity activity;
    final int layout;
    final SetViewCallBack<T> callBack;
    /**
     * getData hands out this same list, not a copy, so edits made through it show only after the
     * next notifyDataSetChanged.
     */
    final List<T> data = new ArrayList<T>();
    SetCount countCallback;
    SetViewCallBackWithIdx callBackWithIdx;

    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With a SetCount returning 5 and three items, rows 3 and 4 still appear, and getItem
            // gives them null.
            return countCallback != null ? countCallback.getCount() : data.size();
        }

        @Override
        public Object getItem(int position) {
            // This bound check is what lets a SetCount exceed the data size without an
            // IndexOutOfBoundsException.
            return position < data.size() ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Passing parent with attachToRoot false keeps the layout's params, while leaving
                // it to the ListView to add the row.
                convertView = activity.getLayoutInflater().inflate(layout, parent, false);
                // The base genericHolderView returns null, so the tag stays null unless a subclass
                // overrides it. Recycled rows keep the tag set here.
                convertView.setTag(genericHolderView(convertView));
            }
            // callBack is required: it is called for every row, including rows whose item is null.
            callBack.setData(convertView, (T) getItem(position), new ViewStamp(position));
            if (callBackWithIdx != null) {
                callBackWithIdx.setData(convertView, position);
            }
            return convertView;
        }
    };

    public GenericListController(Activity activity, int layout, ListView listView, View header, SetViewCallBack<T> callBack) {
        this.activity = activity;
        this.layout = layout;
        this.callBack = callBack;
        if (header != null) {
            // Removing before adding keeps the same header from appearing twice when a controller
            // is built again on one ListView. Older Android versions also need headers added
            // before setAdapter.
            listView.removeHeaderView(header);
            listView.addHeaderView(header);
        }
        listView.setAdapter(adapter);
    }

    public BaseHolderView genericHolderView(View itemView) {
        return null;
    }

    public void setCountCallback(SetCount countCallback) {
        this.countCallback = countCallback;
    }

    public void setCallBackWithIdx(SetViewCallBackWithIdx callBackWithIdx) {
        this.callBackWithIdx = callBackWithIdx;
    }

    public void setData(List<T> list) {
        // Clearing then appending notifies only once. A null list just empties the data, which is
        // how clear works.
        data.clear();
        appendData(list);
    }

    public void appendData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }
}
