/*
 * Plays the entry chosen in BgIdCricketMain. It builds a small HTML page whose inline script sets
 * ch to the escaped "link" extra and fixed player sizes, then loads an external player script into
 * a WebView with JavaScript enabled.
 */
package com.milenor.cricketlive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class BgIdWebsite extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgidweb);

        final WebView browser = findViewById(R.id.webview);
        Bundle extras = getIntent().getExtras();
        // The key matches the extra that goToWebDetail puts.
        String text = extras.getString("link");

            // escape the channel id so it stays inside the JavaScript string literal
            final String chn = text == null ? null
                    : text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");

        // enable javascript
        browser.getSettings().setJavaScriptEnabled(true);

        final String mimeType = "text/html; charset=utf-8";
        final String encoding = "UTF-8";

        // For example, it's becomes ch='it\'s'; a null chn is concatenated as the text null.
        String linktoLoad="<html><body> <script type='text/javascript'>ch='"+chn+"'; ch_width=360; ch_height=270;</script><script type='text/javascript' src='https://m.s247.tv/live.js'></script> </body></html>";

        browser.loadData(linktoLoad, mimeType, encoding);

    }


}
