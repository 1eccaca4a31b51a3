/*
 * Holds the full name string of the maps receive permission for code to refer to.
 */
package com.bosch.lspselect;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.appnormal.bosch.lspselect.permission.MAPS_RECEIVE";
    }
}
