/*
 * Builder copies parameters into its own map, skipping null; build passes that same map on.
 */
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Beacon analytics event: its code and parameters. */
public class BeaconEvent {
    public final String code;
    public final Map<String, String> params;

    private BeaconEvent(String code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String code = "";
        private final Map<String, String> params = new HashMap<>();

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, params);
        }
    }
}
