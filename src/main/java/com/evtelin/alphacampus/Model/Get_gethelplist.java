/*
 * Reply to gethelplist: a status code and the student's help requests. Each request carries its
 * type, subject, message and date as strings, plus the reply's sender and text. The JSON keys for
 * the reply are r_from and r_msg.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_gethelplist {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<gethelplist> data;

    public List<gethelplist> getData() {
        return data;
    }

    /** One help request and its reply. */
    public static class gethelplist {
        @SerializedName("type")
        private String type;
        @SerializedName("message")
        private String message;
        @SerializedName("date")
        private String date;
        @SerializedName("subject")
        private String subject;
        /**
         * Like every String field here, this stays null when its key is absent from the entry.
         */
        @SerializedName("r_from")
        private String rFrom;
        @SerializedName("r_msg")
        private String rMsg;

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }

        public String getSubject() {
            return subject;
        }

        public String getRFrom() {
            return rFrom;
        }

        public String getRMsg() {
            return rMsg;
        }
    }

    public int getStatus() {
        return status;
    }
}
