/*
 * Shortens install counts with integer division that truncates: 2,345,678 becomes "2m", 1,999
 * becomes "1k" and 999 stays "999".
 */
package com.cydanix.singlewikia.community;

public class CommunityNumberFormatter {

    private CommunityNumberFormatter() {

    }

    public static String formatInstallCount(int installCount) {
        String formattedTime;
        if (installCount >= 1000000) {
            formattedTime = installCount / 1000000 + "m";
        } else if (installCount >= 1000) {
            formattedTime = installCount / 1000 + "k";
        } else {
            formattedTime = String.valueOf(installCount);
        }

        return formattedTime;
    }
}
