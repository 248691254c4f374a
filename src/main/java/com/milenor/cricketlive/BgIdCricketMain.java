/*
 * Shows a list of entries fetched from a server and opens the tapped entry in BgIdWebsite, with a
 * country check first and interstitial ads in between. onCreate blocks touches, starts both ad
 * loads and calls bgidCheckRegion. That Volley response either calls bgidLoadList or sends the
 * user to the home screen. bgidLoadList fills bgidListItems, attaches the adapter and re-enables
 * touches. A tap stores its index in posit, and goToWebDetail reads posit either at once or later
 * from the AdMob ad's onAdClosed, so posit must be set before any ad is shown.
 */
package com.milenor.cricketlive;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterstitialAdListener so that the com.facebook.ads interstitial created in
 * loadBgInterstitialAd reports its callbacks to this activity.
 */
public class BgIdCricketMain  extends AppCompatActivity implements InterstitialAdListener {

    ListView mainListView;
    TextView emptyText;
    final ArrayList<String> bgidListItems = new ArrayList<String>();// list entries loaded from the server
    private ProgressBar bgidloading;
    /**
     * Country codes accepted by bgidCheckRegion; onCreate assigns them before the lookup request
     * is sent.
     */
    private String[] bgidregions;
    /**
     * Raw "dates" string from the list response, split into bgidListItems.
     */
    private String bgidlinks;
    InterstitialAd bgidmInterstitialAd;
    /**
     * Index of the last tapped row; goToWebDetail may read it only after an AdMob ad closes, so it
     * must outlive the click callback.
     */
    int posit;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//removes title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // removes status bar
        //blocks touch input until the list has loaded
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(R.layout.activity_bgidmain);
        // Both ad loads start before the region check, so ads can appear while the list is still
        // loading; the com.facebook.ads ad shows itself as soon as it loads.
        bgLoadGAdmob();
        loadBgInterstitialAd();

        // Twelve codes, matched case-sensitively against the lookup's countryCode by
        // List.contains.
        bgidregions = new String[]{"AF", "BH", "BD", "KW", "OM", "PK", "QA", "SA", "AE", "IN", "LK", "CA"};

        bgidloading = findViewById(R.id.bgidloading); //tints the loading spinner
        bgidloading.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);

        mainListView = findViewById(R.id.mainListView);
        emptyText = findViewById(R.id.empty);
        // The click listener is attached before any adapter exists; taps cannot reach it until
        // FLAG_NOT_TOUCHABLE is cleared in bgidLoadList.
        bgidSetListListener();

        bgidCheckRegion(); //check the user's region before loading the list
    }

    private void bgidSetListListener(){
        mainListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                posit = position;

                // With an AdMob ad ready, navigation is deferred: the listener on the shown
                // instance calls goToWebDetail when it closes, while bgLoadGAdmob puts a fresh
                // instance in the field for the next tap.
                if (bgidmInterstitialAd != null && bgidmInterstitialAd.isLoaded()) {
                    bgidmInterstitialAd.show();
                    bgLoadGAdmob();
                }
                else {
                    // No ad is ready, so both ad kinds are requested again and the entry opens
                    // immediately.
                    bgLoadGAdmob();
                    loadBgInterstitialAd();
                    goToWebDetail();
                }
            }
        });

    }
    /**
     * Sends one GET to the lookup endpoint, taken from system property cricketlive.lookup.url or
     * its default. Only a countryCode found in bgidregions leads to bgidLoadList.
     */
    private void bgidCheckRegion(){
        //look up the country from the IP first
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, System.getProperty("cricketlive.lookup.url", "https://extreme-ip-lookup.com/json/"),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try {
                            // A missing countryCode key throws JSONException, which is handled the
                            // same way as a region not in the list.
                            String region = response.getString("countryCode");

                            if (Arrays.asList(bgidregions).contains(region)) {
                               bgidLoadList();
                            }
                            else {
                                // All three rejection paths hide the spinner, show the same toast
                                // and open the home screen; the touch-blocking flag stays set on
                                // them.
                                bgidloading.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "This app is not available in your region", Toast.LENGTH_LONG).show();
                                bgidGoHome();
                            }


                        } catch (JSONException e)
                        {
                            bgidloading.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "This app is not available in your region", Toast.LENGTH_LONG).show();
                            bgidGoHome();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                bgidloading.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "This app is not available in your region", Toast.LENGTH_LONG).show();
                bgidGoHome();
            }
        });

        // A new request queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(req);

    }

    /**
     * Fetches the entry list from cricketlive.list.url or its default and fills the ListView from
     * its "dates" field.
     */
    private void bgidLoadList(){
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, System.getProperty("cricketlive.list.url", "https://api.backendless.com/YOUR_APP_ID/v1/files/Streamingbank.txt"),null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            try {
                                bgidloading.setVisibility(View.GONE);
                                // Touches are re-enabled before parsing, so they stay enabled even
                                // if "dates" is missing and the catch sends the user home.
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); //enable screen touch
                                bgidlinks = response.getString("dates");
                                // An empty string hides the list and shows the empty text. The
                                // loop below still runs, because "".split yields one empty
                                // element, which is added as an item.
                                if(bgidlinks.equals("")){

                                    mainListView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }

                                // entries are separated by "a333a"
                                for (int i = 0; i < bgidlinks.split("a333a").length; i++) {

                                    // For example, "Aa333aB" yields items "A" and "B";
                                    // String.split drops trailing empty pieces, so "Aa333a" yields
                                    // only "A".
                                    String name = bgidlinks.split("a333a")[i];
                                    bgidListItems.add(name);
                                }

                                // The adapter wraps bgidListItems directly, and getView forces
                                // black text on the platform's one-line row layout.
                                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.simple_list_item_1, bgidListItems) {

                                    @Override public View getView(int position, View convertView, ViewGroup parent) {

                                        // Get the Item from ListView
                                        View view = super.getView(position, convertView, parent);

                                        // Initialize a TextView for ListView each Item
                                        TextView tv = view.findViewById(android.R.id.text1);

                                        // Set the text color of TextView (ListView Item)
                                        tv.setTextColor(Color.BLACK);

                                        return view;
                                    }
                                };

                                //now display it here
                                mainListView.setAdapter(adapter);

                            }
                            catch (JSONException e)
                            {
                                bgidloading.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Server error! try again", Toast.LENGTH_LONG).show();
                                bgidGoHome();
                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    bgidloading.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); //enable screen touch
                    Toast.makeText(getApplicationContext(), "Server error! try again", Toast.LENGTH_LONG).show();
                    bgidGoHome();
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(req);

        }


    /**
     * Launches the launcher's home screen; this activity is not finished, so it stays in its task.
     */
    private void bgidGoHome() {

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory( Intent.CATEGORY_HOME );
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }
    //This is the AdMob full screen interstitial
    private void bgLoadGAdmob(){
        // Each call builds a new AdMob interstitial and replaces the field; the listener is
        // attached after loadAd is called.
        bgidmInterstitialAd = new InterstitialAd(this);
        bgidmInterstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        bgidmInterstitialAd.loadAd(adRequest);

        bgidmInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {
                // Closing the ad opens the entry at posit, which the tap that showed the ad set.
                goToWebDetail();
            }

        });


    }

    private void goToWebDetail(){

        // posit came from a row of the adapter over bgidListItems, so it indexes an existing item.
        String value = bgidListItems.get(posit);

        Intent intent = new Intent(getBaseContext(), BgIdWebsite.class);
        // The "link" key is what BgIdWebsite reads from its extras.
        intent.putExtra("link", value);
        startActivity(intent);
    }

    private void loadBgInterstitialAd() {

        // Create the interstitial.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);

        // Load a new interstitial.
        interstitialAd.loadAd();
    }

    /**
     * Display, dismiss, error and click callbacks are left empty; only onAdLoaded acts.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {}


    @Override
    public void onInterstitialDismissed(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {}

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown as soon as it loads, whether or not the user has tapped anything.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {}

}
