package si.garratia.inuit.android.io;

/**
 * A gate for worker threads: while suspended, await() blocks until resume().
 */
class ThreadLatch {
	private boolean suspended;

	public synchronized void suspend() {
		suspended = true;
	}

	/**
	 * @return true if the latch was suspended and waiting threads were released.
	 */
	public synchronized boolean resume() {
		boolean wasSuspended = suspended;
		suspended = false;
		notifyAll();
		return wasSuspended;
	}

	public synchronized void await() throws InterruptedException {
		while (suspended) {
			wait();
		}
	}
}
