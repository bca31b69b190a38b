/*
 * A base screen that sends the back key through a pending-downloads check instead of closing at
 * once. On back, it copies the dispatcher's ready and running download calls as name and status
 * pairs and passes them to PendingDownloadsCheck. The screen finishes only when its view model's
 * outcome t is posted with a true flag, as LeaveAnywayAction does.
 */
package t4;

import android.os.Bundle;

import base.BaseScreen;

import call.TaskCall;

import dispatch.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

import task.DownloadTask;
import task.TaskEngine;

/** A screen that, on back, closes only once no download is pending or the user agrees to leave. */
public abstract class ExitCheckScreen extends BaseScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitCheckViewModel model = new ExitCheckViewModel();
        viewModel = model;
        model.t.observe(this, outcome -> {
            if (outcome.a) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        new PendingDownloadsCheck(this).onItems(pending());
    }

    static List<j6.a_2> pending() {
        TaskDispatcher dispatcher = TaskEngine.get().dispatcher;
        List<j6.a_2> items = new ArrayList<>();
        // Holding the dispatcher's lock keeps both queues from changing while they are copied.
        // Ready calls are listed first, then running ones.
        synchronized (dispatcher) {
            for (TaskCall call : dispatcher.readyTasks) {
                items.add(describe(call));
            }
            for (TaskCall call : dispatcher.runningTasks) {
                items.add(describe(call));
            }
        }
        return items;
    }

    static j6.a_2 describe(TaskCall call) {
        // Each queued call is cast to DownloadTask, so a call that wraps any other task type
        // throws a ClassCastException here.
        DownloadTask task = (DownloadTask) call.task;
        return new j6.a_2(task.item.name, String.valueOf(task.item.status));
    }
}
