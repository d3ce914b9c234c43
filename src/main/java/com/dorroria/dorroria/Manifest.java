/*
 * Holds one custom permission name as a string constant, nested in a permission class so it reads
 * as Manifest.permission.MIPUSH_RECEIVE.
 */
package com.dorroria.dorroria;

public final class Manifest
{

    public Manifest()
    {
    }

    public static final class permission
    {

        public static final String MIPUSH_RECEIVE = "com.dorroria.dorroria.permission.MIPUSH_RECEIVE";

        public permission()
        {
        }
    }
}
