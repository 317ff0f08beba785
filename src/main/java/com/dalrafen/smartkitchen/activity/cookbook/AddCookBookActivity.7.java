package com.dalrafen.smartkitchen.activity.cookbook;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;

/**
 * Screen for adding a cookbook. The dialog methods below each show a fixed list of options from a
 * layout and copy the tapped option's text into a TextView. Each call builds a new dialog and view
 * tree, and nothing is kept in fields.
 */
public class AddCookBookActivity extends BaseActivity implements TagSelectionListener {



    /**
     * Bound by ButterKnife, so it stays null until binding has run. None of the mode dialogs may
     * be opened before that, or their click handlers would fail on null. All three mode dialogs
     * write into this field, so whichever one was used last decides its text.
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;




    /**
     * Shows the mode list from dialog_mwsteamovenmode and writes the tapped entry's text into the
     * mode field. The layout must contain every id from mwsteamoven_mode_0 to mwsteamoven_mode_19.
     * findViewById returns null for a missing id, and the setOnClickListener call on it would then
     * throw.
     */
    public void createMWSteamOvenModeDialog()
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The layout is inflated without a parent, so the width and height on its root in the XML
        // are not applied. The window size set below decides the width.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);

        dialog.setView(view);
        // show() must come before the window calls below. The dialog applies its own window layout
        // when it is first shown, so a size set earlier would be overwritten.
        dialog.show();
        // Tapping outside closes the dialog the same way the cancel button does. The mode field
        // keeps its previous text.
        dialog.setCanceledOnTouchOutside(true);
        // A colour of 0 is fully transparent. Only the inflated layout's own background is drawn,
        // not the default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The width is 4/7 of the screen width and the height follows the content. The multiply
        // comes first so integer division cannot turn 4/7 into 0. For example, 1080 px gives 4320
        // / 7 = 617 px, with the remainder dropped.
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogmwsteamoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching the target field, so a cancelled choice leaves the
                // earlier value in place.
                dialog.dismiss();
            }
        });

        {
            // Each option sits in its own block so the final local can reuse the name view1 and be
            // captured by its listener. The text is read when the option is tapped, so the stored
            // value is exactly the label the layout displays, not an index or position.
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field only receives display text. Anything that later needs the chosen
                    // mode must read it back from this TextView's text.
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_8);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }
        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_9);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_10);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_11);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_12);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_13);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_14);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_15);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_16);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_17);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_18);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_19);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }



    }

    /**
     * Same pattern as the mode dialogs, except the chosen temperature goes into the caller's
     * textView rather than the mode field. This lets one dialog fill whichever field the caller
     * passes. textView must be non-null, because every listener calls setText on it. The layout
     * must contain device_mwmw_temp_0 to device_mwmw_temp_4.
     */
    public void createMwMwTempDialog(final TextView textView)
    {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);

        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Same sizing as the other dialogs: 4/7 of the screen width, set only after show().
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogdevicemwmw_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the displayed text unchanged, including any formatting in the layout
                    // string, into the caller's field.
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }






    }

    /**
     * Shows dialog_ovenmode with eight options, oven_mode_0 to oven_mode_7. It follows the same
     * rules as createMWSteamOvenModeDialog, and every one of those ids must exist in the layout.
     * The choice overwrites the shared mode field.
     */
    public void createOvenModeDialog()
    {



        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);

        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        {
            final TextView view1 = view.findViewById(R.id.oven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.oven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }
        {
            final TextView view1 = view.findViewById(R.id.oven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * Shows dialog_steamovenmode with eight options, steamoven_mode_0 to steamoven_mode_7. It
     * follows the same rules as the other mode dialogs and writes to the same mode field.
     */
    public void createSteamOvenModeDialog()
    {



        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);


        dialog.setView(view);
        // As in the other dialogs, show() has to run before the background and size calls so they
        // are not reset.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);



        Button button = view.findViewById(R.id.btn_dialogsteamoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

    }


}
