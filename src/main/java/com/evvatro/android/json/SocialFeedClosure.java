/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.evvatro.android.json;

class SocialFeedClosure {
}
