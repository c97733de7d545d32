package net.java.dev.gallevel;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskQueue
{
	/**
	 * A single worker thread, so tasks run one at a time in the order they were added.
	 */
	private final ThreadPoolExecutor syncTask = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

/**
 * Removes all queued tasks belonging to the given batch.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public void clear(String processCat)
{
	// execute() queues the task object itself, so the queue holds the QTask instances passed to
	// add.
	BlockingQueue<QTask> q = (BlockingQueue<QTask>) (BlockingQueue) syncTask.getQueue();
	Iterator<QTask> it = q.iterator();
	
	while (it.hasNext())
	{
		QTask job = it.next();

		// Batch ids match by reference or equals, and null matches null. Only tasks still waiting
		// are removed; a running task continues.
		if ( (job.batchId == processCat) || ((job.batchId != null) && (job.batchId.equals(processCat))))
			syncTask.remove(job);
	}
}

public void remove(QTask task)
{
	syncTask.remove(task);
}

public void add(QTask task)
{
	syncTask.execute(task);
}

}
