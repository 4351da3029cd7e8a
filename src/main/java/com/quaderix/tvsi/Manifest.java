/*
 * Holds the package's C2D_MESSAGE permission name as a constant for code references.
 */
package com.quaderix.tvsi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quaderix.tvsi.permission.C2D_MESSAGE";
    }
}
