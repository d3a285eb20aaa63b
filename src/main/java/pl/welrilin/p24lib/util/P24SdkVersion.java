/*
 * Supplies a fixed SDK version string through a static method.
 */
package pl.welrilin.p24lib.util;

public class P24SdkVersion {
    public static String value() {
        return "3.5.69-android";
    }
}
