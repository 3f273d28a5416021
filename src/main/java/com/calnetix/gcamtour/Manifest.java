/*
 * Exposes one permission name, prefixed with the package id, as a constant.
 */
package com.calnetix.gcamtour;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calnetix.north_florida_pga_section.permission.C2D_MESSAGE";
    }
}
