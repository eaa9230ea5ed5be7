/*
 * Builds a single-choice list of countries from CountryServiceAgent. Each entry is marked
 * downloaded when RegionsRepository holds a region with the same ISO code at Progress.DONE, and
 * the entry matching the current region starts checked. Tapping a row clears every check mark,
 * checks that row, stores its ISO code as the current region and notifies the host through
 * OnCountrySetListener. The host is also notified during view creation when a current region is
 * preselected. Adapter positions and the countries array share one order, which setCountry relies
 * on.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.Progress;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.datacontract.CountryDto;
import com.norderen.android.mapapp.purchase.service.CountryServiceAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryFragment extends Fragment {

    /**
     * Used as the key both in the arguments and in the saved state.
     */
    private static String SHOW_HEADER = "showHeader";
    private OnCountrySetListener listener;
    private CountryArrayAdapter arrayAdapter;
    private RegionsRepository regionsRepository;
    private ListView listView;
    private boolean showHeader;
    /**
     * Kept in the same order as the adapter items, so a list position indexes it directly.
     */
    private CountryDto[] countries;

    public static SelectCountryFragment newInstance(boolean showHeader) {

        SelectCountryFragment fragment = new SelectCountryFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_HEADER, showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_select_country, container, false);
        String currentRegionIso = null;
        List<CountryListViewItem> countryList = new ArrayList<>();

        // Saved state takes precedence after recreation. Without arguments, showHeader stays false
        // and the header is hidden.
        if (savedInstanceState == null) {

            if (getArguments() != null) {
                showHeader = getArguments().getBoolean(SHOW_HEADER);
            }

        } else {

            showHeader = savedInstanceState.getBoolean(SHOW_HEADER);
        }

        if (!showHeader) {

            View view;

            view = rootView.findViewById(R.id.imageView1);
            view.setVisibility(View.GONE);

            view = rootView.findViewById(R.id.linearLayoutCountryHeader);
            view.setVisibility(View.GONE);
        }

        regionsRepository = RegionsRepository.getInstance();
        listView = rootView.findViewById(R.id.listViewCountries);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every item is cleared first, so the toggle below always ends checked; tapping an
                // already checked row keeps it checked.
                for (int i = 0; i < arrayAdapter.getCount(); i++) {
                    arrayAdapter.getItem(i).setChecked(false);
                }

                CountryListViewItem item = arrayAdapter.getItem(position);
                item.setChecked(!item.isChecked());
                // This is the same adapter as arrayAdapter, fetched back from the list.
                CountryArrayAdapter adapter = (CountryArrayAdapter) listView.getAdapter();
                adapter.notifyDataSetChanged();

                setCountry(position);

            }
        });

        // The local array hides the field until it is stored at the end of this method.
        CountryDto[] countries = CountryServiceAgent.getInstance().getCountries();
        List<Country> downloadedRegions = regionsRepository.getRegionByProgress(Progress.DONE);

        // A null current region means no row is preselected and the host is not notified.
        if (regionsRepository.getCurrentRegion() != null)
            currentRegionIso = regionsRepository.getCurrentRegion().getIso();

        // The inner search costs one ISO comparison per downloaded region per country; for
        // example, 50 countries and 3 downloaded regions make up to 150 comparisons.
        for (int i = 0; i < countries.length; i++) {

            CountryListViewItem item;

            boolean isDownloaded = false;
            for (Country country : downloadedRegions) {

                if (countries[i].getIso().equals(country.getIso())) {
                    isDownloaded = true;
                    break;
                }
            }

            item = new CountryListViewItem(countries[i], isDownloaded);

            if (currentRegionIso != null && currentRegionIso.equals(item.getIso())) {
                item.setChecked(true);
                // This runs inside view creation, so onAttach must already have set the listener.
                listener.onCountrySet();
            }

            countryList.add(item);
        }

        this.countries = countries;
        arrayAdapter = new CountryArrayAdapter(getActivity(), countryList);
        listView.setAdapter(arrayAdapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (OnCountrySetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCountrySetListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putBoolean(SHOW_HEADER, showHeader);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The index is the clicked list position, valid only because the countries array and the
     * adapter list were built in the same order.
     */
    private void setCountry(int index) {

        CountryDto country = countries[index];
        regionsRepository.setCurrentRegion(country.getIso());
        listener.onCountrySet();
    }

    interface OnCountrySetListener {
        void onCountrySet();
    }

    /**
     * A row model holding only the ISO code, the check state and the downloaded flag. The check
     * state is changed in place and then redrawn through notifyDataSetChanged.
     */
    class CountryListViewItem {

        String iso;
        boolean isChecked;
        boolean downloaded;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getIso() {
            return iso;
        }

        public boolean getDownloaded() {
            return downloaded;
        }

        public CountryListViewItem(CountryDto country, boolean downloaded) {

            iso = country.getIso();
            isChecked = false;
            this.downloaded = downloaded;
        }

    }
}
