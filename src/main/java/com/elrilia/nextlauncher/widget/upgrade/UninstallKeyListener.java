/*
 * Handles the back key for the uninstall dialog: back dismisses the dialog and finishes
 * UpGradeReminder, returning true to consume the key. Any other key returns false.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UninstallKeyListener implements DialogInterface.OnKeyListener {

    final UpGradeReminder reminder;

    UninstallKeyListener(UpGradeReminder reminder) {
        this.reminder = reminder;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            reminder.finish();
            return true;
        }

        return false;
    }

}
