/*
 * Runs System.gc() on a daemon timer every nuix.gc.period milliseconds once start is called, until
 * stop; the default period of zero schedules nothing.
 */
package com.ralravia.gcforcer;

import java.util.Timer;
import java.util.TimerTask;

import org.picocontainer.Startable;

/**
 * Force garbage collection at periodic intervals.
 */
public class GarbageCollectionForcer implements Startable {
  private static final long PERIOD = Long.getLong("nuix.gc.period", 0);

  private Timer timer;

  @Override
  public void start() {
    if (PERIOD == 0) {
      return;
    }
    var task = new TimerTask() {
      @Override
      public void run() {
        System.gc();
      }
    };
    // Daemon thread, so this timer never keeps the JVM alive.
    timer = new Timer("GarbageCollectionForcer", true);
    timer.schedule(task, PERIOD, PERIOD);
  }

  @Override
  public void stop() {
    if (timer != null) {
      timer.cancel();
    }
  }
}
