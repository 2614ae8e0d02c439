/*
 * Holds a completed-out-of-total count for a task and derives remaining work, completion and a
 * fraction from it; setProgress writes total before completed.
 */
package com.ralravia.util.progress;

import com.ralravia.text.Progress;

abstract public class AbstractProgress implements Progress, ProgressState {

  protected int total;
  protected int completed;

  protected AbstractProgress() {

  }

  protected AbstractProgress(int total, int completed) {
    setProgress(total, completed);
  }

  public void setProgress(int total, int completed) {
    setTotal(total);
    setCompleted(completed);
  }

  /**
   * Completion needs an exact match, so completed above total does not count as complete.
   */
  public boolean isComplete() {
    return getTotal() == getCompleted();
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getCompleted() {
    return completed;
  }

  public void setCompleted(int completed) {
    this.completed = completed;
  }

  public int getRemaining() {
    return getTotal() - getCompleted();
  }

  /**
   * The computed fraction of completion of the progress.
   */
  public double getFraction() {
    // Double division never throws: a zero total gives NaN for zero completed and Infinity
    // otherwise.
    double fraction = (double) getCompleted() / getTotal();
    // cap at 99% until the progress is actually complete
    if (fraction > 0.99 && getCompleted() < getTotal()) {
      // For example, 995 of 1000 gives 0.995, reported as 0.99.
      fraction = 0.99;
    }
    return fraction;
  }


  @Override
  public String toString() {
    return super.toString() + '(' + getCompleted() + '/' + getTotal() + ')';
  }
}
