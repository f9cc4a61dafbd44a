/*
 * Shows a two-button alert dialog on the UI thread and routes the button presses to a
 * ConfirmListener; hiding dismisses the last dialog built.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialog {

    private String title;
    private String message;

    private String positiveText;
    private String negativeText;

    private AlertDialog dialog;

    /**
     * May be set before or after showing, because it is read only when a button is pressed.
     */
    private ConfirmListener callback;

    public ConfirmDialog(String titleText, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setListener(ConfirmListener listener) {
        this.callback = listener;
    }

    public void setShowing(boolean sw) {
        if (sw) {
            // Labels default to the translations of "ok" and "cancel" on the first show and are
            // kept for later shows.
            if (positiveText == null) positiveText = GameRegistry.getOverlay().translate("ok");
            if (negativeText == null)
                negativeText = GameRegistry.getOverlay().translate("cancel");
            // A new dialog is built on every show. The field is assigned only when the posted
            // runnable runs, so setShowing(false) called before then dismisses the previous dialog
            // or nothing.
            GameRegistry.getGame().getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dialog = new AlertDialog
                            .Builder(GameRegistry.getGame().getActivity())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // With no listener set, a press only closes the dialog.
                                    if (callback != null) {
                                        callback.onPositive();
                                    }
                                }
                            }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (callback != null) {
                                        callback.onNegative();
                                    }
                                }
                            }).show();
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
