/*
 * Describes one article as listed: category, sale item, ids, title, clip and image references, int
 * flags for pinning, linking, sharing, commenting, liking and action, plus share text and URL.
 * There are only getters, so fields are filled from within the package or by the code that builds
 * instances. Java serialization of an instance also needs SellItem to be serializable.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.SellItem;

import java.io.Serializable;
import java.util.List;

public class ArticleMeta implements Serializable {
    int cat;
    SellItem sellItem;
    String id;
    String itemId;
    String title;
    String clipId;
    /**
     * imageId holds one image id and imageIds a list; they are separate fields and nothing here
     * keeps them in step.
     */
    String imageId;
    List<String> imageIds;
    int pin;
    int href;
    int share;
    int cmtAble;
    int likeAble;
    int action;
    String shareText;
    String shareUrl;

    public int getCat() {
        return cat;
    }

    public SellItem getSellItem() {
        return sellItem;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getClipId() {
        return clipId;
    }

    public String getImageId() {
        return imageId;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public int getPin() {
        return pin;
    }

    public int getHref() {
        return href;
    }

    public int getShare() {
        return share;
    }

    public int getCmtAble() {
        return cmtAble;
    }

    public int getLikeAble() {
        return likeAble;
    }

    public int getAction() {
        return action;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
