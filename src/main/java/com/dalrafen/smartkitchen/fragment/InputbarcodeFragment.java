/*
 * Lets the user type text and opens DeviceControlActivity on a cookbook page for it, then closes
 * the host activity. Submission comes from the confirm image or the keyboard's search action and
 * passes an empty check and a network check first. A second path looks a 13-digit barcode up on a
 * goods service and builds the same kind of page from the returned name and standard; its
 * subscription is kept so onDestroyView can cancel it.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;

public class InputbarcodeFragment extends BaseFragment {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_input_sure)
    ImageView ivInputSure;

    private Subscription subscription;

    private void submitInput() {
        closeInputMethod2();
        // Only the trimmed text is tested, so spaces alone count as empty, but the URL below
        // receives the untrimmed text.
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            ToastUtil.makeTextRes(activity, R.string.device_product_name, 1).show();
        } else {

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Snackbar.make(etInput, R.string.check_network, Snackbar.LENGTH_LONG).show();
            } else {

                // The saved device token falls back to an empty string when none is stored, and
                // standard is always left empty on this path.
                String result = String.format("https://oven.vendor.example/static/list/index.html#/sweep_cookbooks?token=%s&goods=%s&standard=%s"
                        ,SpUtils.getString(activity, "device_token", ""), etInput.getText(),"");
                Log.d("CameraActivity", "result: goods=" + etInput.getText());
                Intent intent = new Intent(activity, DeviceControlActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
                // Finishing the host activity removes this screen from the back stack once the
                // page is open.
                activity.finish();
            }
        }
    }

    /**
     * 条码判断
     *
     * @param text 待检查的文本
     * @return true代表是13位数字
     */
    private boolean isBarcode(String text) {
        // E.g. 6901234567890 passes, while 12 digits, or 13 digits followed by a letter, fail.
        Pattern pattern = Pattern.compile("\\d{13}");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();//matches() ，对整个字符串进行匹配，只有整个字符串都匹配了才返回true
    }

    private void fetchGoodsByBarcode(String barCode) {
        // The returned subscription replaces any earlier one in the field; onDestroyView
        // unsubscribes it so the callbacks do not use activity after the view is gone.
        subscription = KitchenApi.fetchUrl(String.format("https://api.vendor.example/v1/barcode/goods/details?barcode=%s", barCode), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    // An empty response ends here with no message to the user.
                    if (!TextUtils.isEmpty(result)) {
                        Log.d("CameraActivity", "parseBarCode: " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // A code of 1 counts as success; a missing data, goodsName or standard key
                        // throws a JSONException, which the catch below only logs.
                        if (jsonObject.getInt("code")==1){
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String goods = dataObject.getString("goodsName");
                            String standard = dataObject.getString("standard");
                            String url = String.format("https://oven.vendor.example/static/list/index.html#/sweep_cookbooks?token=%s&goods=%s&standard=%s"
                                    ,SpUtils.getString(activity, "device_token", ""), goods, standard);
                            Log.d("CameraActivity", "result: goods=" + goods + ", standard=" + standard);
                            Intent intent = new Intent(activity, DeviceControlActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            activity.finish();
                        }else {
                            ToastUtil.makeTextWithDuration(activity, getResources().getString(R.string.bar_code_no_goods), 1).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("CameraActivity", "parseBarCode: error: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d("CameraActivity", "parseBarCode: error ");
                ToastUtil.makeTextWithDuration(activity, getResources().getString(R.string.bind_failed), 1).show();
            }
        });
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ivInputSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; returning false for other actions leaves them
                // to the default handling.
                if (actionId == 3) {
                    submitInput();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_barcode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending barcode lookup so its callback cannot touch the finished view or
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        closeInputMethod2();
    }
}
