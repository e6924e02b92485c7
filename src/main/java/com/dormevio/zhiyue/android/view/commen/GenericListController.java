package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表：每行由 itemLayout 生成，行的 holder 放在 tag 里，数据由回调填入
 */
public class GenericListController<T> {

    public static class BaseHolderView {
    }

    public interface SetCount {
        int setCount();
    }

    public interface SetViewCallBack<T> {
        void setData(View item, T data);
    }

    public interface SetViewCallBackWithIdx {
        void setData(View item, int idx);
    }

    final Activity activity;
    final int itemLayout;
    final SetViewCallBack<T> setViewCallBack;
    List<T> data = new ArrayList<T>();
    SetCount setCount;
    SetViewCallBackWithIdx callBackWithIdx;

    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return setCount != null ? setCount.setCount() : data.size();
        }

        @Override
        public Object getItem(int position) {
            return position < data.size() ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if (item == null) {
                item = activity.getLayoutInflater().inflate(itemLayout, parent, false);
                item.setTag(genericHolderView(item));
            }
            setViewCallBack.setData(item, (T) getItem(position));
            if (callBackWithIdx != null) {
                callBackWithIdx.setData(item, position);
            }
            return item;
        }
    };

    public GenericListController(Activity activity, int itemLayout, ListView listView, View headerView,
                                 SetViewCallBack<T> setViewCallBack) {
        this.activity = activity;
        this.itemLayout = itemLayout;
        this.setViewCallBack = setViewCallBack;
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
    }

    public BaseHolderView genericHolderView(View item) {
        return new BaseHolderView();
    }

    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        adapter.notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    public void setCountCallback(SetCount setCount) {
        this.setCount = setCount;
    }

    public void setCallBackWithIdx(SetViewCallBackWithIdx callBackWithIdx) {
        this.callBackWithIdx = callBackWithIdx;
    }
}
