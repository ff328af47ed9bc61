/*
 * Holds static flags that the app reads to pick free or pro behaviour.
 */
package in.co.obtato.feelcom;

public class FreePaid {

    public static boolean proVersion = false;
    public static String   packageName = "in.co.obtato.chsbyelaws";

}
