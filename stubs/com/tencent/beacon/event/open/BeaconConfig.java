package com.tencent.beacon.event.open;

/** Stand-in for the Beacon analytics SDK's start configuration. */
public class BeaconConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setModel(String model) {
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
