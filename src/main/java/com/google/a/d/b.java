package com.google.a.d;

import com.google.a.b.a.g;
import com.google.a.b.u;

/**
 * Overrides a() from u. It rewrites the reader's pending state for three accepted peek values and
 * rejects every other value.
 */
final class b extends u {
    @Override
    public void a(a_2 reader) {
        if (reader instanceof g) {
            ((g) reader).o();
        } else {
            // A cached value of 0 means nothing is peeked yet, so one is computed first.
            int peeked = reader.i;
            if (peeked == 0) {
                peeked = a_2.access$400(reader);
            }
            if (peeked == 13) {
                reader.i = 9;
            } else if (peeked != 12) {
                if (peeked != 14) {
                    // The message gives the reader's own f() text plus its line and column, so the
                    // failure can be found in the input.
                    throw new IllegalStateException("Expected a name but was " + reader.f() + "  " + "at line " + reader.u() + " column " + reader.v());
                }
                reader.i = 10;
            } else {
                reader.i = 8;
            }
        }
    }
}
