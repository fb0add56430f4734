/*
 * Drives MsLaserView fades. Message 1 makes the view visible and starts fadeInAnimation, message 0
 * starts fadeOutAnimation and leaves visibility unchanged, and any other code is ignored.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak") class MsLaserHandler extends Handler {
    final MsLaserView view;

    MsLaserHandler(MsLaserView owner) {
        view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;

        case 1:
            // Visibility is set before the fade-in starts, so the animation is drawn on a visible
            // view.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(view.fadeInAnimation);
            break;

        case 0:
            view.startAnimation(view.fadeOutAnimation);
            break;
        }
    }

}
