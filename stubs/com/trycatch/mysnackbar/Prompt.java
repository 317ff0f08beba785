package com.trycatch.mysnackbar;

import android.graphics.Color;

/** Stand-in for MySnackbar's Prompt (not served by Maven): the kind of a message and its colour. */
public enum Prompt {
    SUCCESS(Color.rgb(0x4C, 0xAF, 0x50)),
    ERROR(Color.rgb(0xF4, 0x43, 0x36));

    final int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
