package app.vision;

/**
 * Told when the device is held still and when it is shaken.
 */
public interface DeviceEventListener {

    void onDeviceHoldOn();

    void onDeviceShake();
}
