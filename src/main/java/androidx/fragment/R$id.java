/*
 * Holds three integer identifier constants, set once in a static initializer and read as static
 * fields.
 */
package androidx.fragment;

public final class R$id {
    public static final int special_effects_controller_view_tag;
    public static final int fragment_container_view_tag;
    public static final int visible_removing_fragment_view_tag;

    /**
     * The private constructor prevents instances from being created.
     */
    private R$id() {
        super();
    }

    static {
        fragment_container_view_tag = 2131296900;
        special_effects_controller_view_tag = 2131297830;
        visible_removing_fragment_view_tag = 2131298066;
    }
}
