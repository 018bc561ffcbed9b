package com.exlusoft.otoreport.library;

/**
 * App-wide settings read by the screens.
 */
public class setting {

    /** "yes" gives the home content a bottom padding of R.dimen.padding, anything else 30 dp. */
    public static String n = "";

    /** Address of the app's server; by default this machine. */
    public static String server = "http://localhost:8080/";
}
