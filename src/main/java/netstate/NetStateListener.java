package netstate;

/**
 * Told by NetWorkStateReceiver whether a Wi-Fi and a mobile network are connected.
 */
public interface NetStateListener {

    void onNetStateChanged(boolean isWifiConnected, boolean isMobileConnected);
}
