/*
 * Shows the print screen. It inflates the layout through data binding with an empty
 * PrintViewModel, then loads a bundled raw text resource and renders it as HTML in the screen's
 * text view.
 */
package com.norderen.android.mapapp.print;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.databinding.ActivityPrintBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrintActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        ((ActivityPrintBinding) DataBindingUtil.setContentView(this, R.layout.activity_print)).setViewModel(new PrintViewModel());

        TextView textView = findViewById(R.id.textView);
        // The resource is read synchronously on the main thread during onCreate.
        textView.setText(fromHtml(getText()));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // From API 24 the overload with legacy mode is used; older devices only have the
        // one-argument form, whose deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    private String getText() {
        StringBuffer sb = new StringBuffer(0);
        try (InputStream inputStream = getResources().openRawResource(R.raw.news_text);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String str;
            // readLine strips line endings, so each line gets a newline back; HTML parsing still
            // treats those newlines as plain whitespace.
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the text view is set to empty text instead of the activity failing.
            return "";
        }

        return sb.toString();
    }
}
