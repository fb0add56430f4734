/*
 * When the back key is pressed, closes the upgrade dialog and finishes UpGradeReminder, returning
 * true to consume the key. Other keys return false and get default handling.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final UpGradeReminder reminder;

    BackKeyListener(UpGradeReminder reminder) {
        this.reminder = reminder;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event's action is not checked, so either a back down or a back up event triggers
        // this.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            reminder.finish();
            return true;
        }

        return false;
    }

}
