/*
 * Shows each ProductInfoListItem as a product_row with its name and price, reusing recycled rows.
 * Each row is tagged with its item, so the item can be read back from the view with getTag.
 */
package com.norderen.android.mapapp.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norderen.android.mapapp.R;

import java.util.List;

public class ProductInfoAdapter extends ArrayAdapter<ProductInfoListItem> {
    private final List<ProductInfoListItem> _items;

    public ProductInfoAdapter(Context context, List<ProductInfoListItem> items) {
        super(context, R.layout.product_row, items);

        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        if (itemView == null) {
            // Inflated with a null parent, so the layout parameters on the row's root in the XML
            // are not applied.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.product_row, null);
        }

        ProductInfoListItem item = getItem(position);
        // A null item leaves a recycled row showing its previous content and tag.
        if (item != null) {
            TextView headerTextView = itemView.findViewById(R.id.textViewProductHeader);
            headerTextView.setText(item.Name);
            TextView priceTextView = itemView.findViewById(R.id.textViewPrice);
            priceTextView.setText(item.getPrice());
            itemView.setTag(item);
        }

        return itemView;
    }

    /**
     * Returns the same list object that was passed to the constructor.
     */
    public List<ProductInfoListItem> getItems() {
        return _items;
    }
}
