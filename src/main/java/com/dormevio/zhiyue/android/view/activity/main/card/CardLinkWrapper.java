/*
 * Holds the CardLink a list shows; the link can be swapped with setCardLink.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;

/**
 * 列表所显示的 CardLink
 */
public class CardLinkWrapper {
    CardLink cardLink;

    public CardLinkWrapper(CardLink cardLink) {
        this.cardLink = cardLink;
    }

    public CardLink getCardLink() {
        return cardLink;
    }

    public void setCardLink(CardLink cardLink) {
        this.cardLink = cardLink;
    }

    public int getListAtomCount() {
        // A null link counts as zero atoms instead of throwing.
        return cardLink == null ? 0 : cardLink.size();
    }
}
