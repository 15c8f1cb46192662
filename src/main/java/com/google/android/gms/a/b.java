package com.google.android.gms.a;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper passed to the constructor, not on the thread that sent the message.
 */
class b extends Handler {
    final a_2 a;

    b(a_2 owner, Looper looper) {
        super(looper);
        this.a = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Assumes every message carries an Intent in obj; any other object fails the cast.
        Intent intent = ((Intent) message.obj);
        a.b.add(intent);
    }
}
