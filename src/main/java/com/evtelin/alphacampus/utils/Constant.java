package com.evtelin.alphacampus.utils;

/**
 * Preference keys, and the school server's address.
 */
public class Constant {

    /** The school's REST server; the stand-in in stubs/server listens here on this machine. */
    public static final String BASE_URL = "http://localhost:8765/";

    public static final String ISLOGIN = "islogin";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String DEVICE_ID = "device_id";
    public static final String MOBILE_TOKEN = "mobile_token";
    public static final String MOBILE = "mobile";

    // The record of the selected enrolment, stored by the home screen.
    public static final String Std_ID = "std_id";
    public static final String CLASS = "class";
    public static final String DIVISION = "division";
    public static final String NAME = "name";
    public static final String YEAR = "year";
    public static final String DEP_ID = "dep_id";
    public static final String DEPARTMENT = "department";
    public static final String CMP_ID = "cmp_id";
    public static final String COMPANY = "company";
    public static final String PACKAGE = "package";

    /**
     * The address from which the server serves a file of the given type (e.g. "LOGO") for a
     * student, an institute, or a named file.
     */
    public static String getData(String std_id, String cmp_id, String type, String file) {
        return BASE_URL + "getdata?std_id=" + std_id + "&cmp_id=" + cmp_id + "&type=" + type + "&file=" + file;
    }
}
