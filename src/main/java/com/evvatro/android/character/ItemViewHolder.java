/*
 * Caches a row's looked-up views; each row kind fills only its own fields, leaving the others
 * null.
 */
package com.evvatro.android.character;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
  ImageView imageView;
  TextView relationshipTitleView;
  TextView relationshipView;
  TextView descriptionView;
  TextView titleView;
  ImageView playIconView;
  ImageView icon360View;
}
