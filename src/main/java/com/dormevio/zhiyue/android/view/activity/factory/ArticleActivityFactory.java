/*
 * Builds the intents that open ArticleActivity. Both entry points use intent(), which stores the
 * title, the CardMetaAtom under EXTRA_ATOM and the display flags. start adds a clipId and launches
 * from an activity. startForResult adds fromList and showType and launches from a fragment, so the
 * result comes back to that fragment.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;

/**
 * 打开文章页，文章（CardMetaAtom）与显示开关放在 extras 里
 */
public class ArticleActivityFactory {
    /**
     * ArticleActivity reads the atom back with this key.
     */
    public static final String EXTRA_ATOM = "atom";

    /**
     * 文章页的样式
     */
    public enum ShowType {
        NORMAL;

        /**
         * Every list show type maps to NORMAL.
         */
        public static ShowType getArticleShowType(CardLink.ShowType listShowType) {
            return NORMAL;
        }
    }

    public static void start(Activity activity, String appChName, CardMetaAtom atom, boolean like, boolean support,
                             boolean withLink, boolean commentable, boolean showAd, String clipId, int action) {
        // appChName is stored under the title extra.
        Intent intent = intent(activity, appChName, atom, like, support, withLink, commentable, showAd, action);
        intent.putExtra("clipId", clipId);
        activity.startActivity(intent);
    }

    public static boolean startForResult(Fragment fragment, String title, CardMetaAtom atom, boolean like,
                                         boolean support, boolean withLink, boolean commentable, boolean showAd,
                                         boolean fromList, int action, ShowType showType, int requestCode) {
        // Returns false and starts nothing when there is no atom or no article, or when the
        // fragment has no activity.
        if (atom == null || atom.getArticle() == null || fragment.getActivity() == null) {
            return false;
        }
        Intent intent = intent(fragment.getActivity(), title, atom, like, support, withLink, commentable, showAd, action);
        intent.putExtra("fromList", fromList);
        // The show type is stored by its enum name.
        intent.putExtra("showType", showType.name());
        // Launching from the fragment routes ArticleActivity's result, such as RESULT_DELETE_OK,
        // to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    static Intent intent(Activity activity, String title, CardMetaAtom atom, boolean like, boolean support,
                         boolean withLink, boolean commentable, boolean showAd, int action) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(EXTRA_ATOM, atom);
        intent.putExtra("like", like);
        intent.putExtra("support", support);
        intent.putExtra("withLink", withLink);
        intent.putExtra("commentable", commentable);
        intent.putExtra("showAd", showAd);
        intent.putExtra("action", action);
        return intent;
    }
}
