/*
 * Holds one page of second-hand list results: a list of ArticleBvo articles plus an int next
 * value, readable through the public fields or the getters and setters, and Serializable.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;
import java.util.List;

public class SecondHandsListItems implements Serializable {
	public List<ArticleBvo> articles;
	public int next;

	public List<ArticleBvo> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleBvo> articles) {
		this.articles = articles;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

}
