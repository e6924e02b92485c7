package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;

/**
 * 打开文章页
 */
public class ArticleActivityFactory {
    public enum ShowType {
        NORMAL, FORUM;

        public static ShowType getArticleShowType(CardLink.ShowType from) {
            return from == CardLink.ShowType.FORUM ? FORUM : NORMAL;
        }
    }

    /**
     * 文章数据不全时不打开，返回 false
     */
    public static boolean startForResult(Fragment fragment, String title, CardMetaAtom atom, boolean isLike,
                                         boolean isShare, boolean isHref, boolean isComment, boolean showAd,
                                         boolean fromList, int action, ShowType showType, int requestCode) {
        if (atom == null || atom.getArticle() == null || StringUtils.isBlank(atom.getArticle().getId())) {
            return false;
        }
        Intent intent = new Intent(fragment.getActivity(), ArticleActivity.class);
        intent.putExtra(ArticleActivity.TITLE, title);
        intent.putExtra(ArticleActivity.ARTICLE, atom.getArticle());
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }
}
