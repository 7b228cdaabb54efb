package app.request;

/** The service a ServiceCall is addressed to. */
public interface RequestHandle {
}
