/*
 * Shows the text of the raw news resource. When the user confirms, it stores the installed version
 * code in default preferences and finishes with RESULT_OK. SplashScreenActivity compares this
 * stored value with the installed version code, so the news appears once for each new version.
 */
package com.norderen.android.mapapp.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.norderen.android.mapapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows the news text and remembers the version code once it has been confirmed.
 */
public class NewsActivity extends MapAppBaseActivity {

    /**
     * SplashScreenActivity starts this screen with this request code and continues its startup
     * when the result comes back.
     */
    public static final int NEWS_REQUEST_CODE = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        TextView textView = findViewById(R.id.news_message);
        textView.setText(loadNewsText());

    }

    public void onPositiveButtonPressed(View view) {
        // The preference is saved before setResult and finish, so it is already written when the
        // caller checks it on the result.
        saveVersionCode();

        Intent i = new Intent();
        i.setAction("HEPP");
        setResult(RESULT_OK, i);
        finish();
    }

    private void saveVersionCode() {

        PackageInfo pinfo = null;
        // If the package lookup fails, 0 is stored, which is the same value a reader gets when
        // nothing was ever stored.
        int versionNumber = 0;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("com.norderen.android.mapapp.NEWS_STATE", versionNumber);
        // commit writes to disk synchronously, so the value is in place when the method returns.
        editor.commit();
    }

    private String loadNewsText() {

        StringBuffer textFileContent = new StringBuffer(0);
        // Each line, including the last, ends with a newline; any read failure returns an empty
        // text instead.
        try (InputStream in_s = getResources().openRawResource(R.raw.news_text);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in_s, "UTF-8"))) {
            String lineString = "";
            while ((lineString = bufferedReader.readLine()) != null) {
                textFileContent.append(lineString);
                textFileContent.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return textFileContent.toString();
    }
}
