// Replacement for the Android support library's AppCompatActivity, which Maven Central does not
// serve: a plain android.app.Activity, which is all this app uses of it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
