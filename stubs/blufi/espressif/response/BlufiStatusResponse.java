package blufi.espressif.response;

/** Stand-in for Espressif BluFi's BlufiStatusResponse (lib-blufi, not served by Maven): a device's Wi-Fi state. */
public class BlufiStatusResponse {
    private final String description;

    public BlufiStatusResponse(String description) {
        this.description = description;
    }

    public String generateValidInfo() {
        return description;
    }
}
