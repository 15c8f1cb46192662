/*
 * VideoContent subtype that adds no members, so all of its JSON fields are inherited.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class ThreeSixtyVideo extends VideoContent implements Serializable {

}
