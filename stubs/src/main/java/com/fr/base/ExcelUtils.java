// Stand-in for the absent host: helpers for Excel export.
package com.fr.base;

/** Helpers for Excel export. */
public class ExcelUtils {

    private ExcelUtils() {
    }

    /** Whether POI with its xlsx support is on the class path, so xlsx can be written. */
    public static boolean checkThirdJarSupportPOI() {
        try {
            Class.forName("org.apache.poi.xssf.usermodel.XSSFWorkbook", false, ExcelUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
