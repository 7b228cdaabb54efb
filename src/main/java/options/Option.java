package options;

/**
 * A setting's value.
 */
public interface Option {
}
