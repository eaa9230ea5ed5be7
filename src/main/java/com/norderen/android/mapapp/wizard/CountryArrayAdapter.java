/*
 * Renders country rows for a list or a spinner. Both getView and getDropDownView go to
 * getCustomView, which inflates a new row from country_row_layout. It shows the download icon only
 * for countries not yet downloaded and mirrors the item's checked state on the radio button. The
 * name and flag are looked up through RegionToResourceMapper by ISO code.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norderen.android.mapapp.R;

import java.util.List;

public class CountryArrayAdapter extends ArrayAdapter<SelectCountryFragment.CountryListViewItem> {
    private final Context context;
    private final List<SelectCountryFragment.CountryListViewItem> countries;

    public CountryArrayAdapter(Context context, List<SelectCountryFragment.CountryListViewItem> countries) {
        super(context, R.layout.country_row_layout, countries);
        this.context = context;
        this.countries = countries;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Reads from the list given to the constructor, the same list handed to ArrayAdapter.
        SelectCountryFragment.CountryListViewItem country = countries.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, the caller adds the row to the parent itself.
        View rowView = inflater.inflate(R.layout.country_row_layout, parent, false);

        ImageView iconDownloaded = rowView.findViewById(R.id.iconDownloaded);

        if (country.getDownloaded()) {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            iconDownloaded.setVisibility(View.INVISIBLE);
        }
        else {
            iconDownloaded.setVisibility(View.VISIBLE);
        }

        CheckedTextView labelCountryListRow = rowView.findViewById(R.id.labelCountryListRow);
        ImageView imageCountryIcon = rowView.findViewById(R.id.iconCountryFlag);
        RadioButton radioButtonCountry = rowView.findViewById(R.id.radioButtonCountryRow);

        radioButtonCountry.setChecked(country.isChecked());
        // An ISO code other than swe, fin, nor, dnk or esp makes the mapper throw
        // IllegalArgumentException here.
        labelCountryListRow.setText(RegionToResourceMapper.getNameResource(country.getIso()));
        imageCountryIcon.setImageResource(RegionToResourceMapper.getFlagResource(country.getIso()));

        return rowView;
    }
}
