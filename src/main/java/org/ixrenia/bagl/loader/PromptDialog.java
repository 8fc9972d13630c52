/*
 * Subclasses configure the shared builder in their constructors, before show creates and displays
 * the dialog.
 */
package org.ixrenia.bagl.loader;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog that subclasses fill in through the builder.
 */
public class PromptDialog {
    protected final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public PromptDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        // Calling dismiss before show does nothing, since no dialog exists yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
