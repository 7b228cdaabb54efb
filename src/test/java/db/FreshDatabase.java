package db;

/** DaoManager keeps the database of the first application it saw; each Robolectric test has its own. */
public final class FreshDatabase {
    public static void open() throws Exception {
        java.lang.reflect.Constructor<DaoManager> c = DaoManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        java.lang.reflect.Field f = DaoManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, c.newInstance());
    }
}
