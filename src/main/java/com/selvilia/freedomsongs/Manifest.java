/*
 * Holds the C2D_MESSAGE permission name for this package as a constant.
 */
package com.selvilia.freedomsongs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selvilia.freedomsongs.permission.C2D_MESSAGE";
    }
}
