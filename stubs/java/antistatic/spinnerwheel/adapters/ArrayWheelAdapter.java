/*
 * Stand-in for antistatic.spinnerwheel.adapters.ArrayWheelAdapter (android-spinnerwheel, not served
 * on Maven Central): one wheel row per array item, built from the item layout with the item's text
 * in the given text view.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context mContext;
    private final T[] mItems;
    private int mItemResource;
    private int mItemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public void setItemResource(int itemResourceId) {
        mItemResource = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResource = itemTextResourceId;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        ((TextView) view.findViewById(mItemTextResource)).setText(String.valueOf(mItems[index]));
        return view;
    }
}
