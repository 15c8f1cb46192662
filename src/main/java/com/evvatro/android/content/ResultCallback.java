/*
 * Receives a request's result on the main thread.
 */
package com.evvatro.android.content;

public interface ResultCallback<R> {
  void onResult(R result);
}
