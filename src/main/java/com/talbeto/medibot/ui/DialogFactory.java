/*
 * Returns the built dialog without showing it, so the caller must call show. It has no cancel or
 * negative button.
 */
package com.talbeto.medibot.ui;

import android.app.AlertDialog;
import android.content.Context;

public class DialogFactory {

    /** A message dialog with an OK button that closes it. */
    public static AlertDialog create(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}
