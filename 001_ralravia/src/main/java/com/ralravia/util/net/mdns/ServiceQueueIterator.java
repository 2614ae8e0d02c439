/*
 * Blocking iterator over services pushed in by another thread. offer queues an item and wakes
 * waiters, and computeNext waits on the queue until an item arrives or the deadline fixed at
 * construction passes. When time runs out or the thread is interrupted, onFinish runs once and
 * iteration ends.
 */
package com.ralravia.util.net.mdns;

import com.google.common.collect.AbstractIterator;

import java.util.LinkedList;
import java.util.Queue;

public class ServiceQueueIterator extends AbstractIterator<MdnsServiceInfo> {

	private final Queue<MdnsServiceInfo> queue = new LinkedList<MdnsServiceInfo>();
	/**
	 * An absolute time in milliseconds, so the timeout bounds the whole iteration rather than each
	 * item.
	 */
	private final long deadline;

	public ServiceQueueIterator(final long timeout) {
		deadline = System.currentTimeMillis() + timeout;
	}

	protected void offer(final MdnsServiceInfo info) {
		synchronized (queue) {
			queue.add(info);
			queue.notifyAll();
		}
	}

	protected final MdnsServiceInfo awaitNext() {
		synchronized (queue) {
			while (true) {
				MdnsServiceInfo info = queue.poll();

				if (info != null) {
					return info;
				}

				final long now = System.currentTimeMillis();
				if (now >= deadline) {
					break;
				}

				final long delay = deadline - now;

				try {
					queue.wait(delay);
				} catch (final InterruptedException e) {
					// Restores the interrupt flag and ends iteration early instead of waiting out
					// the deadline.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		onFinish();

		return endOfData();
	}

	protected void onFinish() {
	}

	@Override
	protected MdnsServiceInfo computeNext() {
		return awaitNext();
	}

}
