/*
 * Accumulates a paged list: add appends each fetched page and records whether more remain, while
 * getAtom, size and removeAtom read or prune it. ShowType maps template numbers to display styles.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一个列表已取到的各条，和是否还有更多
 */
public class CardLink {
    public enum ShowType {
        NORMAL, FORUM;

        /**
         * 栏目的模板号对应的展示方式，没有对应时用 def
         */
        public static ShowType getType(int template, ShowType def) {
            // Maps by ordinal, so 0 gives NORMAL, 1 gives FORUM, and -1 or 2 fall back to def.
            return template >= 0 && template < values().length ? values()[template] : def;
        }
    }

    final List<CardMetaAtom> atoms = new ArrayList<CardMetaAtom>();
    boolean noMore;

    public CardMetaAtom getAtom(int index) {
        return index >= 0 && index < atoms.size() ? atoms.get(index) : null;
    }

    /**
     * Removes all matches through the iterator, so the list can shrink during the walk; every atom
     * needs a non-null article.
     */
    public void removeAtom(String itemId) {
        Iterator<CardMetaAtom> it = atoms.iterator();
        while (it.hasNext()) {
            if (StringUtils.equals(it.next().getArticle().getItemId(), itemId)) {
                it.remove();
            }
        }
    }

    public int size() {
        return atoms.size();
    }

    public boolean noMore() {
        return noMore;
    }

    /**
     * noMore is overwritten by each call, so it reflects only the latest page.
     */
    public void add(List<CardMetaAtom> more, boolean noMore) {
        atoms.addAll(more);
        this.noMore = noMore;
    }
}
