/*
 * Exercises the scheduling classes. TaskScheduler posts are checked for running off the calling
 * thread, for honouring a real-time delay, and for letting a pooled type run two tasks at once.
 * TimeOutHandler tasks are checked to fire on the main looper at their due time unless removed.
 * CountdownTimer is checked to keep its remaining time across a pause. Real threads are awaited
 * with latches, while main-looper time is advanced with Robolectric's idleFor.
 */
package com.anythink.core.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.common.timer.CountdownTimer;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime infrastructure: task pools, time-outs on the main thread, the countdown timer. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    @Test
    public void tasksPostedFromTheMainThreadRunOnAWorker() throws Exception {
        // The count is 2: one from the conditioned task and one from the delayed post.
        CountDownLatch done = new CountDownLatch(2);
        AtomicReference<Thread> worker = new AtomicReference<>();
        TaskScheduler.getInstance().postWithCondition(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        }, TaskScheduler.TYPE_2, true);
        // Timing starts just before postDelayed, so the elapsed time shows the 200 ms delay held
        // in real time.
        long start = System.nanoTime();
        TaskScheduler.getInstance().postDelayed(done::countDown, 200L);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
        // The test runs on the main thread, so a different thread here shows the task was moved to
        // a worker.
        assertNotSame(Thread.currentThread(), worker.get());
    }

    @Test
    public void limitedPoolRunsTasksSideBySide() throws Exception {
        CountDownLatch started = new CountDownLatch(2);
        CountDownLatch met = new CountDownLatch(2);
        // Each copy counts down and then waits for the other. With a single worker, the first copy
        // would time out after 2 s without counting met, leaving met at 1 and failing the test.
        Runnable task = () -> {
            started.countDown();
            try {
                if (started.await(2, TimeUnit.SECONDS)) {
                    met.countDown();
                }
            } catch (InterruptedException ignored) {
            }
        };
        TaskScheduler.getInstance().postWithCondition(task, TaskScheduler.TYPE_4, true);
        TaskScheduler.getInstance().postWithCondition(task, TaskScheduler.TYPE_4, true);
        assertTrue(met.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void timeOutRunsWhenDueUnlessRemoved() {
        AtomicInteger runs = new AtomicInteger();
        // kept adds 1 and removed adds 100, so a count of 1 means only kept ran, and 101 means
        // both ran.
        ScheduledTask kept = new ScheduledTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        ScheduledTask removed = new ScheduledTask() {
            @Override
            public void run() {
                runs.addAndGet(100);
            }
        };
        TimeOutHandler.getInstance().postDelayed(kept, 500L, true);
        TimeOutHandler.getInstance().postDelayed(removed, 500L, true);
        TimeOutHandler.getInstance().removeTask(removed);
        // 499 ms is one short of the 500 ms delay, and the next 1 ms reaches it exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
    }

    @Test
    public void pausedCountdownKeepsItsRemainingTime() throws Exception {
        // background loopers of an earlier test are gone: the schedulers start afresh
        com.anythink.core.common.Singletons.reset(TaskScheduler.class, "instance");
        com.anythink.core.common.Singletons.reset(TimeOutHandler.class, "instance");
        AtomicInteger fired = new AtomicInteger();
        CountdownTimer timer = new CountdownTimer(1000L, fired::incrementAndGet);
        timer.start();
        // 400 of the timer's 1000 ms pass on the main looper, so pausing leaves 1000 − 400 = 600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        timer.pause();
        assertFalse(timer.running);
        assertEquals(600L, timer.remainingMillis);
        timer.start();
        // The main looper is advanced 10 ms at a time with short real sleeps until the action
        // fires, for at most 10 s.
        for (long end = System.currentTimeMillis() + 10000; fired.get() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertEquals(1, fired.get());
        // After firing, the remaining time reads -1.
        assertEquals(-1L, timer.remainingMillis);
    }
}
