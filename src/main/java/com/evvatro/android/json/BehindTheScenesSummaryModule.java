/*
 * Empty subclass that only adds Serializable to SummaryModule's inherited state.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class BehindTheScenesSummaryModule extends SummaryModule implements Serializable {
}
