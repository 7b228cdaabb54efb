package base;

import android.app.Activity;

/**
 * The activity the debug pages start from; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
