/*
 * Holds three permission name constants, each a string under this app's package name; the nested
 * class carries no behavior.
 */
package cn.melbelia.dollmachine2;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.melbelia.dollmachine2.permission.MIPUSH_RECEIVE";

        public static final String JPUSH_MESSAGE="cn.melbelia.dollmachine2.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE = "cn.melbelia.dollmachine2.permission.C2D_MESSAGE";
    }
}
