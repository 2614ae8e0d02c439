package com.ralravia.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates threads named with a fixed prefix plus a counter, all in one ThreadGroup per factory.
 * The public constructors default to daemon threads at priority 4, one below Thread.NORM_PRIORITY.
 */
public class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;
	private final boolean daemon;
	private final int priority;
	private final ThreadGroup group;
	
	public NamedThreadFactory(String name) {
		this(name, true, 4);
	}
	
	public NamedThreadFactory(String name, boolean daemon) {
		this(name, daemon, 4);
	}
	
	public NamedThreadFactory(String name, int priority) {
		this(name, true, priority);
	}
	
	private NamedThreadFactory(String name, boolean daemon, int priority) {
		this.namePrefix = name + '-';
		this.priority = priority;
		this.daemon = daemon;
		this.group = new ThreadGroup(name);
	}
	
	/**
	 * Creates a new thread named with the factory's name followed by a sequence number.
	 */
	@Override
	public Thread newThread(Runnable r) {
		// A stack size of 0 means the JVM default. For the name "DefaultExecutorService" the
		// threads are DefaultExecutorService-1, DefaultExecutorService-2 and so on.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		t.setDaemon(daemon);
		t.setPriority(priority);
		return t;
	}
}
