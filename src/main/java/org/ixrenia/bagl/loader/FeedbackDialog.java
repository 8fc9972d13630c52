/*
 * Fills the PromptDialog builder with a message and two buttons that share one click listener.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether the user enjoys the app and reports the choice to the listener.
 */
public class FeedbackDialog extends PromptDialog {

    public enum Choice {
        GOOD,
        BAD
    }

    public interface Listener {
        public void onDialogResult(PromptDialog dialog, Choice choice);
    }

    public FeedbackDialog(Context context, final Listener listener) {
        super(context);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button maps to GOOD; any other button index, including the
                // negative one, gives BAD.
                Choice choice = which == DialogInterface.BUTTON_POSITIVE ? Choice.GOOD : Choice.BAD;
                // The listener receives this dialog rather than the DialogInterface, so it can
                // call dismiss on the PromptDialog.
                listener.onDialogResult(FeedbackDialog.this, choice);
            }
        };
        builder.setMessage(R.string.feedback_message)
                .setPositiveButton(R.string.feedback_good, onClick)
                .setNegativeButton(R.string.feedback_bad, onClick);
    }
}
