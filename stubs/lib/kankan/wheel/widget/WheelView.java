/*
 * Stand-in for the android-wheel library (kankan.wheel), which no registry serves.
 * Only the members the app calls. It keeps and returns its current item and shows the visible items
 * around it (wrapping when cyclic); tapping a shown item makes it the current one. No fling or shadow.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    AbstractWheelTextAdapter adapter;
    int visibleItems = 5;
    boolean cyclic;
    int currentItem;
    int foreground;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        show();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        show();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        show();
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        currentItem = index;
        show();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = resource;
        show();
    }

    /** the shadow over the wheel's ends is not drawn */
    public void setShadowColor(int start, int middle, int end) {
    }

    void show() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int offset = -visibleItems / 2; count > 0 && offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View item = adapter.getItem(index, null, this);
            if (offset == 0 && foreground != 0) {
                item.setBackgroundResource(foreground);
            }
            final int picked = index;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(picked);
                }
            });
            addView(item);
        }
    }
}
