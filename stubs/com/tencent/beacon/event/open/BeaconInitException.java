package com.tencent.beacon.event.open;

/** Stand-in for the Beacon analytics SDK's start failure. */
public class BeaconInitException extends Exception {
    public BeaconInitException(String message) {
        super(message);
    }
}
