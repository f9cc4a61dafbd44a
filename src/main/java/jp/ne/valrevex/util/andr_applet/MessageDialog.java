/*
 * Shows a titled message in an Android AlertDialog with one confirming button whose text comes
 * from the overlay strings under "ok". The dialog is built on the UI thread of the current game's
 * Activity; hiding dismisses the last dialog built.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.app.AlertDialog;

public class MessageDialog {
    private AlertDialog dialog;
    private String title;
    private String message;

    public MessageDialog(String code, String title, String text) {
        this(code, title, text, true);
    }

    public MessageDialog(String code, String title, String text, boolean shown) {
        this.title = title;
        this.message = text;
    }

    public void setShown(boolean visible) {
        if (visible) {
            final String buttonText = GameRegistry.getOverlay().getStringByName("ok");
            Activity activity = GameRegistry.getGame().getActivity();
            // An AlertDialog must be created and shown on the UI thread, so building is posted
            // there; the dialog field is set only once that runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.this.dialog = new AlertDialog.Builder(GameRegistry.getGame().getActivity())
                            .setTitle(MessageDialog.this.title)
                            .setMessage(MessageDialog.this.message)
                            .setPositiveButton(buttonText, null)
                            .show();
                }
            });
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
