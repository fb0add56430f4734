/*
 * Handles the uninstall dialog's positive button: it dismisses that dialog, starts the system
 * uninstall screen through openUninstallPage, then finishes the activity.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import android.content.DialogInterface;

class UninstallClickListener implements android.content.DialogInterface.OnClickListener {

    final UpGradeReminder reminder;

    UninstallClickListener(UpGradeReminder reminder) {
        this.reminder = reminder;
    }

    public void onClick(DialogInterface dialog, int which) {
        reminder.uninstallDialog.dismiss();
        reminder.openUninstallPage();
        reminder.finish();
    }
}
