package blufi.espressif.params;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Espressif BluFi's BlufiConfigureParams (lib-blufi, not served by Maven): the Wi-Fi
 * settings sent to a device; opMode 1 is station mode. Its text leaves the password out.
 */
public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public void setStaSSIDBytes(byte[] staSSIDBytes) {
        this.staSSIDBytes = staSSIDBytes;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }

    @Override
    public String toString() {
        String ssid = staSSIDBytes == null ? null : new String(staSSIDBytes, StandardCharsets.UTF_8);
        return "opMode=" + opMode + " ssid=" + ssid;
    }
}
