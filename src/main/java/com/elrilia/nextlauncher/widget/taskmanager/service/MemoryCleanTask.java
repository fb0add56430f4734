/*
 * Measures how much available memory one clean pass frees and reports it. In the background it
 * refreshes the manager's lists, reads available memory, calls cleanTasks, reads again and
 * broadcasts the updated state. The difference then goes to onPostExecute, which on the main
 * thread shows a toast if the first execute argument was true.
 */
package com.elrilia.nextlauncher.widget.taskmanager.service;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elrilia.nextlauncher.widget.taskmanager.R;

import java.util.IllegalFormatException;

class MemoryCleanTask extends AsyncTask<Boolean, Void, Long> {

    private boolean showToast;

    final MainService service;

    MemoryCleanTask(MainService service) {
        this.service = service;
    }

    @Override
    protected Long doInBackground(Boolean... params) {
        return measureFreedMemory(params);
    }

    @Override
    protected void onPostExecute(Long memory) {
        showResult(memory);
    }

    protected Long measureFreedMemory(Boolean... param) {
        // Needs at least one argument; runTask passes true. It is stored in a field because
        // showResult runs later on the main thread.
        showToast = param[0];
        service.manager.refreshLists();

        long startMemory = service.manager.getAvailableMemory();
        service.manager.cleanTasks();
        long endMemory = service.manager.getAvailableMemory();
        // Positive when cleaning raised available memory; it can be zero or negative if memory did
        // not rise in between.
        long delta = endMemory - startMemory;
        service.broadcastResult();
        return delta;
    }

    protected void showResult(Long freedMem) {
        if (showToast) {
            if (freedMem > 0) {
                // Integer division by 1024: a delta of 4096 gives 4 and the best-case toast, while
                // 10240 gives 10 and the formatted toast.
                int freedInMB = (int) (freedMem / 1024);

                if (freedInMB <= 5) {
                    Toast.makeText(service.getApplicationContext(), R.string.widget_killer_toast_best,
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String text = String.format(service.getResources()
                                .getString(R.string.widget_killer_toast), freedInMB);

                        Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    } catch (IllegalFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(service.getApplicationContext(), service.getResources()
                        .getString(R.string.widget_killer_toast_best), Toast.LENGTH_SHORT).show();
            }
        }

        super.onPostExecute(freedMem);
    }
}
