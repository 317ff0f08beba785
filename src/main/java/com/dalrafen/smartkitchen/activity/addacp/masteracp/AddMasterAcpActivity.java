/*
 * Screen for composing and publishing a cooking program: title, ingredients, weight, one to three
 * heating steps for a chosen appliance type, optional preheat and ready notes, an editable
 * timeline with optional images, and tips. Publishing validates the form, uploads any local
 * timeline images first, then builds the step and timeline JSON and sends everything through
 * KitchenApi. The weight field can instead be filled from a BLE scale: a permission request starts
 * an LE scan, a matching advertisement leads to PabulumService being started and bound, and its
 * broadcasts feed readings back here. Static flags in BTActivity and BtIntentService switch a
 * second, socket-based reading path on and off.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.addacp.dialog.ModeSelectDialogs;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.TimePickerDialog;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.guide.HomeGuide0;
import com.dalrafen.smartkitchen.view.guide.MasterAcpBtGuide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order: onCreate registers bleReceiver and binds to PabulumService, initViews attaches
 * the input limits, and onDestroy unregisters, unbinds and clears the static flags and lists. The
 * protected hooks near the end are called from bleReceiver or the scan callback.
 */
public class AddMasterAcpActivity extends BaseActivity {

    /**
     * Sets the binder of the service which extends {@link BleProfileService}.
     *
     * @param binder the binder received when the service is connected
     */
    public void setLocalBinder(final BleProfileService.LocalBinder binder) {
        // Called from serviceConnection with the new binder on connect and with null on
        // disconnect; onDestroy and onStateChanged also clear the field directly, and
        // isBinderBound and onBluetoothTurningOff read it.
        localBinder = binder;
    }

    /**
     * Shows the highlight over the add-step button unless the stored flag "showBtMtAcpGuide" is
     * false. The flag is only set false by closeGuide, and only when the second guide exists, so
     * this overlay can reappear on later visits. Alpha 150 dims the rest of the screen, and the
     * guide is kept in startGuide.
     */
    public void showBtMtAcpGuide() {
        // SpUtils returns Object, hence the cast; the default true makes a missing key show the
        // guide.
        boolean showBtMtAcpGuide = (Boolean) SpUtils.get(this, "showBtMtAcpGuide", true);
        if (showBtMtAcpGuide) {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.setTargetView(addMtacpAddcommand)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);

            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss() {
                    Log.d(logTag, "onDismiss: ");
                }

                @Override
                public void onShown() {
                    Log.d(logTag, "onShown: ");
                }
            });

            guideBuilder.addComponent(new HomeGuide0());
            startGuide = guideBuilder.createGuide();
            startGuide.show(this);

            Log.d(logTag, "showBtMtAcpGuide: ");
        }
    }


    /**
     * Dismisses the scale-icon guide from showGuideView2 and records that the guides were seen; it
     * does nothing if that guide was never created, and it leaves startGuide as it is.
     */
    public void closeGuide() {
        if (deviceGuide != null) {
            SpUtils.put(this, "showBtMtAcpGuide", false);
            deviceGuide.dismiss();
        }
    }

    /**
     * Highlights the scale icon with a MasterAcpBtGuide component; alpha 0 leaves the background
     * undimmed. Unlike showBtMtAcpGuide it checks no stored flag, and the guide is kept in
     * deviceGuide so closeGuide can dismiss it.
     */
    public void showGuideView2() {
        Log.d(logTag, "showGuideView2: ");
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(addMtacpBtdevice)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onShown() {
            }
        });

        guideBuilder.addComponent(new MasterAcpBtGuide());
        deviceGuide = guideBuilder.createGuide();
        deviceGuide.show(this);
    }

    @BindView(R.id.add_cookbook_scrollview)
    ScrollView addCookbookScrollview;
    @BindView(R.id.add_mtacp_time1)
    EditText addMtacpTime1;
    @BindView(R.id.add_mtacp_timeline_hide)
    ConstraintLayout addMtacpTimelineHide;
    @BindView(R.id.add_mtacp_topLayout)
    ConstraintLayout addMtacpTopLayout;

    /**
     * Points at the live screen from initViews until onDestroy clears it; it is null before views
     * are set up and after destruction.
     */
    public static AddMasterAcpActivity sAddMTAcpActivity;


    /**
     * Guide created by showGuideView2; closeGuide treats null here as never shown.
     */
    Guide deviceGuide;

    Guide startGuide;


    private static final String logTag = "AddMasterAcpActivity";

    /**
     * True between startBleScan starting an LE scan and stopBleScan; it keeps a second scan from
     * starting and makes stopBleScan a no-op when false.
     */
    protected boolean scanning = false;

    /**
     * Request code passed with the system enable-Bluetooth intent in requestEnableBluetooth.
     */
    protected static final int requestEnableBt = 2;

    /**
     * Binder of the bound PabulumService, or null when not bound; isBinderBound reads it and
     * onBluetoothTurningOff uses it to disconnect.
     */
    private BleProfileService.LocalBinder localBinder;

    @BindView(R.id.add_mtacp_title)
    EditText addMtacpTitle;
    @BindView(R.id.add_mtacp_material)
    EditText addMtacpMaterial;
    /**
     * Filled by hand or from the scale; getWeightFromBt disables and recolours it, and
     * funEnableBtLinkButton or pressing publish makes it editable again.
     */
    @BindView(R.id.add_mtacp_weight)
    public EditText addMtacpWeight;
    /**
     * Its text is compared against "烤箱", "蒸箱" and "蒸烤箱" to pick the mode dialog, the model codes
     * and the deviceType code sent on publish.
     */
    @BindView(R.id.add_mtacp_device_type)
    TextView addMtacpDeviceType;
    @BindView(R.id.add_mtacp_devicetype_layout)
    ConstraintLayout addMtacpDevicetypeLayout;
    @BindView(R.id.add_mtacp_device_mode)
    TextView addMtacpDeviceMode;
    @BindView(R.id.add_mtacp_device_image)
    ImageView addMtacpDeviceImage;
    @BindView(R.id.add_mt_devicemode_layout)
    ConstraintLayout addmtDevicemodeLayout;
    @BindView(R.id.add_mtacp_temperature)
    EditText addMtacpTemperature;
    @BindView(R.id.add_mtacp_time)
    EditText addMtacpTime;
    /**
     * Visibility of this layout decides whether step 2 is validated and included in the command
     * JSON; GONE means the step is absent.
     */
    @BindView(R.id.add_mtacp_step2_layout)
    LinearLayout addMtacpStep2Layout;
    @BindView(R.id.add_mt_devicemode1_layout)
    ConstraintLayout addMtDevicemode1Layout;
    @BindView(R.id.add_mtacp_device_image2)
    ImageView addMtacpDeviceImage2;
    @BindView(R.id.add_mt_devicemode2_layout)
    ConstraintLayout addMtDevicemode2Layout;
    @BindView(R.id.add_mtacp_temperature1)
    EditText addMtacpTemperature1;
    @BindView(R.id.add_mtacp_pushbutton)
    Button addMtacpPushbutton;
    /**
     * Same role as the step 2 layout, for step 3; it can only become visible while step 2 is
     * visible.
     */
    @BindView(R.id.add_mtacp_step3_layout)
    LinearLayout addMtacpStep3Layout;
    @BindView(R.id.add_mtacp_preheat_edittext)
    EditText addMtacpPreheatEdittext;
    @BindView(R.id.add_mtacp_bindcb)
    LinearLayout addMtacpBindcb;
    @BindView(R.id.add_mtacp_addcommand)
    TextView addMtacpAddcommand;
    @BindView(R.id.add_mtacp_image_delete)
    ImageView addMtacpImageDelete;
    @BindView(R.id.add_mt_deviceMode_modeonshow2)
    TextView addMtacpDeviceMode2;
    @BindView(R.id.add_mtacp_device_mode1)
    TextView addMtacpDeviceMode1;
    @BindView(R.id.add_mtacp_temperature2)
    EditText addMtacpTemperature2;
    @BindView(R.id.add_mtacp_time2)
    EditText addMtacpTime2;
    @BindView(R.id.add_mtacp_image_delete2)
    ImageView addMtacpImageDelete2;

    @BindView(R.id.add_mtacp_back)
    ImageView addMtacpBack;
    @BindView(R.id.add_mtacp_btdevice)
    ImageView addMtacpBtdevice;
    @BindView(R.id.constraintLayout4)
    ConstraintLayout constraintLayout4;

    /**
     * When checked, submitMtAcp appends a "preheat" timeline entry with the preheat text.
     */
    @BindView(R.id.checkBox_preheat)
    CheckBox checkBoxPreheat;
    /**
     * When checked, validateInput requires the ready text and submitMtAcp appends a "ready"
     * timeline entry.
     */
    @BindView(R.id.checkBox_ready)
    CheckBox checkBoxReady;
    @BindView(R.id.add_mtacp_ready_edittext)
    EditText addMtacpReadyEdittext;

    /**
     * Holds one inflated timeline row per entry; child i pairs with timelinePaths entry i.
     */
    @BindView(R.id.mtacp_timeline_parentlayout)
    LinearLayout mtacpTimelineParentlayout;
    @BindView(R.id.mtacp_timeline_additem)
    ImageView mtAcpTimeLineAddItem;
    @BindView(R.id.add_mtacp_timeline_outlayout)
    LinearLayout addMtacpTimelineOutlayout;
    @BindView(R.id.constraintLayout5)
    ConstraintLayout constraintLayout5;
    @BindView(R.id.add_mtacp_remove_bt)
    TextView addMtAcpRemoveBt;
    @BindView(R.id.add_mtacp_tips_et)
    EditText addMtacpTipsEt;
    @BindView(R.id.add_mtacp_tipstv)
    TextView addMtacpTipstv;
    @BindView(R.id.imageView8)
    ImageView imageView8;

    /**
     * Upload results of the current publish; its size reaching the number of local images is what
     * triggers submission. Static, and cleared at the start of each upload batch, on upload error,
     * after submit and in onDestroy.
     */
    private static CopyOnWriteArrayList<PictureBean> pictureBeans = new CopyOnWriteArrayList<>();
    /**
     * Cloud URLs stored at each picture's position in the local-path list and padded with nulls so
     * results can arrive in any order; updates in uploadTimelinePicture are synchronized on this
     * list.
     */
    private static List<String> pictureUrls = new ArrayList<>();

    /**
     * Created in initViews and used to show picked timeline images.
     */
    private Picasso picasso;

    private MultiImageSelector imageSelector;

    /**
     * 秤的返回结果
     */
    ArrayList<String> weightSamples = new ArrayList<>();


    /**
     * Loading dialog shown while waiting for the scale; the first reading dismisses it in
     * onGetFoodData, while the 10-second timer or a user cancel cancels it, which runs its cancel
     * listener.
     */
    QMUITipDialog connectingDialog;


    /**
     * Shown via connectFail. Its size comes from screen width only: on a 1080 px wide screen the
     * window is 6*1080/7 = 925 px wide and 4*1080/6 = 720 px tall. The first button only closes;
     * the second closes and opens BTActivity with its static read flag set.
     */
    private void showTimeoutDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_timeout_bt_device, null);
        dialog.setView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Background and size are set after show(), once the dialog has built its window; the
        // transparent background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(6 * ScreenUtils.getScreenWidth(this) / 7, 4 * ScreenUtils.getScreenWidth(this) / 6);

        Button login = inflate.findViewById(R.id.dialog_timeout_bt_cancle);
        Button forget = inflate.findViewById(R.id.dialog_timeout_bt_confirm);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AddMasterAcpActivity.this, BTActivity.class);
                AddMasterAcpActivity.this.startActivity(intent);
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set when a scale connection is requested and cleared by funEnableBtLinkButton; onGetFoodData
     * only collects weight samples while it is true.
     */
    boolean needInputBtData = false;

    /**
     * Requests the Bluetooth and location permissions the LE scan needs; RxPermissions emits one
     * combined Boolean that is true only if every permission was granted.
     */
    private void checkPermissionsAndConnect() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(logTag, "accept: " + aBoolean);
                        if (aBoolean) {
                            // A null or "unlink" tag means the scale is not in use, so this starts
                            // a connection; any other tag (getWeightFromBt sets "linked") makes
                            // the click unlink instead through funEnableBtLinkButton.
                            if (addMtacpBtdevice.getTag() == null || "unlink".equals(addMtacpBtdevice.getTag())) {
                                needInputBtData = true;
                                Log.d(logTag, "needInputBTData:true ");
                                // If Bluetooth is off this only asks the system to enable it, yet
                                // the connecting dialog and timeout below still run.
                                startBleScan();
                                //显示正在连接
                                connectingDialog = new QMUITipDialog.Builder(AddMasterAcpActivity.this)
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                        .setTipWord("正在连接 请稍候")
                                        .create();

                                //注意 这里用CountDownTimer 做倒计时
                                CountDownTimer timer = new CountDownTimer(10000, 1000) {
                                    // Ticks once per second only for logging; the timeout logic
                                    // sits in onFinish after 10000 ms.
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        Log.d(logTag, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                                    }

                                    @Override
                                    public void onFinish() {
                                        //到时间之后自动取消对话框
                                        if (null != connectingDialog && connectingDialog.isShowing()) {
                                            // cancel() rather than dismiss() also fires the cancel
                                            // listener below, so a timeout resets the scale button
                                            // and weight field the same way a user cancel does. If
                                            // onGetFoodData has already dismissed the dialog,
                                            // isShowing is false and nothing happens.
                                            connectingDialog.cancel();
                                            ToastUtil.fromText("连接超时 请检查设备是否开启").show();
                                        }
                                    }
                                }.start();


                                connectingDialog.show();
                                // Outside touches don't close it, but back does, and that goes
                                // through the same cancel listener.
                                connectingDialog.setCanceledOnTouchOutside(false);
                                connectingDialog.setCancelable(true);
                                //dialog 取消时，timer 取消

                                connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Stops the scan and restores manual weight entry before
                                        // stopping the timer; on the timeout path the timer has
                                        // already finished and cancel has nothing left to stop.
                                        funEnableBtLinkButton();

                                        timer.cancel();


                                    }
                                });


                            } else {
                                // Already linked: tapping again unlinks and makes the weight field
                                // editable.
                                funEnableBtLinkButton();
                            }
                        } else {
                            // Any denied permission ends here with a toast and no scan.
                            ToastUtil.make(mContext, "未获得权限无法使用", 1).show();
                        }
                    }
                });
    }


    @OnClick({R.id.add_mt_devicemode_layout, R.id.add_mtacp_addcommand,
            R.id.add_mt_devicemode1_layout, R.id.add_mtacp_back,
            R.id.add_mt_devicemode2_layout, R.id.add_mtacp_pushbutton,
            R.id.add_mtacp_devicetype_layout, R.id.add_mtacp_image_delete2, R.id.add_mtacp_image_delete,
            R.id.add_mtacp_btdevice, R.id.add_mtacp_remove_bt, R.id.mtacp_timeline_additem, R.id.add_mtacp_timeline_hide})
    public void onViewClicked(View view) {
        // Single Butter Knife click handler for every id listed in the annotation; an id missing
        // from the annotation gets no click binding even if it has a case here.
        switch (view.getId()) {
            case R.id.add_mtacp_btdevice:
                //连接蓝牙称
                checkPermissionsAndConnect();
                break;
            case R.id.add_mtacp_remove_bt:
                showRemoveBtDialog();
                break;
            case R.id.add_mtacp_back:
                back();
                break;
            case R.id.add_mt_devicemode_layout:
                // Each of the three mode rows opens the dialog for the current device type and
                // writes the chosen mode into that row's TextView; for "蒸箱" only a toast is shown,
                // and any other type text does nothing.
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeSelectDialogs.showOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeSelectDialogs.showSteamOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode);
                        break;
                }
                break;
            case R.id.add_mt_devicemode1_layout:
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeSelectDialogs.showOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode1);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeSelectDialogs.showSteamOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode1);
                        break;
                }
                break;
            case R.id.add_mt_devicemode2_layout:
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeSelectDialogs.showOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode2);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeSelectDialogs.showSteamOvenModeDialog(AddMasterAcpActivity.this, addMtacpDeviceMode2);
                        break;
                }
                break;
            case R.id.add_mtacp_devicetype_layout:
                // The type dialog gets all three mode TextViews along with the type view.
                ModeSelectDialogs.showDeviceTypeDialog(this, addMtacpDeviceType, addMtacpDeviceMode, addMtacpDeviceMode1, addMtacpDeviceMode2);
                break;
            case R.id.add_mtacp_addcommand:
                // First click reveals step 2 (GONE to VISIBLE). A later click reveals step 3 and
                // hides both this button and step 2's delete icon, so at most three steps exist
                // and only the last visible one can be removed.
                if (addMtacpStep2Layout.getVisibility() == View.GONE) {
                    addMtacpStep2Layout.setVisibility(View.VISIBLE);
                    addMtacpAddcommand.setVisibility(View.VISIBLE);
                    addMtacpImageDelete.setVisibility(View.VISIBLE);
                } else {
                    addMtacpStep3Layout.setVisibility(View.VISIBLE);
                    addMtacpAddcommand.setVisibility(View.INVISIBLE);
                    addMtacpImageDelete.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.add_mtacp_image_delete:
                // Clearing step 2's inputs keeps stale values from being validated or sent if the
                // step is added again; the add button becomes visible so it can be.
                addMtacpTemperature1.setText("");
                addMtacpTime1.setText("");
                addMtacpStep2Layout.setVisibility(View.GONE);
                addMtacpAddcommand.setVisibility(View.VISIBLE);
                break;
            case R.id.add_mtacp_image_delete2:
                // Undoes what the second add click hid: the add button and step 2's delete icon
                // return.
                addMtacpTemperature2.setText("");
                addMtacpTime2.setText("");
                addMtacpStep3Layout.setVisibility(View.GONE);
                addMtacpAddcommand.setVisibility(View.VISIBLE);
                addMtacpImageDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.add_mtacp_pushbutton:

                // Publishing needs the network for image uploads and the create request, so it
                // stops before validation when offline.
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.make(mContext, "当前网络离线，请检查网络", Toast.LENGTH_LONG).show();
                    return;
                }

                //在点击发送时 ，就要禁用秤的功能
                if (validateInput()) {
                    ToastUtil.make(mContext, "正在发布", Toast.LENGTH_LONG).show();

                    // Before sending, the scale link is dropped: the icon returns to unlinked, the
                    // weight field becomes editable and the static read flags of BTActivity and
                    // BtIntentService are cleared.
                    addMtacpBtdevice.setImageResource(R.drawable.bt_unlink);
                    addMtacpBtdevice.setTag("unlink");
                    addMtacpWeight.setTextColor(getResources().getColor(R.color.black));
                    addMtacpWeight.setFocusable(true);
                    addMtacpWeight.setEnabled(true);
                    addMtacpWeight.setTextIsSelectable(true);
                    try {
                        BTActivity.read = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        BtIntentService.read = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Publishing continues asynchronously, either straight to submitMtAcp or after
                    // every local timeline image has been uploaded.
                    collectTimelineAndSubmit();
                }
                break;
            case R.id.mtacp_timeline_additem:
                // The placeholder "path" is added with the view so timelinePaths and the child
                // views stay index-aligned; refreshTimelineItems then numbers the new row and
                // binds its listeners.
                timelinePaths.add("path");
                addTimelineItem();
                refreshTimelineItems();
                break;
            case R.id.add_mtacp_timeline_hide:
                // Toggles the timeline panel and picks the arrow image from the new visibility, so
                // the icon follows the panel state.
                addMtacpTimelineOutlayout.setVisibility(addMtacpTimelineOutlayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                imageView8.setImageResource(addMtacpTimelineOutlayout.getVisibility() == View.VISIBLE ? R.drawable.back_top : R.drawable.back_bottom);
                break;
        }

    }

    /**
     * 切换蓝牙秤(HC-06)的连接状态
     */
    private void toggleBtDeviceLink() {
        // A tag other than null or "unlink" means the scale is linked: the weight field goes back
        // to manual entry and both static read flags are cleared.
        if (addMtacpBtdevice.getTag() != null && !"unlink".equals(addMtacpBtdevice.getTag())) {
            addMtacpBtdevice.setImageResource(R.drawable.bt_unlink);
            addMtacpBtdevice.setTag("unlink");
            addMtacpWeight.setTextColor(getResources().getColor(R.color.black));
            addMtacpWeight.setFocusable(true);
            addMtacpWeight.setEnabled(true);
            addMtacpWeight.setTextIsSelectable(true);
            try {
                BTActivity.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Linking: the read flags are set first so whichever path connects below starts with
            // reading enabled.
            try {
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A saved "pairedBtDeviceList" means a device was bound before; without it the user is
            // sent to BTActivity to pick one.
            String pairedBtDeviceList = (String) SpUtils.get(this, "pairedBtDeviceList", "");
            Log.d(logTag, "deviceGetFrom: " + pairedBtDeviceList);
            if (!pairedBtDeviceList.isEmpty()) {
                try {
                    BtIntentService.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //优先使用已连接的socket
                try {
                    // An already connected socket held by the BTActivity instance is reused first;
                    // if that static instance is null the NullPointerException is caught and the
                    // BtIntentService socket is tried next.
                    BluetoothSocket activitySocket = BTActivity.sBtActivity.socket;
                    if (activitySocket != null && activitySocket.isConnected()) {
                        ToastUtil.make(mContext, "正在连接HC-06.. 请稍候", Toast.LENGTH_LONG).show();
                        Log.d(logTag, "BtActivity BlueTooth Socket---connectting: ");
                        BTActivity.sBtActivity.startRead();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Otherwise the service's socket is reused when connected, and only when neither
                // socket is connected is BtIntentService started to make a new connection.
                BluetoothSocket serviceSocket = BtIntentService.socket;
                if (serviceSocket != null && serviceSocket.isConnected()) {
                    ToastUtil.make(mContext, "正在连接HC-06... 请稍候", Toast.LENGTH_LONG).show();
                    BtIntentService.instance.startRead();
                    Log.d(logTag, "BtIntentService BlueTooth Socket---connectting: ");
                } else {
                    ToastUtil.make(mContext, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    startService(new Intent(this, BtIntentService.class));
                    Log.d(logTag, "BtIntentService -----starting: ");
                }
                return;
            }
            // No saved pairing: BTActivity is opened with its read flag set.
            startActivity(new Intent(this, BTActivity.class));
            try {
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing to unbind when no paired list is saved. Confirm sends the unbind request and removes
     * the saved list right after sending it; the server's answer is only logged.
     */
    private void showRemoveBtDialog() {
        String pairedBtDeviceList = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        if (pairedBtDeviceList.isEmpty()) {
            ToastUtil.fromText("暂无绑定设备").show();
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_remove_bt_device, null);
        dialog.setView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Square window, 4/6 of screen width on each side: 720 × 720 px on a 1080 px screen.
        dialog.getWindow().setLayout(4 * ScreenUtils.getScreenWidth(this) / 6, 4 * ScreenUtils.getScreenWidth(this) / 6);

        Button login = inflate.findViewById(R.id.dialog_remove_bt_cancle);
        Button forget = inflate.findViewById(R.id.dialog_remove_bt_confirm);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbindBtDevice();
                SpUtils.remove(AddMasterAcpActivity.this, "pairedBtDeviceList");
                ToastUtil.fromText("解绑成功").show();
            }
        });
    }


    /**
     * Filled by unbindBtDevice from the saved JSON list; only element 0 is sent to the server.
     */
    List<String> pairedDevices = new ArrayList<>();

    /**
     * Reads the device token and the saved paired-device JSON, parses it with Gson into a raw List
     * and sends an "unbind" request for the first entry; an empty saved string returns before any
     * request.
     */
    private void unbindBtDevice() {
        /**
         * 去后台 解绑蓝牙设备
         */
        String deviceToken = (String) SpUtils.get(this, "device_token", "");
        String pairedBtDeviceList = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        Log.d(logTag, "pairedBtDeviceList: " + pairedBtDeviceList);
        if (pairedBtDeviceList.isEmpty()) {
            return;
        } else {
            pairedDevices = gson.fromJson(pairedBtDeviceList, List.class);
        }
        //解绑
        KitchenApi.bindBtDevice("unbind", pairedDevices.get(0), deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Logger.json(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success; both outcomes and a JSON parse error are just
                    // logged, with no change to state.
                    if (code == 0) {
                        Log.d(logTag, "unbindBtDevice: bind success ");
                    } else {
                        Log.d(logTag, "unbindBtDevice: bind false ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError() {
                Log.d(logTag, "bindBtDevice: bind onError ");
            }
        });
    }

    /**
     * Index of the timeline row whose image picker was opened, set just before launching the
     * picker so upImageListData knows which row and timelinePaths slot to fill.
     */
    private int pendingImageIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 178 is the request code used when a timeline row opens the picture selector; other
        // results, including a cancelled pick, are ignored.
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(data);
        }
    }


    /**
     * Uses only the first selected item (the picker allows one), stores its real path at
     * pendingImageIndex and shows it in that row. The thumbnail is resized to a third by a quarter
     * of screen width before the centre crop: 360 × 270 px on a 1080 px screen.
     */
    public void upImageListData(Intent data) {
        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
        String realPath = localMedia.get(0).getRealPath();
        timelinePaths.set(pendingImageIndex, realPath);
        View childAt = mtacpTimelineParentlayout.getChildAt(pendingImageIndex);
        ImageView timelineImage = childAt.findViewById(R.id.acp_timeline_item_imagepick);
        picasso.load(new File(realPath)).resize(ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4).centerCrop().into(timelineImage);
    }


    /**
     * One entry per timeline row in row order: the placeholder "path" for no image, a device path
     * after picking, or a cloud URL after upload. Rows and entries are added and removed together,
     * since validation and JSON building look entries up by row index.
     */
    private List<String> timelinePaths = new ArrayList<>();

    /**
     * Opens the time picker preset from the row's current "HH:mm" text, using 00:00 when it is
     * empty or unparseable, and writes the choice back zero-padded. Choosing 00:00 is rejected
     * with a toast and the text stays as it was.
     */
    private void pickTime(final TextView timelinetime) {
        int hourOfDay = 0;
        int minute = 0;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        if (!timelinetime.getText().toString().isEmpty()) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(timelinetime.getText().toString()));
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog.show(this, true, "请选择时间",
                hourOfDay, minute, true, new TimePickerDialog.TimePickerListener() {

                    @Override
                    public void onTimeSet(int hourOfDay, int minute) {

                        if (hourOfDay == 0 && minute == 0) {
                            Toast.makeText(AddMasterAcpActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Manual zero-padding: 7 h 5 min gives "07:05", 12 h 5 min gives "12:05",
                        // 7 h 30 min gives "07:30".
                        if (hourOfDay < 10) {
                            if (minute < 10) {
                                timelinetime.setText("0" + hourOfDay + ":0" + minute);
                            } else {
                                timelinetime.setText("0" + hourOfDay + ":" + minute);
                            }

                        } else {
                            if (minute < 10) {
                                timelinetime.setText(hourOfDay + ":0" + minute);
                            } else {
                                timelinetime.setText(hourOfDay + ":" + minute);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 重置时间线
     */
    private void refreshTimelineItems() {
        // Rebinds every row after an add or delete so the label and the index captured by each
        // listener match the row's current position. With three rows, deleting #2 leaves two rows
        // whose labels and captured indices become #1/0 and #2/1.
        for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
            View childView = mtacpTimelineParentlayout.getChildAt(i);
            ImageView deleteImage = childView.findViewById(R.id.acp_timeline_item_delete);
            TextView numberText = childView.findViewById(R.id.acp_timeline_item_number);
            // Labels are 1-based: child 0 shows "#1".
            numberText.setText("#" + (i + 1));
            //先更新时间 添加时间选择监听
            final TextView timelinetime = childView.findViewById(R.id.acp_timeline_item_timepick);
            ImageView icon = childView.findViewById(R.id.acp_timeline_item_icon);
            final int finalI = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon forwards to the time text's click listener, so both open the same
                    // picker.
                    timelinetime.callOnClick();
                }
            });
            timelinetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(timelinetime);
                }
            });
            //更新图片
            ImageView timelineImage = childView.findViewById(R.id.acp_timeline_item_imagepick);
            timelineImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row before opening a single-image gallery without camera; the
                    // result arrives in onActivityResult with request code 178.
                    pendingImageIndex = finalI;
                    PictureSelector.create(AddMasterAcpActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(FileUtils2.createImageEngine())
                            .maxSelectNum(1)
                            .isCamera(false)
                            .isSingleDirectReturn(true)
                            .forResult(178);
                }
            });
            //删除按钮
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view and its path are removed at the same index, then all rows are
                    // renumbered and rebound.
                    mtacpTimelineParentlayout.removeView(childView);
                    timelinePaths.remove(finalI);
                    refreshTimelineItems();
                }
            });
        }

    }

    /**
     * 添加时间线条目
     */
    private void addTimelineItem() {
        // Inflates a new row; when the last row has a time, the new row starts one minute later,
        // so "08:59" gives "09:00", and because only HH:mm is kept "23:59" gives "00:00". An empty
        // or unparseable previous time leaves the new row's time empty.
        View view = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        if (mtacpTimelineParentlayout.getChildCount() > 0) {
            //设置下一个为上个+1分钟
            View lastView = mtacpTimelineParentlayout.getChildAt(mtacpTimelineParentlayout.getChildCount() - 1);
            TextView lastTimeTv = lastView.findViewById(R.id.acp_timeline_item_timepick);
            TextView newFlagTime = view.findViewById(R.id.acp_timeline_item_timepick);
            if (!lastTimeTv.getText().toString().isEmpty()) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(format.parse(lastTimeTv.getText().toString()));
                    instance.add(Calendar.MINUTE, 1);
                    String format1 = format.format(instance.getTime());
                    newFlagTime.setText(format1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        mtacpTimelineParentlayout.addView(view);
    }


    Gson gson = new Gson();

    /**
     * Builds one JSON object per visible step with SetTime, SetTemp and Model; the time text is
     * multiplied by 60, so 30 becomes 1800. Integer.valueOf on empty text throws
     * NumberFormatException, which is not caught here, so validateInput has to pass first. A
     * JSONException gives an empty string.
     */
    private String buildCommandJson() {
        // 构建命令JSON数组
        String temp1 = null;
        String time1 = null;
        String mode1 = null;
        String temp2 = null;
        String time2 = null;
        String mode2 = null;
        String temp3 = null;
        String time3 = null;
        String mode3 = null;
        try {
            JSONArray jsonArray = new JSONArray();
            temp1 = addMtacpTemperature.getText().toString();
            time1 = addMtacpTime.getText().toString();
            mode1 = addMtacpDeviceMode.getText().toString();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("SetTime", Integer.valueOf(time1) * 60);
            jsonObject1.put("SetTemp", Integer.valueOf(temp1));
            jsonObject1.put("Model", DeviceModeUtil.getModelCode(addMtacpDeviceType.getText().toString(), mode1));

            // Side effect: step 1's model code is kept as text in modelCode, which submitMtAcp
            // passes on after calling this method.
            modelCode = DeviceModeUtil.getModelCode(addMtacpDeviceType.getText().toString(), mode1) + "";

            jsonArray.put(jsonObject1);

            // Steps 2 and 3 are included only when their layouts are VISIBLE, matching the checks
            // in validateInput.
            if (addMtacpStep2Layout.getVisibility() == View.VISIBLE) {
                temp2 = addMtacpTemperature1.getText().toString();
                time2 = addMtacpTime1.getText().toString();
                mode2 = addMtacpDeviceMode1.getText().toString();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("SetTime", Integer.valueOf(time2) * 60);
                jsonObject2.put("SetTemp", Integer.valueOf(temp2));
                jsonObject2.put("Model", DeviceModeUtil.getModelCode(addMtacpDeviceType.getText().toString(), mode2));
                jsonArray.put(jsonObject2);
            }

            if (addMtacpStep3Layout.getVisibility() == View.VISIBLE) {
                temp3 = addMtacpTemperature2.getText().toString();
                time3 = addMtacpTime2.getText().toString();
                mode3 = addMtacpDeviceMode2.getText().toString();
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("SetTime", Integer.valueOf(time3) * 60);
                jsonObject3.put("SetTemp", Integer.valueOf(temp3));
                jsonObject3.put("Model", DeviceModeUtil.getModelCode(addMtacpDeviceType.getText().toString(), mode3));
                jsonArray.put(jsonObject3);
            }
            Log.d(logTag, "JSONArray-----: " + jsonArray.toString());
            return jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends the preheat and ready entries to the end of the given timeline, builds the commands
     * and sends the form. Device names map to type codes: "蒸箱" to "20", "蒸烤箱" to "21", anything
     * else to "11".
     */
    private void submitMtAcp(JSONArray timelineJsonArray) {
        String token = (String) SpUtils.get(this, "device_token", "");
        String title = addMtacpTitle.getText().toString();
        String material = addMtacpMaterial.getText().toString();
        String weight = addMtacpWeight.getText().toString();
        String deviceName = addMtacpDeviceType.getText().toString();
        String deviceType = "11";
        if ("蒸箱".equals(deviceName)) deviceType = "20";
        else if ("蒸烤箱".equals(deviceName)) deviceType = "21";
        else deviceType = "11";
        try {
            // Preheat and ready entries use time 0, dataTime "00:00", an empty path and a type
            // field that ordinary rows lack; the preheat text may be empty, as validateInput does
            // not require it.
            if (checkBoxPreheat.isChecked()) {
                JSONObject object = new JSONObject();
                object.put("path", "");
                object.put("content", addMtacpPreheatEdittext.getText().toString());
                object.put("time", 0);
                object.put("type", "preheat");
                object.put("dataTime", "00:00");
                timelineJsonArray.put(object);
            }
            if (checkBoxReady.isChecked()) {
                JSONObject object = new JSONObject();
                object.put("path", "");
                object.put("content", addMtacpReadyEdittext.getText().toString());
                object.put("time", 0);
                object.put("type", "ready");
                object.put("dataTime", "00:00");
                timelineJsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before createMtAcp2 below, because it sets modelCode.
        String commandArray = buildCommandJson();
        String tips = addMtacpTipsEt.getText().toString();
        createMtAcp2(token, title, material, weight, deviceName, deviceType, modelCode, commandArray, timelineJsonArray.toString(), tips);
    }

    /**
     * 先收集时间线数据, 注意判空规则
     */
    private void collectTimelineAndSubmit() {
        //检查是否有本地图片
        List<String> localPaths = filterLocalPaths(timelinePaths);
        // With any local image, submission is handed to the upload chain, which rebuilds the
        // timeline once all URLs are known. Without one, every row becomes JSON here, with its
        // HH:mm time also converted to minutes by timeToMinutes.
        if (localPaths.size() > 0) {
            uploadLocalPictures(localPaths);
        } else {
            //时间线没有本地图片
            try {
                JSONArray timeLineData = new JSONArray();
                for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
                    View childView = mtacpTimelineParentlayout.getChildAt(i);
                    JSONObject object = new JSONObject();
                    TextView dataTimeTv = childView.findViewById(R.id.acp_timeline_item_timepick);
                    String dataTime = dataTimeTv.getText().toString();
                    int time = timeToMinutes(dataTime);
                    object.put("time", time);
                    object.put("dataTime", dataTime);
                    EditText timeContent = childView.findViewById(R.id.acp_timeline_item_edittext);
                    object.put("content", timeContent.getText().toString().trim());
                    // The placeholder "path" becomes an empty path; any other entry is already a
                    // URL, since no local path remained.
                    object.put("path", "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                    timeLineData.put(object);
                }
                submitMtAcp(timeLineData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps, in order, every path containing "emulated", which is how this class tells device
     * storage paths from the "path" placeholder and uploaded URLs. The order matters:
     * uploadTimelinePicture maps results back by the position of each match in timelinePaths.
     */
    private List<String> filterLocalPaths(List<String> paths) {
        List<String> filterResult = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path.contains("emulated")) {
                //这个是手机上本地的图片
                filterResult.add(paths.get(i));
            }
        }
        return filterResult;
    }

    /**
     * Resets the shared result lists, then compresses each local image and uploads the compressed
     * file, or the original when compression reports failure, tagging each upload with its index
     * in localPaths.
     */
    private void uploadLocalPictures(final List<String> localPaths) {
        Log.d(logTag, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + localPaths.size());
        pictureBeans.clear();
        pictureUrls.clear();
        //有本地图片 上传本地图片
        for (int i = 0; i < localPaths.size(); i++) {
            final int finalI = i;
            FileUploadHelper.compress(this, new File(localPaths.get(i)), new FileUploadHelper.FileCallback() {
                @Override
                public void onSuccess(File data) {
                    Log.d(logTag, "acpPictureUpload: upPressed");
                    uploadTimelinePicture(finalI, data, localPaths.size());
                }

                @Override
                public void onFailure(File data1) {
                    Log.d(logTag, "acpPictureUpload: upSrc");
                    uploadTimelinePicture(finalI, data1, localPaths.size());
                }
            });
        }
    }

    /**
     * Uploads one file and records its URL at its index. Uploads may finish in any order, so
     * pictureUrls is padded with nulls up to totalSize before set(index); with three images, if
     * index 2 finishes first the list becomes [null, null, url2].
     */
    private void uploadTimelinePicture(final int index, File data1, final int totalSize) {
        KitchenApi.uploadPicture(index, data1, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean pictureBean) {
                JSONArray timeLineData = new JSONArray();
                Log.d(logTag, "result: picture 转云图片：总数：" + totalSize + "，当前序号：" + index + " , 云地址" + pictureBean.getUrl());
                synchronized (pictureUrls) {
                    while (pictureUrls.size() < totalSize) {
                        pictureUrls.add(null);
                    }
                    pictureUrls.set(index, pictureBean.getUrl());
                }
                pictureBeans.add(pictureBean);
                // The result that brings the bean count to totalSize does the submission. Local
                // paths in timelinePaths are replaced left to right by pictureUrls entries 0, 1,
                // 2, matching the left-to-right order filterLocalPaths used to assign the indices.
                if (pictureBeans.size() == totalSize) {
                    //图片的本地地址和网络地址对应起来 (pictureUrls 已按上传序号存放)
                    //修改时间线里的本地地址，替换图片网络地址

                    int pictureIndex = 0;
                    for (int j = 0; j < timelinePaths.size(); j++) {
                        if (timelinePaths.get(j).contains("emulated")) {
                            timelinePaths.set(j, pictureUrls.get(pictureIndex));
                            pictureIndex++;
                        }
                    }

                    Log.d(logTag, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + timelinePaths);


                    //封装timeline 含有网络图片
                    try {
                        // Same row-to-JSON conversion as in collectTimelineAndSubmit, now with
                        // uploaded URLs in timelinePaths.
                        for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
                            View childView = mtacpTimelineParentlayout.getChildAt(i);
                            JSONObject object = new JSONObject();
                            TextView dataTimeTv = childView.findViewById(R.id.acp_timeline_item_timepick);
                            String dataTime = dataTimeTv.getText().toString();
                            int time = timeToMinutes(dataTime);
                            object.put("time", time);
                            object.put("dataTime", dataTime);
                            EditText timeContent = childView.findViewById(R.id.acp_timeline_item_edittext);
                            object.put("content", timeContent.getText().toString().trim());
                            object.put("path", "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                            timeLineData.put(object);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(logTag, "pickTimeLineData: timeLineData 有本地图片时间线数据" + timeLineData.toString());
                    submitMtAcp(timeLineData);
                    // Clearing after submit lets a later publish start a fresh count.
                    pictureBeans.clear();
                    pictureUrls.clear();
                }
            }

            @Override
            public void onError() {
                // A failed upload clears the collected results and shows a toast on the UI thread;
                // nothing is submitted until publish is pressed again.
                pictureBeans.clear();
                pictureUrls.clear();
                Log.d(logTag, "onError: acpPictureUpload");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 把时间转化为minute
     */
    private int timeToMinutes(String timeStr) {
        // Expects "HH:mm": the two hour digits times 60 plus the digits after the colon, so
        // "01:30" gives 90 and "00:45" gives 45. pickTime and addTimelineItem write times in this
        // format.
        String minuteStr = timeStr.substring(0, 2);
        int minute1 = Integer.parseInt(minuteStr);
        String subminuteStr = timeStr.substring(3);
        int minute2 = Integer.parseInt(subminuteStr);
        Log.d(logTag, "changeTimeData: String :" + minuteStr + "：" + subminuteStr);
        Log.d(logTag, "changeTimeData: int :" + minute1 + "---" + minute2);
        int time = minute1 * 60 + minute2;
        Log.d(logTag, "changeTimeData: time" + time);
        return time;
    }


    /**
     * Checks fields in screen order and stops at the first problem with a toast naming it,
     * returning false. Required are title, ingredients, weight, temperature and time for each
     * visible step, the ready text when its box is checked, and for every timeline row a time plus
     * text or an image. Only emptiness is checked; ranges come from the watchers set up in
     * initViews.
     */
    private boolean validateInput() {
        if (addMtacpTitle.getText().toString().isEmpty()) {
            ToastUtil.make(mContext, "请输入烹饪程序标题", Toast.LENGTH_LONG).show();
            return false;
        }

        if (addMtacpMaterial.getText().toString().isEmpty()) {
            ToastUtil.make(mContext, "请输入食材", Toast.LENGTH_LONG).show();
            return false;
        }

        if (addMtacpWeight.getText().toString().isEmpty()) {
            ToastUtil.make(mContext, "请输入重量", Toast.LENGTH_LONG).show();
            return false;
        }
        if (addMtacpTemperature.getText().toString().isEmpty()) {
            ToastUtil.make(mContext, "请输入第一段工作温度", Toast.LENGTH_LONG).show();
            return false;
        }
        if (addMtacpTime.getText().toString().isEmpty()) {
            ToastUtil.make(mContext, "请输入第一段工作时间", Toast.LENGTH_LONG).show();
            return false;
        }
        if (addMtacpStep2Layout.getVisibility() == View.VISIBLE) {
            if (addMtacpTemperature1.getText().toString().isEmpty()) {
                ToastUtil.make(mContext, "请输入第二段工作温度", Toast.LENGTH_LONG).show();
                return false;
            }
            if (addMtacpTime1.getText().toString().isEmpty()) {
                ToastUtil.make(mContext, "请输入第二段工作时间", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (addMtacpStep3Layout.getVisibility() == View.VISIBLE) {
            if (addMtacpTemperature2.getText().toString().isEmpty()) {
                ToastUtil.make(mContext, "请输入第三段工作温度", Toast.LENGTH_LONG).show();
                return false;
            }
            if (addMtacpTime2.getText().toString().isEmpty()) {
                ToastUtil.make(mContext, "请输入第三段工作时间", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (checkBoxReady.isChecked()) {
            if (addMtacpReadyEdittext.getText().toString().isEmpty()) {
                ToastUtil.make(mContext, "请输入准备内容", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (checkBoxPreheat.isChecked()) {
            addMtacpPreheatEdittext.getText().toString().isEmpty();
        }
        for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
            View childView = mtacpTimelineParentlayout.getChildAt(i);
            TextView timelineTime = childView.findViewById(R.id.acp_timeline_item_timepick);
            String s = timelineTime.getText().toString();
            if (s.isEmpty()) {
                ToastUtil.make(mContext, "请选择时间线时间", Toast.LENGTH_LONG).show();
                return false;
            }
            EditText timelineHint = childView.findViewById(R.id.acp_timeline_item_edittext);
            String trim = timelineHint.getText().toString().trim();
            // A row fails only when both are missing: the placeholder "path" means no image and
            // the trimmed text is empty.
            if ("path".equals(timelinePaths.get(i)) && trim.isEmpty()) {
                ToastUtil.make(mContext, "时间线说明和图片必填一项", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    private void createMtAcp2(String token,
                              String name,
                              String material,
                              String weight,
                              String deviceName,
                              String deviceType,
                              String model,
                              String commandArray,
                              String timelineArray,
                              String tips) {
        // Sends the assembled form; the log masks the token. On code 0 a toast is shown and the
        // activity finishes on the UI thread; a non-zero code or unparseable body is only logged
        // and the form stays open; a request error shows a retry toast.
        Log.d(logTag, "createMtAcp() called with: token = [***], title = [" + name + "], materials = [" + material + "], weight = [" + weight + "], deviceName = [" + deviceName + "], deviceType = [" + deviceType + "], command = [" + commandArray + "], tips = [" + timelineArray + "], note = [" + tips + "]");
        KitchenApi.createMtAcp(token, name, material, weight, deviceName, deviceType, model, commandArray, timelineArray, tips, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Logger.json(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //创建成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.make(mContext, "发布成功", Toast.LENGTH_LONG).show();
                                try {
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "发送失败检查数据后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Set once registerReceiver succeeds in onCreate, so onDestroy unregisters only a receiver
     * that was registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Filled by initBluetooth; stays null when the system offers no Bluetooth service.
     */
    private BluetoothManager bluetoothManager = null;

    /**
     * Stays null without a Bluetooth manager; isBluetoothEnabled and the scan methods check for
     * that.
     */
    private BluetoothAdapter bluetoothAdapter = null;


    /**
     * Leaves at once when title, ingredients and weight are all empty; otherwise asks for
     * confirmation. Steps and timeline rows are not considered.
     */
    private void back() {
        closeInputMethod();
        if (TextUtils.isEmpty(addMtacpTitle.getText()) && TextUtils.isEmpty(addMtacpMaterial.getText()) && TextUtils.isEmpty(addMtacpWeight.getText())) {
            finish();
        } else {
            createChickDialog();

        }
    }

    //退出确认对话框
    public void createChickDialog() {

        // Confirm finishes the activity and cancel only closes the dialog; outside touches don't
        // close it, and its width is 4/5 of the screen, 864 px on a 1080 px screen.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);
        dialog.setView(inflate);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        Button confirm = inflate.findViewById(R.id.btn_dialogcheck_confirm);
        Button cancel = inflate.findViewById(R.id.btn_dialogcheck_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Reports a failed scale connection by showing the timeout dialog; any exception while
     * building it is caught and printed.
     */
    public void connectFail() {
        try {
            showTimeoutDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes references to local adapters, but doesn't enable the Bluetooth.
     */
    protected void initBluetooth() {
        // Only looks up the adapter; Bluetooth is neither enabled nor checked here.
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * 检查是否有这个BLE特性
     *
     * @return 如果有这个特性返回true
     */
    protected boolean hasBleFeature() {
        // Checks the device's BLE feature flag only, not whether Bluetooth is switched on.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 检查蓝牙开关状态
     *
     * @return 蓝牙开关打开返回true,否则返回false
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    protected boolean isBluetoothEnabled() {
        // False when no adapter was found as well as when Bluetooth is off; startBleScan then asks
        // the system to enable it.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 检查该service是否绑定
     *
     * @return 如果该服务绑定了则返回true
     */
    protected boolean isBinderBound() {
        // True from onServiceConnected until a service disconnect, onStateChanged(0) or onDestroy
        // clears localBinder.
        return localBinder != null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bluetooth references come first so later scan calls have the adapter. Binding with flags
        // 0 attaches to PabulumService only if it is already running and does not create it;
        // connectDevice starts the service later.
        super.onCreate(savedInstanceState);
        initBluetooth();
        try {
            registerReceiver(bleReceiver, buildBroadcastFilter());
            receiverRegistered = true;
            final Intent service = new Intent(this, PabulumService.class);
            bindService(service, serviceConnection, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down shared state: the static upload lists, the BTActivity instance, both static
        // read flags and the static self-reference, then the receiver and the service binding.
        // Each static access is wrapped so a missing instance does not stop the rest, and the
        // IllegalArgumentException unbindService throws when not bound is ignored.
        Log.d(logTag, "AddMtAcpDestroy:----------- ");
        pictureBeans.clear();
        pictureUrls.clear();
        try {
            BTActivity.sBtActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        sAddMTAcpActivity = null;
        try {
            if (receiverRegistered) {
                unregisterReceiver(bleReceiver);
                receiverRegistered = false;
            }
            unbindService(serviceConnection);
            localBinder = null;
        } catch (final IllegalArgumentException e) {
            // do nothing
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back goes through back() for the unsaved-input check; super is not called for this key,
        // so the framework's default back handling is not reached from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Treats null and an empty list alike, since a scan record may list no service UUIDs.
     */
    private boolean isUuidListEmpty(List<ParcelUuid> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Lists every action bleReceiver handles plus the system adapter-state change; an action
     * missing here is never delivered to the receiver even if it has a branch.
     */
    private static IntentFilter buildBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_ERROR");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_INDICATION_SUCCESS");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_READ_RSSI");
        intentFilter.addAction("zalvotia.net.cn.FOOD_DATA");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_UNIT");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_UNITS");
        intentFilter.addAction("zalvotia.net.cn.BLE_VERSION");
        intentFilter.addAction("zalvotia.net.cn.BLE_DID");
        intentFilter.addAction("zalvotia.net.cn.TIMING");
        intentFilter.addAction("zalvotia.net.cn.SYN_TIME");
        intentFilter.addAction("zalvotia.net.cn.TIMING_COUNTDOWN");
        intentFilter.addAction("zalvotia.net.cn.SYN_TIME");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_ERRS");
        intentFilter.addAction("zalvotia.net.cn.STOP_ALARM");
        intentFilter.addAction("zalvotia.net.cn.PENETRATE_DATA");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS");
        return intentFilter;
    }


    /**
     * 开始扫描蓝牙设备
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})
    protected void startBleScan() {
        // With Bluetooth off or unavailable, only the enable request is made and no scan starts; a
        // scan already running is not restarted.
        if (isBluetoothEnabled()) {
            if (!scanning && bluetoothAdapter != null) {
                bluetoothAdapter.startLeScan(leScanCallback);
                scanning = true;
                onStartScan2();
            }
        } else {
            requestEnableBluetooth();
        }
    }

    /**
     * Called right after a scan starts; only logs.
     */
    protected void onStartScan2() {
        Log.d(logTag, "onStartScan() called");
    }

    /**
     * 请求系统打开蓝牙
     */
    protected void requestEnableBluetooth() {
        // Shows the system prompt to turn Bluetooth on, using requestEnableBt as request code.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestEnableBt);
    }

    /**
     * 停止扫描蓝牙设备
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void stopBleScan() {
        // A no-op when no scan is running; the flag is cleared even if the adapter is null.
        if (scanning) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            scanning = false;
        }
    }

    /**
     * 开始蓝牙扫描时， 回调设备
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int scanRssi, byte[] scanRecordValue) {
            // Accepts a device only when its advertisement lists the given service UUID and its
            // manufacturer data starts with 0xAC followed by type 0x04 or 0x05; that type is
            // handed to PabulumProtocol before connecting.
            if (bluetoothDevice != null) {
                cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord bleScanRecord = cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord.parseFromBytes(scanRecordValue);
                List<ParcelUuid> uuids = bleScanRecord.getServiceUuids();
                if ((!isUuidListEmpty(uuids) && uuids.contains(ParcelUuid.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")))) {
                    byte[] manufacturerData = bleScanRecord.getManufacturerData();
                    cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "厂商信息:" + cn.net.zalvotia.pabulumlibrary.codec.ByteConverter.bytesToDebugString(manufacturerData));
                    // The length check makes sure both bytes read below exist.
                    if (manufacturerData != null && manufacturerData.length >= 2) {
                        if (manufacturerData[0] == (byte) 0xAC) {
                            byte deviceType = manufacturerData[1];
                            cn.net.zalvotia.pabulumlibrary.codec.BleLogger.info("BleProfileServiceReadyActivity", "设备类型:" + deviceType);
                            //只处理秤类型的设备，把 type 设置给协议解析
                            if (deviceType == 0x04 || deviceType == 0x05) {
                                cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol.getInstance().setDeviceType(deviceType);
                                onLeScanCallback(bluetoothDevice, scanRssi);
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Each accepted advertisement starts its own thread that waits 5 s, then stops the scan and
     * connects to the device; an interrupt during the wait skips both.
     */
    protected void onLeScanCallback(final BluetoothDevice bluetoothDevice, int scanRssi) {
        Log.d(logTag, "onLeScanCallback() called with: bluetoothDevice = [" + bluetoothDevice + "], var2 = [" + scanRssi + "]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    stopBleScan();
                    connectDevice(bluetoothDevice);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 连接设备
     * 启动Service连接设备
     *
     * @param bluetoothDevice 蓝牙设备
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // Stops scanning, then starts PabulumService with the device address as an extra and binds
        // to it; the binder arrives in serviceConnection.
        stopBleScan();
        final Intent service = new Intent(this, PabulumService.class);
        service.putExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS", bluetoothDevice.getAddress());
        startService(service);
        bindService(service, serviceConnection, 0);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void onBluetoothTurningOff() {
        // While scanning only the scan is stopped; otherwise an existing binder is told to
        // disconnect.
        cn.net.zalvotia.pabulumlibrary.codec.BleLogger.warn("BleProfileServiceReadyActivity", "蓝牙关闭中");
        //关闭蓝牙或蓝牙连接丢失,如果正在扫描则关闭蓝牙扫描
        if (scanning) {
            stopBleScan();
        } else {
            if (localBinder != null) {
                localBinder.disconnect();
            }
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        //蓝牙连接
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // Stores the binder and runs the onServiceBound hook; when the binder already reports
            // a connection, onStateChanged(1) is called at once.
            final BleProfileService.LocalBinder binder = (BleProfileService.LocalBinder) service;
            setLocalBinder(binder);
            onServiceBound(binder);
            if (binder.isConnected()) {
                onStateChanged(1);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // The system calls this when the service's process stops unexpectedly, not on
            // unbindService; clearing the binder marks it unbound.
            setLocalBinder(null);
        }
    };

    /**
     * Hook run after each bind; empty here.
     */
    protected void onServiceBound(BleProfileService.LocalBinder localBinder) {
    }

    /**
     * 广播接受者
     */
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        //连接状态
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps each action to its hook, reading extras with the defaults shown. Only
            // onStateChanged, onGetFoodData and onBluetoothTurningOff act in this class; the other
            // hooks are empty.
            final String action = intent.getAction();
            if ("zalvotia.net.cn.BROADCAST_CONNECTION_STATE".equals(action)) {
                final int state = intent.getIntExtra("zalvotia.net.cn.EXTRA_CONNECTION_STATE", 0);
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                onStateChanged(state);
            } else if ("zalvotia.net.cn.BROADCAST_ERROR".equals(action)) {
                String errorMessage = intent.getStringExtra("zalvotia.net.cn.EXTRA_ERROR_MESSAGE");
                int errorCode = intent.getIntExtra("zalvotia.net.cn.EXTRA_ERROR_CODE", 0);
                onBleError(errorMessage, errorCode);
            } else if ("zalvotia.net.cn.BROADCAST_READ_RSSI".equals(action)) {
                final int rssi = intent.getIntExtra("zalvotia.net.cn.EXTRA_RSSI", 0);
                onReadRssi(rssi);
                //称重记录数据
            } else if (action.equals("zalvotia.net.cn.FOOD_DATA")) {
                cn.net.zalvotia.pabulumlibrary.entity.FoodData foodData = (cn.net.zalvotia.pabulumlibrary.entity.FoodData) intent.getSerializableExtra("zalvotia.net.cn.EXTRA_FOOD_DATA");
                onGetFoodData(foodData);
                //设置单位
            } else if (action.equals("zalvotia.net.cn.DEVICE_UNIT")) {
                byte mUnit = intent.getByteExtra("zalvotia.net.cn.EXTRA_DEVICE_UNIT", (byte) 0);
                onGetUnit(mUnit);//设置单位
            } else if (action.equals("zalvotia.net.cn.BLE_VERSION")) {
                String version = intent.getStringExtra("zalvotia.net.cn.EXTRA_BLE_VERSION");
                onGetBleVersion(version);
            } else if (action.equals("zalvotia.net.cn.BLE_DID")) {
                int did = intent.getIntExtra("zalvotia.net.cn.BLE_DID", 0);
                onGetDid(did);
            } else if (action.equals("zalvotia.net.cn.TIMING")) {
                int timing = intent.getIntExtra("zalvotia.net.cn.TIMING", 0);
                onTiming(timing);
            } else if (action.equals("zalvotia.net.cn.SYN_TIME")) {
                int time = intent.getIntExtra("zalvotia.net.cn.SYN_TIME", 0);
                byte cmdType = intent.getByteExtra("zalvotia.net.cn.SYN_TIME_CMD_TYPE", (byte) 33);
                onSynTime(cmdType, time);
            } else if (action.equals("zalvotia.net.cn.TIMING_COUNTDOWN")) {
                int countDown = intent.getIntExtra("zalvotia.net.cn.TIMING_COUNTDOWN", 0);
                onTimingCountdown(countDown);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The -1 default means an intent without the extra matches no case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        onBluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBluetoothTurningOn();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothTurningOff();
                        break;
                }
            } else if ("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS".equals(action)) {

                byte[] writeValue = intent.getByteArrayExtra("zalvotia.net.cn.EXTRA_WRITE_VALUE");
                onWriteSuccess(writeValue);
            } else if ("zalvotia.net.cn.DEVICE_UNITS".equals(action)) {
                int[] mUnits = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_UNITS");
                onGetUnits(mUnits);

            } else if ("zalvotia.net.cn.DEVICE_ERRS".equals(action)) {
                int[] errs = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_ERRS");
                onGetDeviceErrors(errs);
            } else if ("zalvotia.net.cn.STOP_ALARM".equals(action)) {
                onStopAlarm();
            } else if ("zalvotia.net.cn.PENETRATE_DATA".equals(action)) {
                byte[] data = intent.getByteArrayExtra("zalvotia.net.cn.PENETRATE_DATA");
                onPenetrateData(data);
            }
        }
    };


    protected void onStateChanged(int state) {
        Log.d(logTag, "onStateChanged() called with: state = [" + state + "]");
        // State 0 unbinds the service and clears the binder, then falls through into case 1. State
        // 4 stops any running scan, 3 only logs, and other values are ignored.
        switch (state) {
            case 0:
                //断开连接
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                try {
                    // unbindService throws IllegalArgumentException when not bound, for example on
                    // a second disconnect; that is ignored.
                    unbindService(serviceConnection);
                    localBinder = null;
                } catch (final IllegalArgumentException e) {
                    // 服务未绑定
                }
                // 断开后同样输出下面的日志
            case 1:
                Log.d(logTag, "onStateChanged: STATE_CONNECTED");
                break;
            case 4:
                Log.d(logTag, "onStateChanged: STATE_INDICATION_SUCCESS");
                stopBleScan();
                break;
            case 3:
                Log.d(logTag, "onStateChanged: STATE_DISCONNECTING ");
                break;
            default:
                break;
        }
    }

    protected void onWriteSuccess(byte[] writeValue) {

    }

    protected void onReadRssi(int rssi) {

    }

    protected void onBleError(String errorMessage, int errorCode) {

    }


    protected void onGetFoodData(cn.net.zalvotia.pabulumlibrary.entity.FoodData foodData) {
        // The first reading after connecting dismisses the connecting dialog; dismiss does not
        // fire its cancel listener, and the timer's onFinish later finds it not showing. While
        // needInputBtData is set, readings are grouped in threes: 250.4, 250.4, 250.4 fills the
        // weight with 250, while 250.4, 251.0, 250.4 is discarded. Either way the list is cleared
        // for the next three.
        Log.d(logTag, "getFoodData() called with: var1 = [" + foodData.getWeight() + "]");
        if (null != connectingDialog && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
            ToastUtil.fromText("连接成功").show();
        }
        if (needInputBtData) {
            //三组数据一致 bt数据才可用
            weightSamples.add(String.valueOf(foodData.getWeight()));
            if (weightSamples.size() == 3) {
                if (allSameValue(weightSamples)) {
                    Log.d(logTag, "稳定蓝牙上报----: " + weightSamples.get(0));
                    getWeightFromBt(weightSamples.get(0));
                }
                weightSamples.clear();
            }
        }
    }

    /**
     * Compares every sample's text with the first; an empty list counts as all equal. The
     * comparison is by string, so "250.0" and "250" differ.
     */
    private boolean allSameValue(ArrayList<String> weightSamples) {
        for (int i = 0; i < weightSamples.size(); i++) {
            if (!weightSamples.get(0).equals(weightSamples.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the weight field back into manual entry: stops scanning, stops collecting samples and
     * resets icon, tag, colour and editability.
     */
    private void funEnableBtLinkButton() {
        stopBleScan();
        needInputBtData = false;
        Log.d(logTag, "needInputBTData:false ");
        addMtacpBtdevice.setImageResource(R.drawable.bt_unlink);
        addMtacpBtdevice.setTag("unlink");
        addMtacpWeight.setTextColor(getResources().getColor(R.color.black));
        addMtacpWeight.setFocusable(true);
        addMtacpWeight.setEnabled(true);
        addMtacpWeight.setTextIsSelectable(true);
    }

    /**
     * Rounds to the nearest whole number, 250.5 becoming 251, and posts the update to the UI
     * thread. Setting the tag to "linked" makes the next icon click in checkPermissionsAndConnect
     * unlink instead of scanning.
     */
    public void getWeightFromBt(final String string) {
        Log.d(logTag, "AddMtAcpActivity-----getWeightFromBt: " + string);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addMtacpWeight.setText(Math.round(Double.parseDouble(string)) + "");
                addMtacpWeight.setTextColor(getResources().getColor(R.color.main_color));
                addMtacpWeight.setEnabled(false);
                addMtacpBtdevice.setImageResource(R.drawable.bt_linked);
                addMtacpBtdevice.setTag("linked");
            }
        });

    }


    protected void onGetDid(int did) {

    }

    protected void onGetBleVersion(String version) {

    }

    protected void onTimingCountdown(int countdown) {

    }

    protected void onSynTime(byte cmdType, int time) {

    }

    protected void onTiming(int timing) {

    }

    protected void onGetUnits(int[] mUnits) {

    }

    protected void onGetUnit(byte mUnit) {
    }

    protected void onGetDeviceErrors(int[] errs) {

    }


    protected void onStopAlarm() {

    }


    protected void onPenetrateData(byte[] data) {

    }

    protected void onBluetoothTurningOn() {

    }

    protected void onBluetoothOn() {

    }

    protected void onBluetoothOff() {

    }

    /**
     * Step 1's model code as text; written by buildCommandJson and read by submitMtAcp right
     * after.
     */
    private String modelCode = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_master_acp;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Sets up picture helpers, publishes this instance in sAddMTAcpActivity and attaches input
        // limits: weight is clamped to 1–5000 on focus loss, temperatures reject values over 260
        // while typing and under 50 on focus loss, and times reject values over 360 while typing
        // and exactly 0 on focus loss.
        imageSelector = MultiImageSelector.create();
        imageSelector.origin(null).showCamera(false).count(1);
        picasso = Picasso.with(mContext);

        sAddMTAcpActivity = this;
        addMtacpWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applied only on focus loss, so typing is not interrupted: 0 becomes 1 and 6000
                // becomes 5000. Text that is not an integer, including empty text, throws and is
                // ignored.
                if (!hasFocus) {
                    try {
                        Integer integer = Integer.parseInt(addMtacpWeight.getText().toString());
                        if (integer.intValue() < 1) {
                            addMtacpWeight.setText("1");
                            ToastUtil.fromText("重量至少为1g").show();
                        } else if (integer.intValue() > 5000) {
                            addMtacpWeight.setText("5000");
                            ToastUtil.fromText("重量最多为5000g").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addMtacpTemperature.addTextChangedListener(inputWatch(addMtacpTemperature));
        addMtacpTemperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Below 50 the field is emptied rather than clamped, so 30 becomes blank;
                    // empty text is skipped before parsing.
                    if (!TextUtils.isEmpty(addMtacpTemperature.getText().toString()) && Integer.parseInt(addMtacpTemperature.getText().toString()) < 50) {
                        addMtacpTemperature.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTemperature1.addTextChangedListener(inputWatch(addMtacpTemperature1));
        addMtacpTemperature1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(addMtacpTemperature1.getText().toString()) && Integer.parseInt(addMtacpTemperature1.getText().toString()) < 50) {
                        addMtacpTemperature1.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTemperature2.addTextChangedListener(inputWatch(addMtacpTemperature2));
        addMtacpTemperature2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(addMtacpTemperature2.getText().toString()) && Integer.parseInt(addMtacpTemperature2.getText().toString()) < 50) {
                        addMtacpTemperature2.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTime.addTextChangedListener(inputWatch2(addMtacpTime));
        addMtacpTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = addMtacpTime.getText().toString();
                    // Only exactly "0" is rejected here; values over 360 are already blocked by
                    // the watcher, and the leading-zero strip turns "00" into "0", which this then
                    // clears.
                    if ("0".equals(s)) {
                        addMtacpTime.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // addTextChangedListener adds rather than replaces, so this field runs two identical
        // watchers; setOnFocusChangeListener replaces, so one focus listener remains.
        addMtacpTime.addTextChangedListener(inputWatch2(addMtacpTime));
        addMtacpTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = addMtacpTime.getText().toString();
                    if ("0".equals(s)) {
                        addMtacpTime.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTime1.addTextChangedListener(inputWatch2(addMtacpTime1));
        addMtacpTime1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = addMtacpTime1.getText().toString();
                    if ("0".equals(s)) {
                        addMtacpTime1.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTime2.addTextChangedListener(inputWatch2(addMtacpTime2));
        addMtacpTime2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = addMtacpTime2.getText().toString();
                    if ("0".equals(s)) {
                        addMtacpTime2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


    }

    /**
     * Temperature watcher: any value over 260 shows a toast and empties the field as it is typed,
     * so typing 270 clears at the third digit; the lower limit of 50 is checked on focus loss
     * instead.
     */
    public TextWatcher inputWatch(final EditText editText) {
        return new TextWatcher() {
            private String preStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                if (!TextUtils.isEmpty(inputStr)) {
                    // Setting the text to "" here re-enters this watcher with empty text, which
                    // the isEmpty check skips.
                    int s1 = Integer.parseInt(inputStr);
                    if (s1 > 260) {
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Drops one leading zero per change, so "05" becomes "5"; the replace triggers the
                // watchers again, so "005" goes to "05" and then "5".
                if (s.toString().length() > 1 && inputStr.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
    }

    /**
     * Time watcher: works like inputWatch with an upper limit of 360 and no lower limit here, so
     * 400 clears the field.
     */
    public TextWatcher inputWatch2(final EditText editText) {
        return new TextWatcher() {
            private String preStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                if (TextUtils.isEmpty(inputStr)) {
                    return;
                }
                int s1 = Integer.parseInt(inputStr);
                if (s1 > 360) {
                    Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (s.toString().length() > 1 && inputStr.startsWith("0")) {
                    // Same leading-zero strip as in inputWatch, so a time of "030" ends up as
                    // "30".
                    s.replace(0, 1, "");
                }
            }
        };
    }
}
