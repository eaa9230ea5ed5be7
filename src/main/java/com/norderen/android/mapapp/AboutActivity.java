/*
 * Shows an about screen: a toolbar titled with the about-action string over a text view filled
 * from the raw resource about_text, read as UTF-8.
 */
package com.norderen.android.mapapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norderen.android.mapapp.views.ToolbarBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.initialize(getString(R.string.action_about));
        TextView aboutText = findViewById(R.id.aboutText);
        aboutText.setText(loadAboutText());
    }

    /**
     * The View parameter matches the signature Android requires of an XML onClick handler; the
     * click is passed on to the back-pressed dispatcher.
     */
    public void onBackPressed(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private String loadAboutText() {

        StringBuilder sb = new StringBuilder(0);

        try (InputStream stream = getResources().openRawResource(R.raw.about_text);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            // readLine strips line endings, so each line gets "\n" back; a file without a final
            // newline still ends with one.
            for (String mLine = reader.readLine(); mLine != null; mLine = reader.readLine()) {
                sb.append(mLine);
                sb.append("\n");
            }
        } catch (IOException ioex) {
            // Any read failure drops the partial text and shows an empty view instead.
            return "";
        }
        return sb.toString();
    }
}
