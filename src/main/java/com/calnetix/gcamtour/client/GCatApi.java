/*
 * Keeps the server base address and a process-wide customer id that setCustomerId chooses by
 * matching the app's package name; CUSTOMER_ID stays null until that call finds a match.
 */
package com.calnetix.gcamtour.client;

public class GCatApi {

    public static final String BASE_URL = "https://www.teeclub.example";
    public static String CUSTOMER_ID;

    public static void setCustomerId(String packageName) {

        // Only exact string matches count: an unknown package leaves CUSTOMER_ID unchanged, and a
        // null name throws NullPointerException.
        if (packageName.equals("com.calnetix.gcamtour"))
            CUSTOMER_ID = "18589";
        else if (packageName.equals("com.calnetix.gcamtour_australia"))
            CUSTOMER_ID = "19061";
        else if (packageName.equals("com.calnetix.gcamtour_philly_section"))
            CUSTOMER_ID = "1093";
        else if (packageName.equals("com.calnetix.gcamtour_philly_jr_tour"))
            CUSTOMER_ID = "19589";
        else if (packageName.equals("com.calnetix.gcamtour_australia_whales"))
            CUSTOMER_ID = "19165";
        else if (packageName.equals("com.calnetix.middle_atlantic_section_pga"))
            CUSTOMER_ID = "21943";
        else if (packageName.equals("com.calnetix.north_florida_pga_section"))
            CUSTOMER_ID = "1195";

    }

}
