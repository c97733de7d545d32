package net.java.dev.gallevel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class redirects a stream like System.err or System.out
 * to the Log.
 * Why would one want to use it?
 * 1. If you want to print debug messages to System.err or System.out
 *    that will also be printed to the log.
 * 2. To catch errors that occur inside code that is beyond your
 *    scope, i.e. sometimes Java prints stacktraces for ignored
 *    exceptions.
 * When your program stops, you should call close() to restore
 * the old stream.
 */
public class LogJavaSystem extends OutputStream {

	/**
	 * Once set, write() throws IOException. flush() still works, so close() can empty the buffer
	 * before setting this.
	 */
	protected boolean hasBeenClosed = false;

	// Buffer and associated variables for the buffer.
	protected byte[] buf;
	/**
	 * Number of bytes in buf that are waiting to be logged. It stays between 0 and bufLength.
	 */
	protected int count;
	private int bufLength;
	public static final int DEFAULT_BUFFER_LENGTH = 2048;

	/**
	 * Remember the old stream.
	 */
	protected PrintStream org;

	/**
	 * The stream that this class redirects to the log.
	 * If systemErr is true - System.err is redirected to the
	 * log, otherwise System.out is redirected to log.
	 */
	private boolean systemErr = false;

	/**
	 * If true - everything is still written to the old stream.
	 */
	private boolean writeToOriginalStreamAlso = false;

	/**
	 * If a flush is waiting, this is set to true.
	 */
	private boolean flushTaskWaiting;

	/**
	 * The log timer.
	 */
	private static Timer logtimer;

	/**
	 * The delay for each flush of the buffer, measured in milliseconds.
	 */
	public static final long flushDelay = 300;

	private LogJavaSystem() {
	}
	/**
	 * Constructor. Replaces System.err or System.out with an instance of this class.
	 * @param systemErr - The stream that this class redirects to the log.
	 * If systemErr is true - System.err is redirected to the
	 * log, otherwise System.out is redirected to log.
	 * @param writeToOriginalStreamAlso - If true - everything is still written to the old stream.
	 */
	public LogJavaSystem(boolean systemErr, boolean writeToOriginalStreamAlso) {
		bufLength = DEFAULT_BUFFER_LENGTH;
		buf = new byte[DEFAULT_BUFFER_LENGTH];
		count = 0;
		this.systemErr = systemErr;
		this.writeToOriginalStreamAlso = writeToOriginalStreamAlso;
		// The PrintStream wrapping this object replaces the global stream. org is kept so that
		// close() can restore it and so that bytes can be echoed to it.
		if (systemErr) {
			org = System.err;
			System.setErr(new PrintStream(this));
		} else {
			org = System.out;
			System.setOut(new PrintStream(this));
		}

		// logtimer is static, so each new instance overwrites it with the timer from
		// Util.getTimer().
		logtimer = Util.getTimer();
		flushTaskWaiting = false;
	}

	/**
	 * Closes the stream and restores the redirected outputstream.
	 */
	public void close() {
		// The flush happens before hasBeenClosed is set, so pending bytes are logged instead of
		// lost.
		flush();
		this.hasBeenClosed = true;
		if (systemErr) {
			System.setErr(org);
		} else {
			System.setOut(org);
		}
	}
	/**
	 * Writing to the log one byte at a time is slow, so the bytes are
	 * buffered and a timer flushes the buffer to the log after flushDelay
	 * milliseconds. write, flush and the timer's flush are synchronized, so no byte written while
	 * the timer thread flushes is lost or left waiting.
	 */
	public synchronized void write(int b) throws IOException {
		if (this.hasBeenClosed)
			throw new IOException("The stream has been closed.");
		if (writeToOriginalStreamAlso)
			org.write(b);
		// The buffer grows in steps of DEFAULT_BUFFER_LENGTH (2048, then 4096, then 6144) and
		// never shrinks, because reset() only rewinds count.
		if (count == bufLength) {
			// grow the buffer.
			int newBufLength = bufLength + DEFAULT_BUFFER_LENGTH;
			byte[] newBuf = new byte[newBufLength];
			System.arraycopy(buf, 0, newBuf, 0, bufLength);
			buf = newBuf;
			bufLength = newBufLength;
		}
		// store the next byte in the buffer.
		buf[count] = (byte)b;
		count++;
		// Only schedule one flush at a time.
		if (!flushTaskWaiting && count > 1)
		{
			// A task is scheduled only once count reaches 2. A lone byte waits for another write
			// or an explicit flush.
			logtimer.schedule(new flushTask(),flushDelay);
			flushTaskWaiting = true;
		}
	}

	/**
	 * Flush the buffer, log the string to the log.
	 */
	public synchronized void flush() {
		// An empty buffer logs nothing.
		if (count == 0)
			return;
		// A buffer holding only a line-break (\n, \r or \r\n)
		// is discarded without logging.
		if (count == 1 && (char)buf[0] == '\n') {
			reset();
			return;
		} else if (count == 1 && (char)buf[0] == '\r') {
			reset();
			return;
		} else if (count == 2 && (char)buf[0] == '\r' && (char)buf[1] == '\n') {
			reset();
			return;
		}
		// Only the count bytes in use are copied. new String decodes them with the platform
		// default charset.
		byte[] writeBuf = new byte[count];
		System.arraycopy(buf,0,writeBuf,0,count);
		if (systemErr)
			Log.logError("JavaSystemError - " + new String(writeBuf));
		else
			Log.log("JavaSystemOut: " + new String(writeBuf));
		reset();
	}

    class flushTask extends TimerTask {
    	public void run() {
    		flushQueued();
    	}
    }

    /**
     * Called by the timer task to flush the buffer to the log.
     */
    private synchronized void flushQueued()
    {
    	flush();
    	// This is cleared only after the flush, so the next write with count > 1 schedules a new
    	// task.
    	this.flushTaskWaiting = false;
    }

    /**
     * Just puts the cursor back to the buffers beginning again.
     */
    private void reset() {
		count = 0;
    }

}
