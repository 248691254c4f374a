// Stand-in for the support library's AppCompatActivity (appcompat-v7 can't be had whole here):
// the two activities call only Activity's members, so it adds nothing to Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
