/*
 * Hands one string to DataStoreUtils' synchronous string save under KEY; the class holds no state
 * and offers no read.
 */
package common.data.store;

import com.dalrafen.smartkitchen.data.store.DataStoreUtils;

/**
 * Keeps the server's last reply about the user's cooking-program device (the Bluetooth scale
 * bind) in the app's DataStore, under "acp_data".
 */
public class AcpDataStore {
    public static final String KEY = "acp_data";

    public static void save(String data) {
        DataStoreUtils.INSTANCE.saveSyncStringData(KEY, data);
    }
}
