// Stand-in for android.support.v4.app.Fragment (Android support library, not served here): only its
// name is needed, because the compiler looks at every Glide.with overload, one of which takes it.
package android.support.v4.app;

public class Fragment {
}
