/*
 * Groups a RequestHandle with a name and a payload string in final fields, exposing only the
 * handle.
 */
package app.rpc;

import app.request.RequestHandle;

public final class ServiceCall {
    private final RequestHandle service;
    private final String name;
    private final String payload;

    /**
     * The constructor is package-private, so only code in app.rpc can create instances.
     */
    ServiceCall(RequestHandle service, String name, String payload) {
        this.service = service;
        this.name = name;
        this.payload = payload;
    }

    public RequestHandle getService() {
        return service;
    }
}
