/*
 * Robolectric tests of reading a Bluetooth scale. The test plays both the phone's adapter and the
 * scale's serial line, while the app's BTActivity or BtIntentService connects and passes weights
 * to the QuickStartDialogActivity form. frames writes chunks into the socket's input one at a time
 * and waits for each to be read. savedScale and quickStartForm set up a scale from an earlier
 * session and an open form for the tests that start BtIntentService directly. Each test closes its
 * StandIn server afterwards.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.QuickStartDialogActivity;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class BTActivityTest {
    /**
     * The scale's address, given the name HC-06 wherever it appears.
     */
    private static final String SCALE = "98:D3:31:00:00:06";
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private final StandIn server = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void phone() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Binding to PabulumService now fails, so the tests run without that service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PabulumService.class));
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void stop() {
        server.close();
    }

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** The scale paired in an earlier session: saved by the app and bonded. */
    private BluetoothDevice savedScale() {
        // The app's saved list is a JSON array of addresses, here holding only the scale's.
        SpUtils.put(app, "pairedBtDeviceList", "[\"" + SCALE + "\"]");
        BluetoothDevice scale = device(SCALE, "HC-06");
        shadowOf(adapter).setBondedDevices(Collections.singleton(scale));
        return scale;
    }

    /** The quick start form of a 500 g program, open while the service reaches the scale. */
    private static QuickStartDialogActivity quickStartForm() {
        return Robolectric.buildActivity(QuickStartDialogActivity.class,
                new Intent().putExtra("acpdata", "{\"id\":1,\"weight\":500,\"deviceType\":21,\"deviceModel\":5,"
                        + "\"commands\":[{\"time\":600,\"temp\":200,\"model\":5}]}")).setup().get();
    }

    /** The scale's serial line: each frame as one chunk, the next once the reader has taken it. */
    private static void frames(BluetoothSocket socket, String frame, int count) throws Exception {
        // Whatever the test writes here is what the app reads from the socket's input stream.
        OutputStream scale = shadowOf(socket).getInputStreamFeeder();
        InputStream phone = socket.getInputStream();
        for (int i = 0; i < count; i++) {
            scale.write(frame.getBytes(StandardCharsets.US_ASCII));
            scale.flush();
            // The next chunk waits until the reader has emptied the stream, so chunks are never
            // merged; an IOException, such as from a closed stream, ends the wait.
            StandInKt.awaitMain(() -> {
                try {
                    return phone.available() == 0;
                } catch (java.io.IOException e) {
                    return true;
                }
            });
        }
    }

    @Test
    public void quickStartPairsTheHc06ScaleAndReadsItsStableWeight() throws Exception {
        String token = server.login("13800000051");
        // A program weighing 500 is created on the server for this login.
        int id = Screens.program(server, token, "Bread", "11", "烤箱", "3", "[{\"SetTime\":1800,\"SetTemp\":180,\"Model\":3}]", "500");
        QuickStartDialogActivity quickStart = QuickStartDialogActivityTest.quickStart(Screens.detailPage(token, id), id, 500);
        click(quickStart.findViewById(R.id.qs_dialog_btdevice));
        BTActivity pairing = Robolectric.buildActivity(BTActivity.class, started(BTActivity.class)).setup().get();
        // Opening the pairing screen starts discovery.
        assertTrue(adapter.isDiscovering());

        for (BluetoothDevice found : new BluetoothDevice[]{device("00:11:22:33:44:55", "Speaker"), device(SCALE, "HC-06")}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        // Runs the queued broadcast receivers so the list shows both found devices in the order
        // they were found.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pairing.findViewById(R.id.bt_recyclerview);
        // The second row, index 1, is the scale, which was found second.
        assertEquals("HC-06 " + SCALE, text(list.getChildAt(1), R.id.item_name) + " " + text(list.getChildAt(1), R.id.item_address));
        click(list.getChildAt(0));
        // Tapping the speaker only asks the user to connect a device named HC-06.
        assertEquals("请连接名称为HC-06的设备", Toasts.latest());
        click(list.getChildAt(1));
        Toasts.await("连接成功 请点击左上角返回");
        // The paired scale's address is saved as a one-item JSON array.
        assertEquals("[\"" + SCALE + "\"]", SpUtils.get(app, "pairedBtDeviceList", ""));
        assertEquals("HC-06", text(pairing.getWindow().getDecorView(), R.id.bt_linked_tv));

        // The socket for the scale's address and this service UUID is where the frames below are
        // fed.
        BluetoothSocket socket = device(SCALE, "HC-06").createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        frames(socket, "ST,GS,  350.40g\r\n", 10);
        View form = quickStart.getWindow().getDecorView();
        // Ten agreeing frames of 350.40g give 350.4 in the form, which is then locked against
        // typing.
        StandInKt.awaitMain(() -> text(form, R.id.qs_dialog_weight).equals("350.4"));
        assertFalse(quickStart.findViewById(R.id.qs_dialog_weight).isEnabled());
        // Unbinding the scale on the server answers code 0.
        assertEquals(0, server.post("api/device/bt", java.util.Map.of("token", token, "action", "unbind", "device", "YiLianBtDevice")).getInt("code"));
    }

    /** A later session: the service reconnects the saved scale; a weight counts once ten frames agree. */
    @Test
    public void serviceReconnectsTheSavedScaleAndReportsOnlyASteadyWeight() throws Exception {
        BluetoothDevice scale = savedScale();
        QuickStartDialogActivity quickStart = quickStartForm();
        View form = quickStart.getWindow().getDecorView();
        // Before any reading arrives, the form shows the program's weight of 500 and its mode.
        assertEquals("500 快烧烤", text(form, R.id.qs_dialog_weight) + " " + text(form, R.id.qs_dialog_mode));

        // The service is started directly, without the pairing screen.
        Robolectric.buildService(BtIntentService.class, new Intent(app, BtIntentService.class)).create().startCommand(0, 1);
        BluetoothSocket socket = scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        StandInKt.awaitMain(socket::isConnected);
        frames(socket, "ST,GS,  120.00g\r\n", 9);
        frames(socket, "US,GS,  121.00g\r\n", 1);
        frames(socket, "ST,GS,  120.00g\r\n", 9);
        // Nine steady frames, one US frame, then nine more: the unsteady frame restarts the count,
        // so with only nine after it the form still shows 500; the next steady frame makes ten in
        // a row, and 120.0 appears.
        assertEquals("500", text(form, R.id.qs_dialog_weight));
        frames(socket, "ST,GS,  120.00g\r\n", 1);
        StandInKt.awaitMain(() -> text(form, R.id.qs_dialog_weight).equals("120.0"));
    }

    /** The serial line cuts the stream anywhere: a chunk may end one frame and start the next. */
    @Test
    public void framesSplitAcrossChunksStillGiveTheSteadyWeight() throws Exception {
        BluetoothDevice scale = savedScale();
        QuickStartDialogActivity quickStart = quickStartForm();
        Robolectric.buildService(BtIntentService.class, new Intent(app, BtIntentService.class)).create().startCommand(0, 1);
        BluetoothSocket socket = scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        StandInKt.awaitMain(socket::isConnected);
        // Each frame is 17 characters, so ten frames make 170, cut into 17 chunks of ten; frame
        // ends fall inside chunks, and the first frame, for example, ends seven characters into
        // the second chunk.
        String stream = "ST,GS,  120.00g\r\n".repeat(10);
        for (int i = 0; i < stream.length(); i += 10) {
            // Math.min keeps the last chunk inside the stream when its length does not divide
            // evenly by ten.
            frames(socket, stream.substring(i, Math.min(i + 10, stream.length())), 1);
        }
        StandInKt.awaitMain(() -> text(quickStart.getWindow().getDecorView(), R.id.qs_dialog_weight).equals("120.0"));
    }

    /** The saved scale does not answer: the form goes back to typing, and the connecting thread ends. */
    @Test
    public void aFailedConnectionResetsTheFormAndEndsTheConnectingThread() throws Exception {
        BluetoothDevice scale = savedScale();
        QuickStartDialogActivity quickStart = quickStartForm();
        // The socket is closed before the service starts, so the saved scale does not answer.
        scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        Robolectric.buildService(BtIntentService.class, new Intent(app, BtIntentService.class)).create().startCommand(0, 1);
        // The button's tag changing to unlink shows that the form has gone back to typing.
        StandInKt.awaitMain(() -> "unlink".equals(quickStart.findViewById(R.id.qs_dialog_btdevice).getTag()));
        // Waits up to five seconds for the connecting thread to end before checking it.
        BtIntentService.instance.connectThread.join(5000);
        assertFalse(BtIntentService.instance.connectThread.isAlive());
    }
}
