/*
 * Strips a trailing .debug or .preview from a package name, checking the suffixes in order; for
 * example a.b.debug gives a.b, and other names come back unchanged.
 */
package com.cydanix.library.util;

/**
 * A set of utility methods for converting package names
 */
public class PackageNameUtils {
    private static final String[] DEBUG_SUFFIXES = {".debug", ".preview"};

    private PackageNameUtils() {}

    public static String convertToBasePackageName(String packageName) {
        for (String suffix : DEBUG_SUFFIXES) {
            if (packageName.endsWith(suffix)) {
                return packageName.substring(0, packageName.lastIndexOf(suffix));
            }
        }

        return packageName;
    }
}
