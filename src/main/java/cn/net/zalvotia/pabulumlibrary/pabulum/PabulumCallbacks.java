/*
 * Callback contract the GATT manager reports to: besides the base BLE events, it has one method
 * for each kind of parsed device reply, from food data and units to sync results, alarm stop and
 * raw passthrough bytes.
 */
package cn.net.zalvotia.pabulumlibrary.pabulum;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleManagerCallbacks;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

public interface PabulumCallbacks extends BleManagerCallbacks {

	void sendDeviceUnit(byte value);

	void sendBleDid(int bleDid);

	void sendTiming(int timing);

	void sendBleVersion(String bleVersion);

	void sendTimingCountdown(int timingCountdown);

	void sendSynTime(byte cmd, int synResult);

	void sendFoodData(FoodData data);

	void sendDeviceUnits(int[] deviceUnits);

	void sendDeviceErrors(int[] deviceErrors);

	void sendStopAlarm();

	void sendPenetrateData(byte[] penetrateData);

}
