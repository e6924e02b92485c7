/*
 * An immutable width and height pair, set once by the constructor.
 */
package com.dormevio.zhiyue.android.view.navigation.model.pojo;

public class ItemSize {
    final int width;
    final int height;

    public ItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
