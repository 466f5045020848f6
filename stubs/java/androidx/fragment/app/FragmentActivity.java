// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX fragment library, not served here):
// PickPhotoActivity only needs an Activity of this name.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
