package com.evvatro.android.json;

import java.io.Serializable;

/**
 * A way to unlock exclusives; the fallback class when an unlock method's type is not mapped. It
 * declares no type field, since subclasses such as IBeacon declare their own.
 */
public class UnlockMethod implements Serializable {

}
