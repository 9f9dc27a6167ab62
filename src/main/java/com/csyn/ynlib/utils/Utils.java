/*
 * Looks up one string entry in the application's manifest meta-data through the package manager,
 * returning null when the package or the meta-data bundle is missing.
 */
package com.csyn.ynlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils
{
    /**
     * The string value of the application's meta-data of that name; null where there is none.
     */
    public static String getMetaData(Context context, String name)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString also gives null for an absent name, so callers see one null for
            // every missing case.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }
}
