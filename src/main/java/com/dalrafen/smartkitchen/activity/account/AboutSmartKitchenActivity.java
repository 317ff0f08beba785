/*
 * The about screen binds its views, shows the installed version name, and sends each tap through
 * onViewClicked. Back closes the screen. Every fifth logo tap reveals the stored device token,
 * queues a cover-picture cache clear and opens the drafts screen. The three text links open pages
 * in FunctionActivity, but only when the network is available. Tapping the version label sends a
 * PhoneSocketPacket through connectionManager, and that field is assigned only by
 * socketConnectWithState.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookBookDraftActivity;
import com.dalrafen.smartkitchen.activity.work.ClearCoverPictureWorkKt;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.socket.PhoneSocketPacket;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.nio.ByteOrder;

public class AboutSmartKitchenActivity extends BaseActivity {
    /**
     * Exactly 23 characters, which is the tag length that Log.isLoggable accepts on releases
     * before API 26.
     */
    private static final String logTag = "AboutSmartKitchenActivi";
    @BindView(R.id.about_us_back)
    ImageView aboutUsBack;
    @BindView(R.id.about_us_logo)
    ImageView aboutUsLogo;
    @BindView(R.id.about_us_userprotocol)
    TextView aboutUsUserprotocol;
    @BindView(R.id.about_us_privacy)
    TextView aboutUsPrivacy;
    @BindView(R.id.about_us_aboutus)
    TextView aboutUsAboutus;
    @BindView(R.id.about_us_showtoken)
    TextView aboutUsShowToken;
    @BindView(R.id.about_us_version1)
    TextView version;

    /**
     * Filled with deviceToken and made visible on the fifth logo tap.
     */
    @BindView(R.id.about_us_userToken)
    EditText aboutUsUserToken;

    TextView titleLabel;
    /**
     * Counts logo taps. It goes back to 0 each time it reaches 5, so taps 5, 10, 15 and so on
     * trigger the reveal.
     */
    int clickCount = 0;
    /**
     * Set in initData from shared preferences, with "visitor_user" when nothing is stored.
     */
    String deviceToken = "";

    /**
     * Starts FunctionActivity with the url and flag 4 as extras. When offline it calls
     * BaseActivity's checkNet instead and starts nothing.
     */
    private void openUrl(String url) {
        if (NetworkUtils.isNetworkAvailable(AboutSmartKitchenActivity.this)) {
            Intent intent1 = new Intent(AboutSmartKitchenActivity.this,
                    FunctionActivity.class);
            intent1.putExtra("url", url);
            intent1.putExtra("flag", 4);
            startActivity(intent1);
        } else {
            checkNet();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_smart_kitchen;
    }

    @Override
    protected View getTitleBarView() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Must run before version is touched below, because every @BindView field stays null until
        // binding.
        ButterKnife.bind(this);
        deviceToken = (String) SpUtils.get(this, "device_token", "visitor_user");
        try {
            // Reads versionName from this app's own package info. If NameNotFoundException is
            // thrown, the label shows "1.0" instead.
            String versionName = this.getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0).versionName;
            version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version.setText("1.0");
        }
        // The send goes through connectionManager, which holds a connection only after
        // socketConnectWithState has run; any exception from the send is caught and printed.
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    connectionManager.send(new PhoneSocketPacket("10000000001"));
                    Log.d(logTag, "send: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One handler for five views, chosen by view id.
     */
    @OnClick({R.id.about_us_back, R.id.about_us_logo, R.id.about_us_userprotocol, R.id.about_us_privacy, R.id.about_us_aboutus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_us_back:
                finish();
                break;
            case R.id.about_us_logo:
                // Five taps on the logo reveal the device token and open the drafts
                clickCount++;
                // Example: taps 1 to 4 only raise the count. Tap 5 reaches 5, so the token is
                // shown, the count resets and the two follow-up actions run.
                if (clickCount >= 5) {
                    aboutUsUserToken.setVisibility(View.VISIBLE);
                    aboutUsUserToken.setText(deviceToken);
                    clickCount = 0;
                    // The cache-clear work is queued before the drafts screen starts.
                    ClearCoverPictureWorkKt.enqueueClearCoverPictureCache(this);
                    CookBookDraftActivity.start(this);
                }
                break;
            case R.id.about_us_userprotocol:
                openUrl("http://vendor.example/static/privacy/protocol_zncf.html");
                break;
            case R.id.about_us_privacy:
                openUrl("http://vendor.example/static/privacy/privacy_zncf.html");
                break;
            case R.id.about_us_aboutus:
                // The AppConfig flag decides which of the two about pages is opened.
                openUrl(AppConfig.getInstance().isWechatVersion() ?
                        "https://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MSG_ID&idx=1&sn=YOUR_SIGNATURE#wechat_redirect" :
                        "http://wechat.vendor.example/tmp/static/about/about.html"
                );
                break;
        }
    }

    /**
     * Connects to a fixed host on port 7025 and queues one packet with send before connect. No
     * receiver is registered, so replies and failures are not seen here; exceptions are only
     * printed.
     */
    public void socketConnect() {
        ConnectionInfo info = new ConnectionInfo("s73.vendor.example", 7025);
        try {

            OkSocket.open(info)
                    .send(new PhoneSocketPacket("10000000002"))
                    .connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by socketConnectWithState, which assigns it, and the version label's click listener,
     * which sends through it.
     */
    IConnectionManager connectionManager;

    /**
     * Opens the manager, applies options, registers the receiver, and calls connect last, so the
     * listener is in place before any connection event arrives.
     */
    public void socketConnectWithState() {
        ConnectionInfo connectionInfo = new ConnectionInfo("s50.vendor.example", 7025);
        connectionManager = OkSocket.open(connectionInfo);
        OkSocketOptions options = connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        // Re-applies a copy of the current options with nothing changed.
        connectionManager.option(builder.build());


        // Built from the same original options, so the reader protocol is added on top of the
        // defaults. Each frame is read as a 4-byte header plus a body of 1024 bytes, whatever the
        // header holds: 1028 bytes per message.
        OkSocketOptions.Builder build = new OkSocketOptions.Builder(options);
        build.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 4;
            }

            @Override
            public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
                return 1024;
            }
        });
        connectionManager.option(build.build());

        connectionManager.registerReceiver(new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                // Socket callbacks are posted to the UI thread before showing the success toast;
                // the first packet is sent only once the connection succeeds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AboutSmartKitchenActivity.this.context, "连接成功", Toast.LENGTH_SHORT).show();
                        try {
                            connectionManager.send(new PhoneSocketPacket("10000000001"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                // Responses are only logged.
                Log.d(logTag, "onSocketReadResponse: " + data.toString());
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                Log.d(logTag, "onSocketConnectionFailed: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AboutSmartKitchenActivity.this.context, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
                super.onSocketConnectionFailed(info, action, e);
            }
        });

        connectionManager.connect();
    }

}
