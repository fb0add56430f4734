/*
 * Activity that shows one dialog when created. If another hard-coded package is installed with
 * versionCode of at least 49, it offers to uninstall the package named in packageUri. Otherwise it
 * offers to open the store page for that other package. The listener classes for each dialog's
 * button and back key finish the activity, and touches outside the dialog are ignored. onDestroy
 * dismisses whichever dialog exists.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.elrilia.nextlauncher.widget.taskmanager.R;

public class UpGradeReminder extends Activity {

    /**
     * Package-private so the click listeners can dismiss these dialogs; each stays null until its
     * show method runs, and one onCreate creates only one of the two.
     */
    AlertDialog upgradeDialog = null;
    AlertDialog uninstallDialog = null;
    private static final Uri packageUri = Uri.parse("package:com.elrilia.nextlauncher.widget.taskmanager");

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        showVersionDialog();
    }

    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its activity.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }

        if (uninstallDialog != null) {
            uninstallDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showVersionDialog() {
        if (isOldVersionInstalled()) {
            showUninstallDialog();
        } else {
            showUpgradeDialog();
        }
    }

    private void showUpgradeDialog() {
        upgradeDialog = new AlertDialog.Builder(this).setTitle(R.string.upgrade_title)
                .setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.upgrade_message)
                .setPositiveButton(R.string.upgrade_button, new UpgradeClickListener(this)).create();
        upgradeDialog.show();
        upgradeDialog.setOnKeyListener(new BackKeyListener(this));
        // Outside touches no longer cancel the dialog, and back is handled by BackKeyListener
        // instead of the default cancel.
        upgradeDialog.setCanceledOnTouchOutside(false);

    }

    private void showUninstallDialog() {

        uninstallDialog = new AlertDialog.Builder(this).setTitle(R.string.upgrade_title)
                .setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.uninstall_message)
                .setPositiveButton(R.string.uninstall_button, new UninstallClickListener(this)).create();
        uninstallDialog.show();
        uninstallDialog.setOnKeyListener(new UninstallKeyListener(this));
        uninstallDialog.setCanceledOnTouchOutside(false);
    }


    final void openStorePage() {

        Uri packageMarketUri = Uri.parse("https://play.google.com/store/apps/details?id="
                + "com.gau.go.launcherex.gowidget.taskmanagerex"
                + "&referrer=utm_source%3Dold%2520version%26utm_medium%3DHyperlink%26utm_campaign%3Dtaskmanager%2520old");

        Intent intent = new Intent(Intent.ACTION_VIEW, packageMarketUri);
        // Pins the intent to one activity of the store app. If that activity is absent, the catch
        // below prints the ActivityNotFoundException and no page opens.
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void openUninstallPage() {
        // ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
        // that package.
        final Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isOldVersionInstalled() {
        int version = 0;
        int targetVersion = 49;

        PackageInfo packageInfo = null;

        try {
            // Throws NameNotFoundException when the package is not installed, which leaves
            // packageInfo null and the result false.
            packageInfo = getPackageManager().getPackageInfo("com.gau.go.launcherex.gowidget.taskmanagerex", 0);
            if (packageInfo != null) {
                version = packageInfo.versionCode;

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: versionCode 48 returns false, while 49 or more returns true.
        if (packageInfo == null || version < targetVersion) {
            return false;
        } else {
            return true;
        }

    }
}
