package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3's API names in an
 * overload. The app passes plain Activities and Contexts to Glide, never one of these.
 */
public class FragmentActivity extends android.app.Activity {
}
