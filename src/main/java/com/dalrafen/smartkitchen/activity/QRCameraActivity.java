package com.dalrafen.smartkitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.QrErrorMessages;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scan screen. A picture (from the gallery) is decoded for a QR code: a device's bind link
 * binds the device, a shared cookbook or program opens. It also leads to the other ways of adding
 * a device; the device tab picks the page by the result code.
 */
public class QRCameraActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QRCameraActivity";
    /** Result codes the device tab reads: add by Wi-Fi, add by device number, a device was bound. */
    public static final int RESULT_ADD_BY_WIFI = 0x205, RESULT_ADD_BY_NUMBER = 0x178, RESULT_BOUND = 0xC4;
    private static final int REQUEST_PICK_PICTURE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_camera;
    }

    @Override
    protected void initListener() {
        int[] buttons = {R.id.iv_qr_back, R.id.tv_qr_album, R.id.tv_qr_wifi_add, R.id.tv_qr_device_no, R.id.tv_qr_input_barcode};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_back:
                finish();
                break;
            case R.id.tv_qr_album:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_PICTURE);
                break;
            case R.id.tv_qr_wifi_add:
                setResult(RESULT_ADD_BY_WIFI);
                finish();
                break;
            case R.id.tv_qr_device_no:
                setResult(RESULT_ADD_BY_NUMBER);
                finish();
                break;
            case R.id.tv_qr_input_barcode:
                FullActivity.openActivity(this, FullActivity.TYPE_INPUT_BARCODE);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String code = decode(data.getData());
            if (TextUtils.isEmpty(code)) {
                ToastUtil.makeText(R.string.unknown_code).show();
            } else {
                handleCode(code);
            }
        }
    }

    /** The text of the first QR (or Data Matrix) code in the picture, or null. */
    private String decode(Uri picture) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "decode: " + e.getMessage());
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        HmsScan[] scans = ScanUtil.decodeWithBitmap(this, bitmap,
                new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
                        .setPhotoMode(true)
                        .create());
        if (scans != null && scans.length > 0 && scans[0] != null && !TextUtils.isEmpty(scans[0].getOriginalValue())) {
            return scans[0].showResult;
        }
        return null;
    }

    private void handleCode(String code) {
        if (!code.startsWith("http")) {
            ToastUtil.makeText(getString(R.string.unknown_code) + ": " + code).show();
            return;
        }
        // Only a link on the app's own host binds a device or gets the user's token; a link of
        // another site is opened as it is.
        boolean ownHost = MainActivity.isOwnShareUrl(code);
        if (ownHost && (code.contains("api/qr") || code.contains("user/bind/device"))) {
            bindDevice(code);
            return;
        }
        // A shared link carries "tmp_user" where the viewer's token goes.
        String token = (String) SpUtils.get(this, "device_token", "");
        String url = code.replace("action=share", "");
        if (ownHost) {
            url = url.replace("tmp_user", token);
        }
        Intent intent;
        if (url.contains("cookbook_id")) {
            intent = new Intent(this, FullWebActivity.class).putExtra("flag", 7);
        } else {
            intent = new Intent(this, DeviceControlActivity.class);
        }
        startActivity(intent.putExtra("url", url));
        finish();
    }

    /** Opens a device's bind link with the user's token; the reply's code tells the outcome. */
    private void bindDevice(String bindUrl) {
        String token = (String) SpUtils.get(this, "device_token", "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.makeText(R.string.tips_login_first).show();
            return;
        }
        String url = bindUrl + (bindUrl.contains("?") ? "&" : "?") + "token=" + token;
        KitchenApi.fetchUrl(url, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                int code;
                try {
                    code = new JSONObject(data).getInt("code");
                } catch (JSONException | NullPointerException e) {
                    code = -1;
                }
                if (code == 0) {
                    ToastUtil.makeText(R.string.bind_success).show();
                    setResult(RESULT_BOUND);
                    finish();
                } else {
                    ToastUtil.makeText(QrErrorMessages.getErrorMessage(code)).show();
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeText(R.string.bind_failed).show();
            }
        });
    }
}
