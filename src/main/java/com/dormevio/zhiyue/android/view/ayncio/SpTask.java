/*
 * Loads the user's liked phone-directory entries page by page and merges them into one list that
 * lives on this object. load starts a GenericAsyncTask from a cursor and, on the main thread,
 * either resets or extends liked, then records the next cursor and reports a copied list. like and
 * unlike send single-entry changes through ActionTask and do not touch liked.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页（便民电话）的后台调用；收藏的列表逐页累积
 */
public class SpTask {
    public interface SpItemsCallback {
        void onBegin();

        /**
         * result 为已取到的全部，newCount 为这次新取到的条数，isEnd 为没有更多了
         */
        void handle(Exception e, ContentProviderTemplateMethod.ExcuteTrace trace, SpItemList result, int newCount, boolean isEnd);
    }

    final ZhiyueModel zhiyueModel;
    /**
     * Holds every page loaded since the last fresh load. It is changed only inside handle, which
     * runs on the main thread.
     */
    final List<SpItem> liked = new ArrayList<SpItem>();
    /**
     * The cursor for the next page. "0" is the start, and the value "-1" coming back from the
     * server marks the end.
     */
    String next = "0";

    public SpTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void getLikedNew(boolean force, SpItemsCallback callback) {
        load(true, callback);
    }

    public void getLikedMore(SpItemsCallback callback) {
        load(false, callback);
    }

    private void load(final boolean isNew, final SpItemsCallback callback) {
        // The cursor is read when load is called, not when the task runs. Two getLikedMore calls
        // made before the first returns would therefore both fetch the same page.
        final String from = isNew ? "0" : next;
        new GenericAsyncTask<SpItemList>() {
            @Override
            protected void query(GenericAsyncTask<SpItemList>.Result r) throws Exception {
                r.result = zhiyueModel.getLikedSps(from);
            }
        }.setCallback(new GenericAsyncTask.Callback<SpItemList>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void handle(Exception e, SpItemList page, int count) {
                // On error, or on a null page, liked and next stay as they were, and the caller
                // gets a null list, 0 new items and isEnd false.
                if (e != null || page == null) {
                    callback.handle(e, ContentProviderTemplateMethod.ExcuteTrace.REMOTE, null, 0, false);
                    return;
                }
                // A fresh load clears the list only after the first page has arrived, so a failed
                // refresh keeps the old entries.
                if (isNew) {
                    liked.clear();
                }
                liked.addAll(page.getItems());
                next = page.getNext();
                // The list is copied so that later pages cannot change one already handed out. For
                // example, a new load of 3 items with next "x", followed by a more load of 2 items
                // with next "-1", reports 5 items, newCount 2 and isEnd true.
                callback.handle(null, ContentProviderTemplateMethod.ExcuteTrace.REMOTE,
                        new SpItemList(new ArrayList<SpItem>(liked), next), page.getItems().size(), "-1".equals(next));
            }
        }).execute();
    }

    /**
     * 取消收藏一条黄页；clipId 为它所在的栏目
     */
    public void unlike(final String clipId, final SpItem item, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                return zhiyueModel.unlikeSp(item.getId());
            }
        }.execute();
    }

    /**
     * 再收藏一条黄页
     */
    public void like(final SpItem item, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                // Sends likeSp with the entry's id and leaves the local liked list untouched, so
                // the caller has to reload to see the change.
                return zhiyueModel.likeSp(item.getId());
            }
        }.execute();
    }
}
