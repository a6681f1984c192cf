/*
 * Reply to getvideolinks: a status code and the subject's videos. Each video has a title, a
 * message and a link.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_Videolinks {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<getvideolink> data;

    public List<getvideolink> getData() {
        return data;
    }

    /** One video of a subject. */
    public static class getvideolink {
        @SerializedName("title")
        private String title;
        @SerializedName("message")
        private String message;
        /**
         * Holds the link text exactly as the server sent it; no URL parsing happens here.
         */
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }
    }

    public int getStatus() {
        return status;
    }
}
