/*
 * Reply to getOTP: a status code and the access token. Gson fills the private fields by
 * reflection, so no setters are needed.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

public class Get_OTPModel {

    @SerializedName("status")
    private int status;

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public int getStatus() {
        return status;
    }
}
