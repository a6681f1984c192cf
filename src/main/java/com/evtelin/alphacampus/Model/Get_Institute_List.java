/*
 * Gson target for the getinstitute reply: a status code and a list of the student's enrolments.
 * Each enrolment holds ids and names for the student, class, division, department and company,
 * plus its package. @SerializedName ties each field to its JSON key, so Java fields can be renamed
 * but the strings must match the server. Ids are Integer, so a missing key reads as null; unboxing
 * it into an int throws NullPointerException.
 */
package com.evtelin.alphacampus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Get_Institute_List {

    /**
     * A primitive int, so an absent key leaves 0.
     */
    @SerializedName("status")
    private int status;

    /**
     * Stays null if the reply has no "data" key, and getData then returns null.
     */
    @SerializedName("data")
    private List<getinstitute> data;

    public List<getinstitute> getData() {
        return data;
    }

    /** One enrolment of the student. */
    public static class getinstitute {
        @SerializedName("std_id")
        private Integer stdId;
        /**
         * "class" is a Java keyword, hence class_.
         */
        @SerializedName("class")
        private String class_;
        @SerializedName("division")
        private String division;
        @SerializedName("name")
        private String name;
        @SerializedName("year")
        private String year;
        @SerializedName("dep_id")
        private Integer depId;
        @SerializedName("department")
        private String department;
        @SerializedName("cmp_id")
        private Integer cmpId;
        @SerializedName("company")
        private String company;
        /**
         * "package" is a Java keyword, hence _package.
         */
        @SerializedName("package")
        private String _package;

        public Integer getStdId() {
            return stdId;
        }

        public String getClass_() {
            return class_;
        }

        public String getDivision() {
            return division;
        }

        public String getName() {
            return name;
        }

        public String getYear() {
            return year;
        }

        public Integer getDepId() {
            return depId;
        }

        public String getDepartment() {
            return department;
        }

        public Integer getCmpId() {
            return cmpId;
        }

        public String getCompany() {
            return company;
        }

        public String getPackage() {
            return _package;
        }
    }

    public int getStatus() {
        return status;
    }
}
