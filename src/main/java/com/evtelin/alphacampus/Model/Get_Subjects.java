/*
 * Reply to getsubject, two levels deep: data is a list of semesters, and each semester holds
 * Subject objects that wrap one name. For example,
 * {"data":[{"sem":"1","subjects":[{"subject":"Maths"}]}]} makes
 * getData().get(0).getSubjects().get(0).getSubject() return "Maths".
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_Subjects {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<getsemsubject> data;

    public List<getsemsubject> getData() {
        return data;
    }

    /** The subjects of one semester. */
    public static class getsemsubject {
        @SerializedName("sem")
        private String sem;
        @SerializedName("subjects")
        private List<Subject> subjects;

        public String getSem() {
            return sem;
        }

        public List<Subject> getSubjects() {
            return subjects;
        }
    }

    /**
     * Nested in Get_Subjects itself, not in getsemsubject.
     */
    public static class Subject {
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
