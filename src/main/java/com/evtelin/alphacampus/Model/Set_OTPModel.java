/*
 * Reply to setOTP; only the status code is mapped.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

public class Set_OTPModel {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
