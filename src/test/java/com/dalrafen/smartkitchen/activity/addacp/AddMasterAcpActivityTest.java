/*
 * Exercises AddMasterAcpActivity, the multi-segment program editor, including a Bluetooth kitchen
 * scale that supplies the weight. Setup grants the Bluetooth and location permissions and enables
 * the adapter. scaleConnectedTo reports the scale to the screen's scan callback, runs the
 * PabulumService the screen starts, and returns the GATT connection that service opened; weigh
 * then pushes weight frames through that connection. One test publishes a three-segment program
 * and checks what the server stored, and the other walks the form's checks in order and confirms
 * nothing was stored.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.clickInDialog;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static com.dalrafen.smartkitchen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.AddMasterAcpActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AddMasterAcpActivityTest {
    /**
     * Bluetooth address of the scale, which the started service's intent must carry back.
     */
    private static final String SCALE = "C8:FD:19:00:00:04";
    private final StandIn server = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The screen binds the scale service only while it runs (flag 0); at first it does not.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PabulumService.class));
    }

    @After
    public void stop() {
        server.close();
    }

    /** A weight frame of a type-4 scale: tenths of a gram in bytes 2-3, checksum over bytes 2..6. */
    private static byte[] grams(int tenths) {
        // Bytes 2 and 3 hold the value big-endian, so 3500 gives 13 and 172 because 13 × 256 + 172
        // = 3500; values above 65535 lose their high bits.
        byte[] frame = {(byte) 0xAC, 0x04, (byte) (tenths >> 8), (byte) tenths, 0x00, 0x00, (byte) 0xCA, 0};
        // Each byte is masked to 0..255 before adding, and the cast back to byte keeps only the
        // low eight bits of the sum.
        frame[7] = (byte) ((frame[2] & 0xFF) + (frame[3] & 0xFF) + (frame[6] & 0xFF));
        return frame;
    }

    /** The kitchen scale: advertises itself, is connected by the scale service the screen starts, sends weights. */
    private BluetoothGatt scaleConnectedTo(AddMasterAcpActivity screen) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice scale = adapter.getRemoteDevice(SCALE);
        // A legacy advertisement is 31 bytes long; the 13 given bytes go at the front and the rest
        // stay zero.
        byte[] advertisement = new byte[31];
        System.arraycopy(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xB0, (byte) 0xFF, 0x05, (byte) 0xFF, (byte) 0xAC, 0x04, 0x00, 0x00},
                0, advertisement, 0, 13);
        // Reporting the scale through the screen's LE scan callback is what leads to
        // PabulumService being started with the scale's address in its intent.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(scale, -50, advertisement);
        Intent service = Screens.startedService(PabulumService.class, 8000);
        assertEquals(SCALE, service.getStringExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS"));
        // Robolectric records started services without running them, so the service is built from
        // that intent and its start command is run here; the connection it opens is returned
        // below.
        Robolectric.buildService(PabulumService.class, service).create().startCommand(0, 1);
        return shadowOf(scale).getBluetoothGatts().get(0);
    }

    private static void weigh(BluetoothGatt gatt, int... tenths) {
        // One notify characteristic with the ffb2 UUID is reused: each frame is set and delivered
        // through the connection's callback before the next frame overwrites it.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        for (int weight : tenths) {
            notify.setValue(grams(weight));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        // Idling afterwards lets the screen apply the readings on the main thread before the
        // caller checks the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeStepProgramWithTheScalesWeightIsPublished() throws Exception {
        AddCookingProcessActivity editor = Screens.editorFromAddMenu(server, "13800000041");
        // From the ordinary editor this control switches to the multi-segment screen and finishes
        // the editor.
        click(editor.findViewById(R.id.tv_master_acpcreate));
        assertTrue(editor.isFinishing());
        AddMasterAcpActivity master = Robolectric.buildActivity(AddMasterAcpActivity.class, started(AddMasterAcpActivity.class)).setup().get();
        View form = master.getWindow().getDecorView();
        type(form, R.id.add_mtacp_title, "Char siu");
        type(form, R.id.add_mtacp_material, "pork belly");
        // Segment one uses the steam oven with its mode left as shown (普通蒸) and is stored as Model
        // 1. Each add_mtacp_addcommand press opens another segment, whose mode, temperature and
        // time fields carry the suffix 1 or 2.
        click(master.findViewById(R.id.add_mtacp_devicetype_layout));
        clickInDialog(R.id.device_mode_2);
        type(form, R.id.add_mtacp_temperature, "100");
        type(form, R.id.add_mtacp_time, "10");
        click(master.findViewById(R.id.add_mtacp_addcommand));
        click(master.findViewById(R.id.add_mt_devicemode1_layout));
        clickInDialog(R.id.steamoven_mode_6);
        type(form, R.id.add_mtacp_temperature1, "180");
        type(form, R.id.add_mtacp_time1, "20");
        click(master.findViewById(R.id.add_mtacp_addcommand));
        click(master.findViewById(R.id.add_mt_devicemode2_layout));
        clickInDialog(R.id.steamoven_mode_4);
        type(form, R.id.add_mtacp_temperature2, "220");
        type(form, R.id.add_mtacp_time2, "5");
        assertEquals("蒸烤箱 普通蒸 烘焙烤 快烧烤", String.join(" ", text(form, R.id.add_mtacp_device_type),
                text(form, R.id.add_mtacp_device_mode), text(form, R.id.add_mtacp_device_mode1), text(form, R.id.add_mt_deviceMode_modeonshow2)));
        // Checking preheat adds a second tip: the timeline step is stored first, and the preheat
        // text follows with type preheat.
        click(master.findViewById(R.id.checkBox_preheat));
        type(form, R.id.add_mtacp_preheat_edittext, "preheat to 220");
        Screens.addStep(master, R.id.mtacp_timeline_additem, R.id.mtacp_timeline_parentlayout, 0, 25, "brush honey");

        // The Bluetooth button starts the scan that scaleConnectedTo answers.
        click(master.findViewById(R.id.add_mtacp_btdevice));
        BluetoothGatt scale = scaleConnectedTo(master);
        // Readings 3500, 3500, 3510 leave the weight empty, while three equal 3500s fill it with
        // 350 g (tenths divided by ten) and disable the field.
        weigh(scale, 3500, 3500, 3510);
        assertEquals("", text(form, R.id.add_mtacp_weight));
        weigh(scale, 3500, 3500, 3500);
        assertEquals("350", text(form, R.id.add_mtacp_weight));
        assertFalse(master.findViewById(R.id.add_mtacp_weight).isEnabled());

        click(master.findViewById(R.id.add_mtacp_pushbutton));
        // Publishing finishes the screen asynchronously; the program is stored under id 1001, the
        // id these tests expect for the first saved program.
        StandInKt.awaitMain(master::isFinishing);
        assertEquals("发布成功", Toasts.latest());
        JSONObject saved = Screens.serverProgram(server, 1001);
        assertEquals("Char siu 21 1 蒸烤箱 350", saved.getString("name") + " " + saved.getInt("device_type") + " "
                + saved.getString("device_model") + " " + saved.getString("device_name") + " " + saved.getInt("weight"));
        // Each segment's minutes become seconds: 10, 20 and 5 give 600, 1200 and 300.
        // steamoven_mode_6 and steamoven_mode_4 are stored as 7 and 5, and device_model is the
        // first segment's 1.
        assertEquals("[{\"SetTime\":600,\"SetTemp\":100,\"Model\":1},{\"SetTime\":1200,\"SetTemp\":180,\"Model\":7},"
                + "{\"SetTime\":300,\"SetTemp\":220,\"Model\":5}]", saved.getJSONArray("command").toString());
        assertEquals("brush honey|preheat to 220 preheat", saved.getJSONArray("tips").getJSONObject(0).getString("content") + "|"
                + saved.getJSONArray("tips").getJSONObject(1).getString("content") + " " + saved.getJSONArray("tips").getJSONObject(1).getString("type"));
    }

    /** Each press names the first missing field; the weight is held within 1 to 5000 g as it is left. */
    @Test
    public void publishNamesTheFirstMissingFieldAndTheWeightStaysWithinRange() throws Exception {
        server.login("13800000042");
        // Built without an intent; the login alone is enough for publish to reach its checks.
        AddMasterAcpActivity master = Robolectric.buildActivity(AddMasterAcpActivity.class).setup().get();
        View form = master.getWindow().getDecorView();
        View push = master.findViewById(R.id.add_mtacp_pushbutton);
        // Each row holds a field id as text, the value to type and the toast expected before
        // typing it. Each press names the first empty field, which is then filled, so the rows
        // give the check order.
        String[][] steps = {
                {R.id.add_mtacp_title + "", "Ribs", "请输入烹饪程序标题"},
                {R.id.add_mtacp_material + "", "pork ribs", "请输入食材"},
                {R.id.add_mtacp_weight + "", "800", "请输入重量"},
                {R.id.add_mtacp_temperature + "", "200", "请输入第一段工作温度"},
                {R.id.add_mtacp_time + "", "30", "请输入第一段工作时间"},
        };
        for (String[] step : steps) {
            click(push);
            assertEquals(step[2], Toasts.latest());
            type(form, Integer.parseInt(step[0]), step[1]);
        }
        // A second segment makes its temperature and time required too; deleting the segment hides
        // and empties those fields, so publish stops asking for them.
        click(master.findViewById(R.id.add_mtacp_addcommand));
        click(push);
        assertEquals("请输入第二段工作温度", Toasts.latest());
        type(form, R.id.add_mtacp_temperature1, "150");
        click(push);
        assertEquals("请输入第二段工作时间", Toasts.latest());
        click(master.findViewById(R.id.add_mtacp_image_delete));
        assertFalse(master.findViewById(R.id.add_mtacp_temperature1).isShown());
        assertEquals("", text(form, R.id.add_mtacp_temperature1));
        // Checking ready makes its text required, and a timeline step whose text is only a space
        // counts as empty when it has no picture.
        click(master.findViewById(R.id.checkBox_ready));
        click(push);
        assertEquals("请输入准备内容", Toasts.latest());
        type(form, R.id.add_mtacp_ready_edittext, "thaw");
        Screens.addStep(master, R.id.mtacp_timeline_additem, R.id.mtacp_timeline_parentlayout, 0, 20, " ");
        click(push);
        assertEquals("时间线说明和图片必填一项", Toasts.latest());

        View weight = master.findViewById(R.id.add_mtacp_weight);
        // The weight is clamped when focus leaves the field: 0 becomes 1 and 6000 becomes 5000,
        // each with a toast.
        for (String[] typed : new String[][]{{"0", "1", "重量至少为1g"}, {"6000", "5000", "重量最多为5000g"}}) {
            weight.requestFocus();
            type(form, R.id.add_mtacp_weight, typed[0]);
            master.findViewById(R.id.add_mtacp_title).requestFocus();
            assertEquals(typed[1] + " " + typed[2], text(form, R.id.add_mtacp_weight) + " " + Toasts.latest());
        }
        // None of the refused presses stored a program: asking for 1001 returns code 1004.
        assertEquals(1004, server.get("api/acp?id=1001").getInt("code"));
    }
}
