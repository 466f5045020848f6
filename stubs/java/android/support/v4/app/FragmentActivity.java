// Stand-in for android.support.v4.app.FragmentActivity (Android support library, not served here):
// Glide 3.7.0's Glide.with(Context) tests instanceof this class.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
