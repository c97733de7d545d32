/*
 * Runs QTask jobs one at a time, in submission order, on a single worker thread, and lets callers
 * drop jobs still waiting in the executor queue, singly or by batch id.
 */
package net.java.dev.gallevel;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskQueue
{
	private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

/**
 * Removes all queued tasks belonging to the given batch.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public void clear(String batchId)
{
	BlockingQueue<QTask> q = (BlockingQueue<QTask>) (BlockingQueue) executor.getQueue();
	Iterator<QTask> it = q.iterator();
	
	while (it.hasNext())
	{
		QTask job = it.next();

		// A null batchId matches jobs whose batchId is null; a job already running is not
		// affected.
		if ( (job.batchId == batchId) || ((job.batchId != null) && (job.batchId.equals(batchId))))
			executor.remove(job);
	}
}

public void remove(QTask task)
{
	executor.remove(task);
}

public void add(QTask task)
{
	executor.execute(task);
}

}
