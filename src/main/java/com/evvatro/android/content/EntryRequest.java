/*
 * Request that loads one Content row by id, with or without its data blob, on the worker thread.
 */
package com.evvatro.android.content;

public class EntryRequest<T> extends ContentRequest {

  private final String id;
  private final boolean includeData;

  public EntryRequest(Object tag, String id, ResultCallback<ContentEntry<T>> callback) {
    // Defaults includeData to true, so the deserialized data is loaded too.
    this(tag, id, true, callback);
  }

  public EntryRequest(Object tag, String id, boolean includeData, ResultCallback<ContentEntry<T>> callback) {
    super(tag, callback);
    this.includeData = includeData;
    this.id = id;
  }

  public ContentEntry<T> load(ContentManager manager) {
    return manager.loadContent(id, includeData);
  }

  @Override
  public Object execute(ContentManager manager) {
    return load(manager);
  }

}
