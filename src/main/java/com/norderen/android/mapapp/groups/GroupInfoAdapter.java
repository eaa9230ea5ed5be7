/*
 * Renders GroupInfoListItem rows for the groups screen. getView reuses recycled rows. It attaches
 * the item as a tag to the row and its delete button, where GroupActivity's click handlers read it
 * back. The active row is shown with a highlight and an extra icon. The constructor's list is also
 * kept here, so getItems can count it and remove can delete rows by name.
 */
package com.norderen.android.mapapp.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderen.android.mapapp.R;

import java.util.List;

public class GroupInfoAdapter extends ArrayAdapter<GroupInfoListItem> {

    /**
     * The same list that is handed to ArrayAdapter in the constructor.
     */
    private final List<GroupInfoListItem> _items;

    public GroupInfoAdapter(final Context context, final List<GroupInfoListItem> items) {
        super(context, R.layout.group_row, items);

        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.group_row, null);
        }

        GroupInfoListItem item = getItem(position);
        if (item != null) {
            TextView txtHeader = convertView.findViewById(R.id.textViewGroupHeader);
            TextView txtSubHeader = convertView.findViewById(R.id.textViewGroupSubHeader);
            ImageButton btn = convertView.findViewById(R.id.btn_delete_group);
            ImageView imageExchangePositions = convertView.findViewById(R.id.imageExchangePositions);

            txtHeader.setText(item.Name);
            txtSubHeader.setText(formatSubHeader(item));

            btn.setTag(item);
            // Child views in a row are made non-focusable so that the ListView's row click still
            // fires.
            btn.setFocusable(false);

            imageExchangePositions.setFocusable(false);
            imageExchangePositions.setEnabled(false);

            convertView.setTag(item);

            // Both branches set the visibility and background, so a recycled row never keeps an
            // earlier row's highlight.
            if(item.isActiveGroup()) {
                imageExchangePositions.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.holo_blue_light_semi_transparent));
            }
            else {
                imageExchangePositions.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.Transparent));
            }
        }

        return convertView;
    }

    private String formatSubHeader(GroupInfoListItem item) {
        if(item.IsAdmin)
            return (getContext().getString(R.string.group_row_sub_header_owner));
        else
            return (getContext().getString(R.string.group_row_sub_header_participant));
    }

    public List<GroupInfoListItem> getItems() {
        return _items;
    }

    /**
     * Removes by name, unlike ArrayAdapter.remove, which takes an item. It scans from the end and
     * removes only the last row with that name. Earlier duplicates stay, and an unknown name
     * changes nothing.
     */
    public void remove(String name) {
        for(int i = _items.size() - 1; i >= 0; --i) {
            GroupInfoListItem listItem = _items.get(i);

            if(name.equals(listItem.Name)) {
                _items.remove(i);

                notifyDataSetChanged();

                break;
            }
        }
    }

}
