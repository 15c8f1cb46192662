/*
 * Gson-mapped registration reply; its validation_mode and validation_status keys decide whether
 * registerWithServer reports rejection.
 */
package com.evvatro.android.service;

import com.google.gson.annotations.SerializedName;

public class ValidationResponse {
    @SerializedName("validation_mode")
    public String validationMode;
    @SerializedName("validation_status")
    public String validationStatus;

    public String getValidationMode() {
        return validationMode;
    }

    public String getValidationStatus() {
        return validationStatus;
    }
}
