/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.valraren.cocvn.vn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valraren.cocvn.vn.C2D_MESSAGE";
    }
}
