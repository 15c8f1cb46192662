/*
 * Serializable holder for a single private string field named type.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class Social implements Serializable {

    private String type;

}
