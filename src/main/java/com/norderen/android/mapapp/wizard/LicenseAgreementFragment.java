/*
 * Shows the current region's license text with an agree checkbox. The host activity must implement
 * OnLicenseAcceptedListener, and onAttach captures it before onCreateView runs. In onCreateView,
 * each checkbox change is saved to RegionsRepository and forwarded to the host. The text is read
 * from a raw resource chosen by the region's ISO code.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseAgreementFragment extends Fragment {

    private TextView licenseTextView;
    private boolean attached;
    private OnLicenseAcceptedListener listener;
    private RegionsRepository regionsRepository;

    public LicenseAgreementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license_agreement, container, false);

        regionsRepository = RegionsRepository.getInstance();
        licenseTextView = view.findViewById(R.id.license_message);
        CheckBox checkBox = view.findViewById(R.id.license_agree_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                regionsRepository.updateLicenseAccepted(isChecked);
                listener.onLicenseAccepted(isChecked);
            }
        });

        // Restores an earlier acceptance. The change listener is already registered, so
        // setChecked(true) also saves and notifies once before the direct call below.
        if (regionsRepository.getCurrentRegion() != null && regionsRepository.getCurrentRegion().getLicenseAccepted()) {
            checkBox.setChecked(true);
            listener.onLicenseAccepted(true);
        }

        // Set only after licenseTextView is bound, so initializeLicenseText does nothing when it
        // is called before the view exists.
        attached = true;
        initializeLicenseText();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here, with a message naming the
            // context.
            listener = (OnLicenseAcceptedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnLicenseAcceptedListener");
        }
    }

    public static LicenseAgreementFragment newInstance() {
        return new LicenseAgreementFragment();
    }

    public void initializeLicenseText() {
        if (attached) {
            licenseTextView.setText(loadLicenseText());
        }
    }

    private String loadLicenseText(){
        // With no current region, the text is empty rather than an exception.
        if (regionsRepository.getCurrentRegion() == null) {
            return "";
        }

        // An unsupported ISO code throws IllegalArgumentException, which the IOException handler
        // below does not catch.
        int resource = RegionToResourceMapper.getLicenseResource(regionsRepository.getCurrentRegion().getIso());
        StringBuilder sb = new StringBuilder(0);
        try {
            InputStream in = getResources().openRawResource(resource);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String nextLine;
            while ( (nextLine = br.readLine()) != null) {
                sb.append(nextLine);
                // readLine strips line endings, so a newline is added back after each line and any
                // non-empty text ends with '\n'.
                sb.append('\n');
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // On a read failure, any partial text is dropped and an empty string is shown.
            return "";
        }

        return sb.toString();
    }

    interface OnLicenseAcceptedListener {
        void onLicenseAccepted(boolean state);
    }
}
