package blufi.espressif.response;

/** Stand-in for Espressif BluFi's BlufiVersionResponse (lib-blufi, not served by Maven). */
public class BlufiVersionResponse {
    private final String versionString;

    public BlufiVersionResponse(String versionString) {
        this.versionString = versionString;
    }

    public String getVersionString() {
        return versionString;
    }
}
