/*
 * Drives BgIdCricketMain end to end under Robolectric. Each test writes a country table and a list
 * file into a temporary folder, opens the activity against a loopback server that serves them, and
 * runs the main looper until a result shows. It then checks the outcome: a channel list, the
 * region refusal, the server-error toast, the empty text, or a row tap that starts BgIdWebsite.
 * Every refusal and error path must toast and then send the user to the home screen.
 */
package com.milenor.cricketlive;

import static com.milenor.cricketlive.CricketLiveStart.open;
import static com.milenor.cricketlive.CricketLiveStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BgIdCricketMainTest {

    /**
     * Each test gets a fresh folder, so one test's countries.txt or list file does not carry into
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // writes the lookup's table and, unless null, the list file, then opens the app against them
    private BgIdCricketMain openWith(String countries, String list) throws Exception {
        Files.write(new File(folder.getRoot(), "countries.txt").toPath(), countries.getBytes("UTF-8"));
        // This path matches the list URL that open() sets, so the server finds the file here; a
        // null list leaves it absent and the request gets a 404.
        File file = new File(folder.getRoot(), "YOUR_APP_ID/v1/files/Streamingbank.txt");
        // Files.write does not create parent directories, so they are made here even when no list
        // is written.
        file.getParentFile().mkdirs();
        if (list != null) Files.write(file.toPath(), list.getBytes("UTF-8"));
        return open(folder.getRoot());
    }

    /**
     * Covers the outcomes that end the activity: it waits for the toast, checks its text, then
     * checks that the next started intent is a MAIN launch in the HOME category; the activity is
     * returned for more checks.
     */
    private BgIdCricketMain assertToastThenHome(String countries, String list, String toast) throws Exception {
        BgIdCricketMain main = openWith(countries, list);
        settle(main);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        return main;
    }

    private static void assertStreamPageStarted(BgIdCricketMain main, String link) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BgIdWebsite.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("link"));
    }

    @Test
    public void listsTheChannelsOfAnAllowedCountry() throws Exception {
        BgIdCricketMain main = openWith("127.0.0.1 PK\n", "{\"dates\":\"onea333atwoa333athree\"}");
        // Before settling, while lookup and list are still loading, the window must be both
        // fullscreen and untouchable and the loading view shown.
        int blocked = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(blocked, main.getWindow().getAttributes().flags & blocked);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bgidloading).getVisibility());

        settle(main);
        ListAdapter rows = main.mainListView.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("one two three", rows.getItem(0) + " " + rows.getItem(1) + " " + rows.getItem(2));
        assertEquals(View.GONE, main.findViewById(R.id.bgidloading).getVisibility());
        // Once the rows are in, only the not-touchable flag is cleared and fullscreen stays.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, main.getWindow().getAttributes().flags & blocked);
    }

    @Test
    public void refusesACountryNotAllowedAndAnAnswerWithoutCountry() throws Exception {
        // With an empty table the lookup answer carries no countryCode, which must be refused just
        // like US.
        assertToastThenHome("127.0.0.1 US\n", "{\"dates\":\"one\"}", "This app is not available in your region");
        assertToastThenHome("", "{\"dates\":\"one\"}", "This app is not available in your region");
    }

    @Test
    public void serverErrorWhenTheListIsMissingOrHasNoDates() throws Exception {
        // A null list makes the server answer 404, and "{}" has no dates; both must give the same
        // toast, and the window must be touchable again.
        BgIdCricketMain main = assertToastThenHome("127.0.0.1 IN\n", null, "Server error! try again");
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertToastThenHome("127.0.0.1 IN\n", "{}", "Server error! try again");
    }

    @Test
    public void emptyDatesShowTheEmptyText() throws Exception {
        // An empty dates string must hide the list and show the empty text instead of rows.
        BgIdCricketMain main = openWith("127.0.0.1 IN\n", "{\"dates\":\"\"}");
        settle(main);
        assertEquals(View.GONE, main.mainListView.getVisibility());
        assertEquals(View.VISIBLE, main.emptyText.getVisibility());
    }

    @Test
    public void tappingARowOpensItsStreamPageAfterTheAdOrAtOnce() throws Exception {
        BgIdCricketMain main = openWith("127.0.0.1 IN\n", "{\"dates\":\"onea333atwo\"}");
        settle(main);
        // The ad has loaded during settle because the ad class posts its load onto the main
        // looper, which settle idles.
        assertTrue(main.bgidmInterstitialAd.isLoaded());
        // Taps position 1 with the ad loaded; this ad class closes at once on show(), so the page
        // start that follows the close is already recorded.
        main.mainListView.performItemClick(null, 1, 1);
        assertStreamPageStarted(main, "two");

        // The second tap comes after the ad was shown and must still start the page, here with row
        // 0's link.
        main.mainListView.performItemClick(null, 0, 0);
        assertStreamPageStarted(main, "one");
    }
}
