/*
 * Exposes two permission name strings as compile-time constants for other code to reference.
 */
package com.welvolia.pamadancingroad;

public final class Manifest {
    public static final class permission {
        /**
         * Each value is the package name, then ".permission.", then the constant's own name.
         */
        public static final String RECEIVE_ADM_MESSAGE = "com.welvolia.pamadancingroad.permission.RECEIVE_ADM_MESSAGE";
        public static final String C2D_MESSAGE = "com.welvolia.pamadancingroad.permission.C2D_MESSAGE";
    }
}
