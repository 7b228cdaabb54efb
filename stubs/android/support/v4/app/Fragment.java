package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3's API names in an overload.
 * The app's fragments are AndroidX ones.
 */
public class Fragment {
}
