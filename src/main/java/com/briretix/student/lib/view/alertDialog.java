/*
 * All texts come from resource ids resolved against the given context. Nothing is shown until the
 * caller calls show().
 */
package com.briretix.student.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and one button that closes the dialog.
 */
public class alertDialog extends AlertDialog {
    public alertDialog(Context context, int titleRes, int messageRes, int okRes) {
        super(context);
        setTitle(titleRes);
        setMessage(context.getString(messageRes));
        setButton(BUTTON_POSITIVE, context.getString(okRes), (DialogInterface.OnClickListener) null);
    }
}
