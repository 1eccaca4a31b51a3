/*
 * Button whose set method assigns the caption and centers it both horizontally and vertically.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

public class CustomButton extends Button
{
    public CustomButton(Context context) {
        super(context);
    }

    public void set(String caption)
    {
        setText(caption);
        setGravity(Gravity.CENTER);
    }
}
