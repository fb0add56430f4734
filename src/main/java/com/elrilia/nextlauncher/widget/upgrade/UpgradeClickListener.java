/*
 * Handles the upgrade dialog's button: it dismisses the dialog, opens the store page and finishes
 * the activity. Any exception stops the remaining steps and is only printed, so the activity can
 * then stay open.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import android.content.DialogInterface;

class UpgradeClickListener implements android.content.DialogInterface.OnClickListener {

    final UpGradeReminder reminder;

    UpgradeClickListener(UpGradeReminder reminder) {
        this.reminder = reminder;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            reminder.upgradeDialog.dismiss();
            reminder.openStorePage();
            reminder.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
