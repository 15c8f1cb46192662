/*
 * Worker thread that lowers its own priority to background before running the executor's task
 * loop.
 */
package com.evvatro.android.content;

import android.os.Process;

class ContentThread extends Thread {

  final ContentThreadFactory factory;

  ContentThread(ContentThreadFactory factory, Runnable r, String name) {
    super(r, name);
    this.factory = factory;
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    super.run();
  }
}
