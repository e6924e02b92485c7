/*
 * Finds the title TextView once in the constructor and fills it for each article.
 */
package com.dormevio.zhiyue.android.view.activity.forum;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

/**
 * 普通文章的一行：标题
 */
public class NormalViewHolder implements ForumListViewAdapter.ForumViewHolder {
    final TextView title;

    public NormalViewHolder(View view, Context context) {
        title = (TextView) view.findViewById(R.id.text_forum_title);
    }

    @Override
    public void setData(CardMetaAtom atom) {
        // A missing atom or article sets an empty title, so a reused row shows no stale text.
        title.setText(atom == null || atom.getArticle() == null ? "" : atom.getArticle().getTitle());
    }
}
