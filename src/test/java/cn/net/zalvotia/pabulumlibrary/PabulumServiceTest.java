/*
 * Follows one weight notification from a connected scale to the screens. PabulumService is started
 * with a device address so it opens a GATT connection, a type-4 frame is handed to that
 * connection's callback as a notification on 0xFFB2, and a receiver registered for
 * ACTION_FOOD_DATA must get exactly one broadcast carrying the decoded FoodData, addressed to this
 * package.
 */
package cn.net.zalvotia.pabulumlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

@RunWith(RobolectricTestRunner.class)
public class PabulumServiceTest {

    @Test
    public void weightNotificationReachesTheScreensAsFoodDataBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service starts and connects.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(PabulumService.ACTION_FOOD_DATA), Context.RECEIVER_NOT_EXPORTED);
        // The codec is a shared singleton, so its type and unit are set here rather than left from
        // another test.
        PabulumProtocol.getInstance().setDeviceType((byte) 4);
        PabulumProtocol.getInstance().setUnit((byte) 0);

        String address = "00:11:22:33:44:55";
        Intent start = new Intent(app, PabulumService.class).putExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS", address);
        // Robolectric runs no started services, so the start intent is delivered directly; create
        // runs onCreate first.
        Robolectric.buildService(PabulumService.class, start).create().startCommand(0, 1);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The first GATT the service opened to that device; its shadow holds the callback the
        // service registered.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 120.0 g from a type-4 scale: 04 B0 = 1200 tenths.
        notify.setValue(new byte[]{(byte) 0xAC, 0x04, 0x04, (byte) 0xB0, 0x00, 0x00, (byte) 0xCA, (byte) 0x7E});
        // Calling the callback directly is how the notification arrives; checksum 04+B0+00+00+CA =
        // 0x17E, so 7E.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // The broadcast is delivered on the main looper, so it runs before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        FoodData food = (FoodData) received.get(0).getSerializableExtra(PabulumService.EXTRA_FOOD_DATA);
        assertEquals(120.0, food.getWeight(), 1e-9);
        // The intent names this package, so only the app's own receivers get it.
        assertTrue(received.get(0).getPackage().equals(app.getPackageName()));
    }
}
