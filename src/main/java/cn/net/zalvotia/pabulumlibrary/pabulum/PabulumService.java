/*
 * Bound Android service that turns the manager's callbacks into app-local broadcasts and exposes
 * device commands through its binder. createGattManager hands the base service the shared
 * PabulumGattManager singleton. Each PabulumCallbacks method packs its value into an Intent with a
 * fixed action, limited to this app by setPackage. Bound clients get a PabulumBinder, where each
 * method maps to one manager send with a fixed command byte, and bound tracks whether a client is
 * currently bound.
 */
package cn.net.zalvotia.pabulumlibrary.pabulum;

import android.content.Intent;
import android.os.IBinder;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.codec.BleLogger;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

import java.util.Objects;

public class PabulumService extends BleProfileService implements PabulumCallbacks {

	/**
	 * Action strings are the contract with receivers; changing one breaks every receiver
	 * registered for it.
	 */
	public static final String ACTION_FOOD_DATA = "zalvotia.net.cn.FOOD_DATA";
	public static final String ACTION_DEVICE_UNIT = "zalvotia.net.cn.DEVICE_UNIT";
	public static final String ACTION_DEVICE_UNITS = "zalvotia.net.cn.DEVICE_UNITS";
	public static final String ACTION_BLE_VERSION = "zalvotia.net.cn.BLE_VERSION";
	public static final String ACTION_BLE_DID = "zalvotia.net.cn.BLE_DID";
	public static final String ACTION_TIMING = "zalvotia.net.cn.TIMING";
	public static final String ACTION_SYN_TIME = "zalvotia.net.cn.SYN_TIME";
	public static final String ACTION_TIMING_COUNTDOWN = "zalvotia.net.cn.TIMING_COUNTDOWN";
	public static final String EXTRA_SYN_TIME_CMD_TYPE = "zalvotia.net.cn.SYN_TIME_CMD_TYPE";
	public static final String ACTION_DEVICE_ERRS = "zalvotia.net.cn.DEVICE_ERRS";
	public static final String ACTION_STOP_ALARM = "zalvotia.net.cn.STOP_ALARM";
	public static final String ACTION_PENETRATE_DATA = "zalvotia.net.cn.PENETRATE_DATA";

	/**
	 * For DID, timing, countdown, passthrough data and the sync value there is no EXTRA constant;
	 * the action string itself is used as the extra key.
	 */
	public static final String EXTRA_FOOD_DATA = "zalvotia.net.cn.EXTRA_FOOD_DATA";
	public static final String EXTRA_DEVICE_UNIT = "zalvotia.net.cn.EXTRA_DEVICE_UNIT";
	public static final String EXTRA_DEVICE_UNITS = "zalvotia.net.cn.EXTRA_DEVICE_UNITS";
	public static final String EXTRA_BLE_VERSION = "zalvotia.net.cn.EXTRA_BLE_VERSION";
	public static final String EXTRA_DEVICE_ERRS = "zalvotia.net.cn.EXTRA_DEVICE_ERRS";


	private static String TAG = PabulumService.class.getName();

	/**
	 * Assigned only in createGattManager; binder calls made before that would dereference null.
	 */
	private PabulumGattManager gattManager;

	/**
	 * Set to true on bind and rebind, and to false on unbind.
	 */
	public boolean bound;

	@Override
	public void sendDeviceUnits(int[] deviceUnits) {
		Intent intent = new Intent(ACTION_DEVICE_UNITS);
		intent.putExtra(EXTRA_DEVICE_UNITS, deviceUnits);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendBleDid(int did) {
		Intent intent = new Intent(ACTION_BLE_DID);
		// The extra key is ACTION_BLE_DID itself, so receivers must read the int under that name.
		intent.putExtra(ACTION_BLE_DID,did);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void sendDeviceUnit(byte value) {
		Intent intent = new Intent(ACTION_DEVICE_UNIT);
		intent.putExtra(EXTRA_DEVICE_UNIT, value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendTiming(int value) {
		Intent intent = new Intent(ACTION_TIMING);
		intent.putExtra(ACTION_TIMING,value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendPenetrateData(byte[] value) {
		Intent intent = new Intent(ACTION_PENETRATE_DATA);
		intent.putExtra(ACTION_PENETRATE_DATA,value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendBleVersion(String value) {
		Intent intent = new Intent(ACTION_BLE_VERSION);
		intent.putExtra(EXTRA_BLE_VERSION, value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendTimingCountdown(int value) {
		Intent intent = new Intent(ACTION_TIMING_COUNTDOWN);
		intent.putExtra(ACTION_TIMING_COUNTDOWN,value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendSynTime(byte cmdType, int value) {
		Intent intent = new Intent(ACTION_SYN_TIME);
		// The command byte lets receivers tell the four sync reply kinds apart; the result value
		// sits under the ACTION_SYN_TIME key.
		intent.putExtra(EXTRA_SYN_TIME_CMD_TYPE,cmdType);
		intent.putExtra(ACTION_SYN_TIME,value);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		return super.onBind(intent);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		BleLogger.i("Nora", "PabulumService.onCreate");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRebind(Intent intent) {
		// Runs when a client binds again after onUnbind, restoring the flag that onUnbind cleared.
		bound = true;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		return super.onUnbind(intent);
	}
	@Override
	public void sendDeviceErrors(int[] deviceErrors) {
		Intent intent = new Intent(ACTION_DEVICE_ERRS);
		intent.putExtra(EXTRA_DEVICE_ERRS, deviceErrors);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendFoodData(FoodData foodData) {
		Intent intent = new Intent(ACTION_FOOD_DATA);
		// putExtra compiles here only because FoodData is a Parcelable or Serializable type;
		// receivers read it with EXTRA_FOOD_DATA.
		intent.putExtra(EXTRA_FOOD_DATA, foodData);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	@Override
	public void sendStopAlarm() {
		// No payload; the action alone signals the alarm stop.
		Intent intent = new Intent(ACTION_STOP_ALARM);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	/**
	 * Nothing here checks the connection state, so calls made before service discovery finds the
	 * write characteristic write nothing.
	 */
	public class PabulumBinder extends cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService.LocalBinder {

		public void setUnit(byte value) {
			BleLogger.i(TAG,"设置单位:"+value);
			// Unit setting is command type 6, with the unit as its value byte.
			gattManager.sendCommand((byte) 6,value);
		}

		public void sendCodeNeg69(long value) {
			// The byte literal is widened to int, so buildTimeFrame receives the int -69, not 187.
			gattManager.sendLongCommand(value, (byte) -69);
		}

		public void sendCodeNeg65(long value) {
			gattManager.sendLongCommand(value, (byte) -65);
		}

		public void sendCodeNeg32(long value) {
			gattManager.sendLongCommand(value, (byte) -32);
		}

		public void sendTimeValue(int value) {
			// Forwards the int to the manager's weight calibration frame.
			gattManager.sendWeightCalibration(value);
		}

		public void sendCodeOne() {
			gattManager.sendMode((byte) 1);
		}

		public void sendCodeThirtyFive(int value) {
			// value is a total number of seconds, which sendTimedCommand splits into minutes and
			// seconds.
			gattManager.sendTimedCommand((byte) 35, value);
		}

		public void sendInit() {
			gattManager.sendInit();
		}

		public void sendRawData(byte[] value) {
			// Null throws NullPointerException and more than 20 bytes throws
			// UnsupportedOperationException, both before anything is written. Shorter arrays,
			// including an empty one, are written as is, with no protocol framing.
			Objects.requireNonNull(value, "value is null");
			if (value.length > 20)
				throw new UnsupportedOperationException("value's length > 20");
			gattManager.writeBytes(value);
		}

		public void sendReset() {
			gattManager.sendReset();
		}

		public PabulumService getOuterService() {
			// Returns the enclosing service instance, so a bound client can reach its fields such
			// as bound.
			return PabulumService.this;
		}

		public void sendHeartbeat() {
			gattManager.sendHeartbeat();
		}

		public void sendQueryStatus() {
			gattManager.sendQueryStatus();
		}

		public void sendCodeTwenty() {
			// Command type 20 with value 0.
			gattManager.sendCommand((byte) 20, (byte) 0);
		}

		public void sendCodeThirtySix(int value) {
			gattManager.sendTimedCommand((byte) 36, value);
		}

		public void sendCodeThirtySeven(int value) {
			gattManager.sendTimedCommand((byte) 37, value);
		}

		public void sendSync() {
			gattManager.sendSync();
		}

		public void sendCodeThree() {
			gattManager.sendMode((byte) 3);
		}

		public void sendCodeNeg78(long value) {
			gattManager.sendLongCommand(value, (byte) -78);
		}

		public void sendCodeNeg75(long value) {
			gattManager.sendLongCommand(value, (byte) -75);
		}

		public void sendCodeNeg73(long value) {
			gattManager.sendLongCommand(value, (byte) -73);
		}

		public void sendCodeNeg77(long value) {
			gattManager.sendLongCommand(value, (byte) -77);
		}

		public void sendCodeNeg74(long value) {
			gattManager.sendLongCommand(value, (byte) -74);
		}

		public void sendCodeNeg76(long value) {
			gattManager.sendLongCommand(value, (byte) -76);
		}

		public void sendCodeNeg72(long value) {
			gattManager.sendLongCommand(value, (byte) -72);
		}

		public void sendCodeNeg71(long value) {
			gattManager.sendLongCommand(value, (byte) -71);
		}

		public void sendCodeNeg79(long value) {
			gattManager.sendLongCommand(value, (byte) -79);
		}

		public void sendCodeNeg68(long value) {
			gattManager.sendLongCommand(value, (byte) -68);
		}

		public void sendCodeNeg66(long value) {
			gattManager.sendLongCommand(value, (byte) -66);
		}

		public void sendCodeNeg70(long value) {
			gattManager.sendLongCommand(value, (byte) -70);
		}

		public void sendCodeNeg67(long value) {
			gattManager.sendLongCommand(value, (byte) -67);
		}
	}

	@Override
	protected BleProfileService.LocalBinder getBinder() {
		// Always the same binder created with the service, so every bound client gets the same
		// PabulumBinder.
		return binder;
	}

	@Override
	protected cn.net.zalvotia.pabulumlibrary.bleprofile.BleManager<PabulumCallbacks> createGattManager() {
		// Returns the process-wide singleton, so any second service instance would share and
		// reconfigure the same connection state.
		gattManager = PabulumGattManager.getInstance();
		return gattManager;
	}

	/**
	 * Created when the service object is constructed, before onBind can run.
	 */
	private final BleProfileService.LocalBinder binder = new PabulumService.PabulumBinder();
}
