/*
 * Reply to gethelpsubject: a status code and the subjects a help request may name. Each entry
 * wraps a single subject string, and Gson ignores any other keys.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_gethelpsubject {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<helpsubject> data;

    public List<helpsubject> getData() {
        return data;
    }

    /** A subject a help request can be about. */
    public static class helpsubject {
        @SerializedName("subject")
        private String subject;

        public String getSubject() {
            return subject;
        }
    }

    public int getStatus() {
        return status;
    }
}
