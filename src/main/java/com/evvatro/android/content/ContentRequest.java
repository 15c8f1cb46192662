/*
 * Unit of background work. ContentManager attaches itself and a main-thread handler, which run
 * needs and checks for, then runs the request on its worker thread; the handler message later
 * calls deliverResult on the main thread. Cancelling clears the callback, which skips execute if
 * the request has not started and suppresses delivery.
 */
package com.evvatro.android.content;

import android.os.Handler;

public abstract class ContentRequest<T> implements Runnable {

  final Object tag;
  /**
   * Volatile because cancel and delivery happen on the main thread while run reads it on the
   * worker.
   */
  private volatile ResultCallback<T> callback;
  private volatile T result;
  private ContentManager manager;
  private Handler handler;

  public ContentRequest(Object tag, ResultCallback<T> callback) {
    this.tag = tag;
    this.callback = callback;
  }

  private boolean isCancelled() {
    return callback == null;
  }

  public void cancel() {
    callback = null;
  }

  void attach(ContentManager manager, Handler handler) {
    this.manager = manager;
    this.handler = handler;
  }

  public abstract T execute(ContentManager manager);

  void deliverResult() {
    // Read once into a local so the null check and the call see the same value.
    ResultCallback<T> callback = this.callback;
    if (callback != null) {
      callback.onResult(result);
    }
  }

  // ContentManager invokes this method for each request
  @Override
  public final void run() {
    // A request cancelled before it starts only sends its message, so it still leaves
    // pendingRequests.
    if (!isCancelled()) {
      if (manager != null) {
        try {
          result = execute(manager);
        } finally {
          // Sent even when execute throws, so the request still leaves pendingRequests, and result
          // stays null.
          handler.sendMessage(handler.obtainMessage(111213, this));
        }
      } else {
        throw new RuntimeException("Request can not be executed without ContentManager");
      }
    } else {
      handler.sendMessage(handler.obtainMessage(111213, this));
    }
  }

}
