/*
 * Shows three pop-up pickers that copy the label of a tapped row into TextViews owned by the
 * caller. Each method inflates a layout into a new AlertDialog, shows it, sizes its window to four
 * sevenths of the screen width, then wires a cancel button and one listener per row. A row tap
 * writes text and dismisses the dialog, while cancel or a tap outside dismisses it without
 * writing. The device type picker also resets three mode TextViews to a default mode chosen by the
 * row. Nothing is kept between calls, and results leave only through the TextViews passed in.
 */
package com.dalrafen.smartkitchen.activity.addacp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.ScreenUtils;

/**
 * Holds no fields, and each call builds a fresh dialog, so two calls in a row open two independent
 * dialogs.
 */
public class ModeSelectDialogs {

    /***
     * 弹窗：选择设备类型
     */
    public static void showDeviceTypeDialog(Context context, TextView deviceTypeTv, TextView mode1Tv, TextView mode2Tv, TextView mode3Tv){
        // Declared final so the anonymous listeners below can capture it and dismiss it from
        // inside their click handlers.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Inflated with a null parent, so size attributes on the layout's root are not applied as
        // the dialog size; the width is set on the window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mt_devicetype,null);
        dialog.setView(view);
        // The window is sized only after show(), the order in which an AlertDialog keeps a custom
        // width rather than its own default one.
        dialog.show();
        // A tap outside closes the dialog just like the cancel button, and none of the passed
        // TextViews is changed.
        dialog.setCanceledOnTouchOutside(true);
        // The width below is computed in integer math, multiplying before dividing: a 1080 px
        // screen gives 4320 / 7 = 617 px, while dividing first would give 616 px; the height wraps
        // the content.
        Window window = dialog.getWindow();
        // A transparent background removes the default dialog panel, so only the inflated view is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗宽高
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        // Views are found on the inflated view rather than on the dialog; each id must exist in
        // this layout, or the listener call that follows would fail on null.
        Button cancelBt = view.findViewById(R.id.btn_dialogdevice_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 设备类型列表 0
        TextView deviceMode0Tv = (TextView) view.findViewById(R.id.device_mode_0);
        deviceMode0Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored device type is the row's on-screen label, so editing that label in
                // the layout changes the value the caller receives.
                deviceTypeTv.setText(deviceMode0Tv.getText().toString());
                // 根据不同的设备类型选择不同的默认烹调模式
                mode1Tv.setText("快热");
                // All three step modes get the same literal, which discards any mode chosen
                // earlier; row 0 gets one default, and rows 1 and 2 share the other.
                mode2Tv.setText("快热");
                mode3Tv.setText("快热");

                // Dismiss comes after the writes, so the caller's views are already updated when
                // the dialog closes.
                dialog.dismiss();
            }
        });
        // 设备类型列表 1
        TextView deviceMode1Tv = (TextView) view.findViewById(R.id.device_mode_1);
        deviceMode1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows 1 and 2 differ only in the device type label they copy, because their
                // default modes are identical.
                deviceTypeTv.setText(deviceMode1Tv.getText().toString());
                // 根据不同的设备类型选择不同的默认烹调模式
                mode1Tv.setText("普通蒸");
                mode2Tv.setText("普通蒸");
                mode3Tv.setText("普通蒸");

                dialog.dismiss();
            }
        });
        // 设备类型列表 2
        TextView deviceMode2Tv = (TextView) view.findViewById(R.id.device_mode_2);
        deviceMode2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceTypeTv.setText(deviceMode2Tv.getText().toString());
                // 根据不同的设备类型选择不同的默认烹调模式
                mode1Tv.setText("普通蒸");
                mode2Tv.setText("普通蒸");
                mode3Tv.setText("普通蒸");

                dialog.dismiss();
            }
        });
    }

    /***
     * 弹窗：选择普通烤箱烹调模式
     */
    public static void showOvenModeDialog(Context context, TextView modeTv){
        // Uses the same build, show and size order as the device type picker, but with the oven
        // layout, and only modeTv is written.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ovenmode,null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗宽高
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        // Cancel only dismisses, so modeTv keeps whatever it showed before.
        Button cancelBt = view.findViewById(R.id.btn_dialogoven_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 0
        TextView ovenMode0Tv = (TextView) view.findViewById(R.id.oven_mode_0);
        // Each of the eight rows, 0 to 7, copies its own label into modeTv and then dismisses; no
        // other view changes.
        ovenMode0Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode0Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 1
        TextView ovenMode1Tv = (TextView) view.findViewById(R.id.oven_mode_1);
        ovenMode1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode1Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 2
        TextView ovenMode2Tv = (TextView) view.findViewById(R.id.oven_mode_2);
        ovenMode2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode2Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 3
        TextView ovenMode3Tv = (TextView) view.findViewById(R.id.oven_mode_3);
        ovenMode3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode3Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 4
        TextView ovenMode4Tv = (TextView) view.findViewById(R.id.oven_mode_4);
        ovenMode4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode4Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 5
        TextView ovenMode5Tv = (TextView) view.findViewById(R.id.oven_mode_5);
        ovenMode5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode5Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 6
        TextView ovenMode6Tv = (TextView) view.findViewById(R.id.oven_mode_6);
        ovenMode6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(ovenMode6Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 烤箱模式列表 7
        TextView ovenMode7Tv = (TextView) view.findViewById(R.id.oven_mode_7);
        ovenMode7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the last row wired here; a row added to the layout needs another
                // listener like these, or tapping it does nothing.
                modeTv.setText(ovenMode7Tv.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /***
     * 弹窗：选择蒸烤箱的烹调模式
     */
    public static void showSteamOvenModeDialog(Context context, TextView modeTv){
        // Mirrors the oven picker with the steam oven layout and its own ids; which labels can be
        // written depends only on that layout.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_steamovenmode,null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗宽高
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        // Cancel leaves modeTv unchanged.
        Button cancelBt = view.findViewById(R.id.btn_dialogsteamoven_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 蒸烤箱模式列表 0
        TextView steamOvenMode0Tv = (TextView) view.findViewById(R.id.steamoven_mode_0);
        steamOvenMode0Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row text is read when tapped and written as is, with no mapping to any mode
                // code.
                modeTv.setText(steamOvenMode0Tv.getText().toString());
                dialog.dismiss();
            }
        });

        // 蒸烤箱模式列表 1
        TextView steamOvenMode1Tv = (TextView) view.findViewById(R.id.steamoven_mode_1);
        steamOvenMode1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode1Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 2
        TextView steamOvenMode2Tv = (TextView) view.findViewById(R.id.steamoven_mode_2);
        steamOvenMode2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode2Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 3
        TextView steamOvenMode3Tv = (TextView) view.findViewById(R.id.steamoven_mode_3);
        steamOvenMode3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode3Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 4
        TextView steamOvenMode4Tv = (TextView) view.findViewById(R.id.steamoven_mode_4);
        steamOvenMode4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode4Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 5
        TextView steamOvenMode5Tv = (TextView) view.findViewById(R.id.steamoven_mode_5);
        steamOvenMode5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode5Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 6
        TextView steamOvenMode6Tv = (TextView) view.findViewById(R.id.steamoven_mode_6);
        steamOvenMode6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeTv.setText(steamOvenMode6Tv.getText().toString());
                dialog.dismiss();
            }
        });
        // 蒸烤箱模式列表 7
        TextView steamOvenMode7Tv = (TextView) view.findViewById(R.id.steamoven_mode_7);
        steamOvenMode7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the last of the eight rows wired here.
                modeTv.setText(steamOvenMode7Tv.getText().toString());
                dialog.dismiss();
            }
        });
    }
}
