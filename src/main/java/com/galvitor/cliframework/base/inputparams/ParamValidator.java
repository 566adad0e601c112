package com.galvitor.cliframework.base.inputparams;

/**
 * Static checks that flag characters or markup not allowed in CLI parameter values.
 */
public class ParamValidator {

    private static char[] malaciousChars = {'<', '>', '%', '?'};
    private static String HTML_SCRIPT_START_TAG = "&lt;script";
    private static String HTML_SCRIPT_END_TAG = "&lt;/script";
  /**
   * Detects for any possible malacious chars that can be used for 
   * (XSS) Cross Site Scripting. This could also detect against
   * any possible injections.
   * @param input
   * @return boolean
   */
    public static boolean containsMalaciousChars(String input) {
        
        // Null and empty input are treated as harmless and are never rejected.
        if (input == null || input.isEmpty() == true) {
            return false;
        }

        // A single occurrence of any listed character is enough to reject the input.
        for(int index = 0; index < malaciousChars.length; index++) {
            if (input.indexOf(malaciousChars[index]) != -1) {
                return true;
            }
        }

        // check for the string contains the script.
        if (input.indexOf(HTML_SCRIPT_START_TAG) != -1 || 
                input.indexOf(HTML_SCRIPT_END_TAG) != -1) {
            // Catches script tags that were HTML-escaped, so they no longer contain a raw '<'.
            return true;
        }

        return false;
    } 
}
