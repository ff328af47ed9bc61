/*
 * Returned by fcGetDoubleInput; when success is false, value is 0.
 */
package in.co.obtato.feelcom.statics;

public class ParseDouble {
    public boolean success;
    public double value;
}
