// Stand-in for the app's base activity class.
package base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
