/*
 * Checks that BgIdWebsite writes its "link" extra into the HTML it loads as an escaped JavaScript
 * string, with the player script included and JavaScript on.
 */
package com.milenor.cricketlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BgIdWebsiteTest {

    @Test
    public void loadsThePlayerWithTheChannelIdEscaped() {
        // The Java literal gives ch'1\x; the page must turn ' into \' and \ into \\, so the HTML
        // holds ch='ch\'1\\x';.
        Intent intent = new Intent().putExtra("link", "ch'1\\x");
        BgIdWebsite page = Robolectric.buildActivity(BgIdWebsite.class, intent).setup().get();
        WebView browser = page.findViewById(R.id.webview);

        String html = shadowOf(browser).getLastLoadData().data;
        assertTrue(html, html.contains("ch='ch\\'1\\\\x';"));
        assertTrue(html.contains("src='https://m.s247.tv/live.js'"));
        assertTrue(browser.getSettings().getJavaScriptEnabled());
    }
}
