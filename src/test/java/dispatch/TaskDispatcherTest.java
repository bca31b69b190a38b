/*
 * Drives TaskDispatcher directly with an executor that only records the runnables it is handed, so
 * nothing runs until a test calls run on one. Each test enqueues four tasks, then checks the
 * started list and the dispatcher's ready queue after each step. Cancellation works in two calls:
 * tasks are first sorted into waiting and running lists, and those lists are then handled
 * together.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import call.TaskCall;

import engine.BaseTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules the download engine rests on: three at a time, no task twice, cancel waiting or running. */
public class TaskDispatcherTest {
    /**
     * Records whether run or onCanceled was reached, so a test can tell a task that ran from one
     * canceled while it was still waiting.
     */
    static final class Task extends BaseTask {
        boolean ran;
        boolean canceledBeforeRun;

        @Override
        public void run() {
            ran = true;
        }

        @Override
        public void onCanceled() {
            canceledBeforeRun = true;
        }
    }

    final List<Runnable> started = new ArrayList<>();
    /**
     * Passing started::add as the executor makes started.size() the count of tasks the dispatcher
     * has started, and a test picks when each one actually runs.
     */
    final TaskDispatcher dispatcher = new TaskDispatcher(started::add);

    @Test
    public void threeRunAtATimeAndTheNextStartsWhenOneEnds() {
        Task[] tasks = {new Task(), new Task(), new Task(), new Task()};
        for (Task task : tasks) {
            dispatcher.enqueue(task);
        }
        // Enqueueing tasks[0] a second time must change nothing because it is already started, so
        // the counts below still read 3 started and 1 ready.
        dispatcher.enqueue(tasks[0]);
        assertEquals(3, started.size());
        assertEquals(1, dispatcher.readyTasks.size());
        // Running the first started runnable ends that task, and the dispatcher then moves the
        // fourth task from ready to started, giving 4 started and 0 ready.
        started.get(0).run();
        assertTrue(tasks[0].ran);
        assertEquals(4, started.size());
        assertEquals(0, dispatcher.readyTasks.size());
    }

    @Test
    public void cancelTakesAWaitingTaskOutAndTellsARunningOneToStop() {
        Task[] tasks = {new Task(), new Task(), new Task(), new Task()};
        for (Task task : tasks) {
            dispatcher.enqueue(task);
        }
        List<TaskCall> waiting = new ArrayList<>();
        List<TaskCall> running = new ArrayList<>();
        // Only the first three of the four tasks were started, so tasks[3] is waiting and tasks[1]
        // is running; each call sorts its task's call into the matching list.
        dispatcher.collectCancel(tasks[3], waiting, running);
        dispatcher.collectCancel(tasks[1], waiting, running);
        // Handling runs only after both tasks are collected. The waiting task gets onCanceled and
        // leaves the queue, while the running one is only marked canceled and stays queued.
        dispatcher.handleCanceled(waiting, running);
        assertTrue(tasks[3].canceledBeforeRun);
        assertTrue(tasks[1].isCanceled());
        assertFalse(tasks[1].canceledBeforeRun);
        assertFalse(dispatcher.isQueued(tasks[3]));
        assertTrue(dispatcher.isQueued(tasks[1]));
        assertEquals(1, waiting.size());
        assertEquals(1, running.size());
    }
}
