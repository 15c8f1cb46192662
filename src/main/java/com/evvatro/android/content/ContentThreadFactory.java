/*
 * Supplies ContentThread workers for the content manager's executor, each named content_worker;
 * the executor asks for a new one if its single worker dies.
 */
package com.evvatro.android.content;

import java.util.concurrent.ThreadFactory;

class ContentThreadFactory implements ThreadFactory {

  final ContentManager manager;

  ContentThreadFactory(ContentManager manager) {
    this.manager = manager;
  }

  @Override
  public Thread newThread(Runnable r) {
    return new ContentThread(this, r, "content_worker");
  }
}
