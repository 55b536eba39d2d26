/* Stand-in for the framework's ThreadHandler: starts and stops daemon worker threads. */
package com.obnodor.util;

/**
 * Starts and stops worker threads.
 */
public final class ThreadHandler
{
	private ThreadHandler()
	{
	}

	/**
	 * Starts a daemon thread.
	 * 
	 * @param pRunnable the work
	 * @return the started thread
	 */
	public static Thread start(Runnable pRunnable)
	{
		Thread th = new Thread(pRunnable);
		th.setDaemon(true);
		th.start();
		return th;
	}

	/**
	 * Stops a thread by interrupting it.
	 * 
	 * @param pThread the thread or {@code null}
	 * @return {@code null}, to clear the caller's field
	 */
	public static Thread stop(Thread pThread)
	{
		if (pThread != null)
		{
			pThread.interrupt();
		}
		return null;
	}

	/**
	 * Gets whether a thread is stopped.
	 * 
	 * @param pThread the thread or {@code null}
	 * @return {@code true} if it is {@code null}, interrupted or dead
	 */
	public static boolean isStopped(Thread pThread)
	{
		return pThread == null || pThread.isInterrupted() || !pThread.isAlive();
	}
}
