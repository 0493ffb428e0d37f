/*
 * Groups four public static final address strings as compile-time constants, with no behaviour or
 * mutable state.
 */
package az.asanradio.util;

public class Constants {

    public static final String Radio_Url = "http://203.0.113.10:4448/stream1";
    /**
     * Carries its key as a query parameter.
     */
    public static final String URL_PROGRAMS = "http://station.example/programs/apiformobile.php?key=YOUR_API_KEY";
    public static final String Asan_xidmet = "http://portal.example/";
    public static final String Asan_radio = "http://station.example";




}
