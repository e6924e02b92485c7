/*
 * Fetches an article's JSON, or its grab-action JSON, through ZhiyueModel and parses either one
 * into a meta object with JsonParser. Fetching and parsing are separate calls: the caller gets the
 * JSON first, then passes it to the matching load method. An HttpException during a fetch becomes
 * a null string. A null or blank string makes either load method return null without parsing.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.apache.http.HttpException;

/**
 * 取文章详情：请求失败时 JSON 为 null，读不出时文章为 null
 */
public class ArticleInfoLoader {
    /**
     * Shared by both fetch methods and supplied by the caller.
     */
    final ZhiyueModel zhiyueModel;

    public ArticleInfoLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public String getArticleJson(String articleId, boolean returnComment, int cmtCount) {
        try {
            return zhiyueModel.getArticleJson(articleId, returnComment, cmtCount);
        } catch (HttpException e) {
            return null;
        }
    }

    public VoArticleDetail loadArticle(String json) throws DataParserException {
        // Unlike loadGrabArticle, a parse failure here propagates as DataParserException, so the
        // caller can tell malformed JSON apart from absent JSON, which gives null.
        return StringUtils.isBlank(json) ? null : JsonParser.parse(json, VoArticleDetail.class);
    }

    public String getArticleGrabJson(String articleId) {
        try {
            return zhiyueModel.getArticleGrabJson(articleId);
        } catch (HttpException e) {
            return null;
        }
    }

    public GrabActionMessage loadGrabArticle(String json) {
        try {
            // Blank input returns null before JsonParser is called.
            return StringUtils.isBlank(json) ? null : JsonParser.parse(json, GrabActionMessage.class);
        } catch (DataParserException e) {
            // A parse error is swallowed here, so null can mean a failed fetch, blank input or
            // malformed JSON.
            return null;
        }
    }
}
