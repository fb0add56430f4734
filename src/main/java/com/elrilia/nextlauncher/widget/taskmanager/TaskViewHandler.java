/*
 * Handler for TaskManager42View. Message 1 sets actionEnabled, message 0 calls onDataTick
 * (MemoryReceiver sends message 0 on each broadcast), and any other code is ignored.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak") class TaskViewHandler extends Handler {
    final TaskManager42View view;

    TaskViewHandler(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;

        case 1:
            view.actionEnabled = true;
            break;

        case 0:
            view.onDataTick();
            break;
        }
    }
}
