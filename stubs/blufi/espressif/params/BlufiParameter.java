package blufi.espressif.params;

import java.util.UUID;

/** Stand-in for Espressif BluFi's BlufiParameter (lib-blufi, not served by Maven): the GATT UUIDs of BluFi. */
public class BlufiParameter {
    public static final UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
