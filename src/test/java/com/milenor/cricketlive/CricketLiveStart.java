/*
 * Opens BgIdCricketMain under Robolectric against a loopback server built from a folder, and
 * prints what a user would see. Its helpers are shared with BgIdCricketMainTest. open() must come
 * first because it sets the server URLs before the activity is built; settle() then drives the
 * main looper until a result shows.
 */
package com.milenor.cricketlive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The start, as the README tells: plays Android's part under Robolectric against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class CricketLiveStart {

    static BgIdCricketMain open(File folder) throws Exception {
        // The server binds a free port that the system picks, so the URLs are built from the port
        // read back here.
        HttpServer server = StandInServer.start(folder);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // These properties carry the two URLs into the activity and must be set before setup()
        // runs it.
        System.setProperty("cricketlive.lookup.url", address + "/json/");
        System.setProperty("cricketlive.list.url", address + "/YOUR_APP_ID/v1/files/Streamingbank.txt");
        // Clears toasts left by an earlier open in the same test; without this, settle would stop
        // at once on an old toast.
        ShadowToast.reset();
        return Robolectric.buildActivity(BgIdCricketMain.class).setup().get();
    }

    // runs the main looper until the list, the empty text or a toast is there, for 10 seconds at most
    static void settle(BgIdCricketMain main) throws Exception {
        // The sleep gives the background requests time to answer, and idle() then runs what they
        // and the ad classes posted to the main looper; 500 turns of 20 ms make the ten seconds.
        for (int i = 0; i < 500 && main.mainListView.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        // The folder defaults to stubs/input and can be changed with -Dinput.
        BgIdCricketMain main = open(new File(System.getProperty("input", "stubs/input")));
        settle(main);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.hasCategory(Intent.CATEGORY_HOME)) System.out.println("Went to the home screen.");
        } else if (main.emptyText.getVisibility() == View.VISIBLE) {
            System.out.println(main.emptyText.getText());
        } else {
            ListAdapter rows = main.mainListView.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) System.out.println((i + 1) + ". " + rows.getItem(i));
            String row = System.getProperty("row");
            if (row == null) return;
            // The row number is 1-based, as printed above, so -Drow=2 taps position 1.
            int position = Integer.parseInt(row) - 1;
            main.mainListView.performItemClick(null, position, position);
            // The page is built from the intent the tap started, so it shows that row's link.
            BgIdWebsite page = Robolectric.buildActivity(BgIdWebsite.class, shadowOf(main).getNextStartedActivity()).setup().get();
            System.out.println("Row " + row + " opened the stream page, which loaded:");
            System.out.println(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data);
        }
    }
}
