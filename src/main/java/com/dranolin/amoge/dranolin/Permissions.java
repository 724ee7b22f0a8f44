/*
 * Lists three platform permission names (storage write, camera, storage read) in one public static
 * array for shared use.
 */
package com.dranolin.amoge.dranolin;

public class Permissions {
    public static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };

}
