/*
 * A blocker task waits on a latch, so every later task is still queued while clear and remove run.
 * Releasing the latch lets the queue run what is left one at a time. "last" counts down done, so
 * the test knows when to check the order.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * TaskQueue and QTask: one task at a time, in order; waiting tasks can be dropped.
 */
public class TaskQueueTest {

	/**
	 * Tasks append from the queue's thread while the test thread reads the list.
	 */
	final List<String> ran = new CopyOnWriteArrayList<String>();
	final CountDownLatch done = new CountDownLatch(1);

	QTask task(String batch, String name) {
		return new QTask(batch) {
			public void run() {
				ran.add(name);
				if (name.equals("last"))
					done.countDown();
			}
		};
	}

	QTask blocker(CountDownLatch release) {
		return new QTask(null) {
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				ran.add("blocker");
			}
		};
	}

	@Test
	public void tasksRunOneAtATimeInOrderAndWaitingOnesCanBeDropped() throws Exception {
		TaskQueue queue = new TaskQueue();
		CountDownLatch release = new CountDownLatch(1);
		queue.add(blocker(release));
		queue.add(task("x", "x1"));
		queue.add(task("y", "y1"));
		QTask removed = task("y", "y2");
		queue.add(removed);
		queue.add(task("x", "x2"));
		queue.add(task(null, "n1"));
		queue.add(task("y", "last"));
		queue.clear("x");
		// clear("x") drops x1 and x2, and clear(null) drops n1 but not the running blocker. remove
		// takes out y2, leaving blocker, y1 and last to run in order.
		queue.clear(null);
		queue.remove(removed);
		release.countDown();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("blocker", "y1", "last"), ran);
	}
}
