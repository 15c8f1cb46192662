/*
 * Row kinds; each ordinal becomes the adapter's view type number.
 */
package com.evvatro.android.character;

enum ItemType {
  BIO, MEDIA, SPACER
}
