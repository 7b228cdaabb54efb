package permission;

/**
 * The outcome of a permission request.
 */
public enum PermissionState {
    GRANTED,
    DENIED,
    NEVER_ASK_AGAIN
}
