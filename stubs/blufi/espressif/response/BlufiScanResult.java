package blufi.espressif.response;

/** Stand-in for Espressif BluFi's BlufiScanResult (lib-blufi, not served by Maven): a Wi-Fi network a device sees. */
public class BlufiScanResult {
    private final String ssid;
    private final int rssi;

    public BlufiScanResult(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "ssid=" + ssid + " rssi=" + rssi;
    }
}
