/*
 * Hosts the device section as a container that shows one child fragment at a time in
 * R.id.layout_oven_content, picked by an integer index. Child pages switch pages by casting their
 * parent to this class and calling changeFragment, and other code can do the same by posting an
 * int under the "changeKitchenFragment" event-bus tag. It also opens the QR camera and turns that
 * activity's result codes back into page indices. On resume and pause it reports the start and end
 * of the "Device" page to Umeng analytics.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.QRCameraActivity;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.utils.SpUtils;

import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 设备管理中心 菜单入口总Fragment，::: 子Fragment，子界面菜单界面，搜索设备入口界面，下属各功能入口界面
 */
public class KitchenFragment extends BaseFragment {
    /**
     * Receives ints posted under this tag on the main thread, which the fragment transaction in
     * changeFragment needs. The int is used as the page index, and no parameter is passed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "changeKitchenFragment")
    public void changeKitchenFragment(int index) {
        Log.d("KitchenFragment","改变fragmnet"+index);
        changeFragment(index, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oven;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Each new view starts on index 0, the device list page.
        changeFragment(0, "");
    }

    /**
     * Index to page: 0 device-list web page, 1 SearchDeviceFragment, 2 BindDeviceFragment, 4 web
     * page at the URL given in param, 5 BindDeviceByNoFragment, 6 SearchNearbyFragment, 7
     * ApBindFragment with param (an SSID when called from SearchNearbyFragment). Only these
     * indices are mapped. The replace removes the previous child, and the simple class name is
     * used as the fragment tag.
     */
    public void changeFragment(int index, String param) {
        BaseFragment baseFragment = null;
        Log.d("KitchenFragment", "changeFragment: " + index);
        switch (index) {
            case 0:
                // Returning to the list clears the application-wide scanned device and current
                // device id, so the list page starts with no device selected.
                KitchenDiaryApplication.getInstance().scanDevice = null;
                KitchenDiaryApplication.getInstance().currentDeviceId = "";
                // The token comes from shared preferences key "device_token" and falls back to
                // "visitor_user". With no stored token, the URL carries token=visitor_user and the
                // fixed factory_id value.
                String url = String.format("https://app.kitchen.example/static/list/index.html#/?token=%s&factory_id=%s",
                        SpUtils.getString(activity, "device_token", "visitor_user"), "zncf");
                baseFragment = DeviceFragment.newInstance(url);
                break;
            case 1:
                baseFragment = new SearchDeviceFragment();
                // Only when the host activity is MainActivity, it also posts 1 under the
                // "changeFragment" tag for that tag's subscribers.
                if (activity != null && activity instanceof MainActivity) {
                    EventBus.getDefault().post(1, "changeFragment");
                }
                break;
            case 2:
                baseFragment = new BindDeviceFragment();
                break;
            case 4:
                baseFragment = DeviceFragment.newInstance(param);
                break;
            case 5:
                baseFragment = new BindDeviceByNoFragment();
                break;
            case 6:
                baseFragment = new SearchNearbyFragment();
                break;
            case 7:
                baseFragment = ApBindFragment.newInstance(param);
                break;
            default:
                break;
        }
        Log.d("KitchenFragment", "changeFragment: " + baseFragment.getClass().getSimpleName());
        getChildFragmentManager().beginTransaction().replace(R.id.layout_oven_content, baseFragment, baseFragment.getClass().getSimpleName()).commit();
    }

    /**
     * Request code 0 is the only code onActivityResult acts on.
     */
    public void openQRCamera(){
        Intent intent = new Intent(getContext(), QRCameraActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("KitchenFragment", "onActivityResult: " + requestCode + "," + resultCode);
        // Maps the camera's outcome to a page: Wi-Fi add goes to search (1), add by number goes to
        // 5, and an already bound device returns to the list and posts 0 under "refreshPage". Any
        // other result code, such as a cancel, leaves the current child in place.
        if (requestCode == 0) {
            if (resultCode == QRCameraActivity.RESULT_ADD_BY_WIFI) {
                changeFragment(1, "");
            } else if (resultCode == QRCameraActivity.RESULT_ADD_BY_NUMBER) {
                changeFragment(5, "");
            } else if (resultCode == QRCameraActivity.RESULT_BOUND) {
                changeFragment(0,"");
                EventBus.getDefault().post(0,"refreshPage");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Device");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Device");
    }
}
