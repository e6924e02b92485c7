/*
 * Stand-in for the android-wheel library (kankan.wheel), which no registry serves.
 * Only the members the app calls: rows inflated from a layout, with the item's text in one TextView.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    protected Context context;
    int itemResource;
    int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return view;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
