/*
 * Reply to getstudylinks: a status code and the day's study links. Each link maps only the
 * subject, title and message keys; Gson drops any other keys.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_Studylinks {

    @SerializedName("status")
    private int status;

    /**
     * Stays null when the reply has no "data" key. An empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("data")
    private List<getStudylinks> data;

    public List<getStudylinks> getData() {
        return data;
    }

    /** One study link of the day. */
    public static class getStudylinks {
        @SerializedName("subject")
        private String subject;
        @SerializedName("title")
        private String title;
        @SerializedName("message")
        private String message;

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    public int getStatus() {
        return status;
    }
}
