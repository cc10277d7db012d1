/*
 * Static helpers used across the app: reading an HttpURLConnection's body, logging a
 * request/response pair without secrets, converting between dp and pixels, reading assets,
 * checking input strings, reading device state (location setting, battery, network type,
 * connectivity), making random ids and a JSON log line, and showing a styled Snackbar. The only
 * shared state is the Random instance and the compiled email Pattern. No method relies on another
 * having been called first.
 */
package com.evtanor.vbc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.app.services.Preferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Sixteen characters, the lowercase hex digits, and getAlphaNumericRandomNumber draws each
     * output character from this set, so its results are hex strings.
     */
    public static final String ALPHA_NUMERIC_STRING = "abcdef0123456789";
    public final static Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,30}$", Pattern.CASE_INSENSITIVE);
    /**
     * One generator shared by every generateRandomId call; java.util.Random is safe to call from
     * several threads at once.
     */
    static final Random sRandom = new Random();

    /**
     * Returns any long, including negative values and zero, with no check against ids handed out
     * earlier.
     */
    public static long generateRandomId() {
        return sRandom.nextLong();
    }

    /**
     * A null connection, or an error status without a body, gives "". Otherwise every line of the
     * body, including the last, ends in "\n".
     */
    public static String streamlineHttpResponse(HttpURLConnection conn) throws IOException
    {
        if (conn==null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        InputStream stream;
        // getResponseCode sends the request if it has not been sent yet and reads the status, so
        // it has to run before the code picks which stream to read.
        int responseCode = conn.getResponseCode();
        if(responseCode >= 200 && responseCode <= 299) { //success response
            stream = conn.getInputStream();
        } else { //error response
            // For an error status getInputStream throws, so the body has to come from the error
            // stream.
            stream = conn.getErrorStream();
        }
        // An error status without a body has no error stream.
        if (stream == null) {
            return "";
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));

        String responseLine;
        // readLine strips each terminator (\n, \r or \r\n), so the appended "\n" makes them
        // uniform; a body "a\r\nb" comes back as "a\nb\n".
        while ((responseLine = br.readLine()) != null) {
            sb.append(responseLine).append("\n");
        }
        stream.close();
        br.close();

        return sb.toString();

    }

    /**
     * Suppresses the lint check for log calls that aren't wrapped in a condition, so every line
     * below is logged whenever the method is called.
     */
    @SuppressLint("LogConditional")
    public static void debug(String operationType, HttpResponse response){
        String headerTag = "API."+ "REQUEST";
        // getUri() is dereferenced directly. The request half is logged under API.REQUEST, then
        // the tag switches to API.RESPONSE for the response half.
        Log.i(headerTag,String.format("> Sending HTTP %s request to %s", operationType,response.getUri().toString()));

        if (response.getRequestHeaders()!= null){
            Log.d(headerTag, "> Request headers:");
            for (BasicHeader header: response.getRequestHeaders().getAllBasicHeaders()){
                // Only the name: a value can be the user's token or the client's credentials.
                Log.d(headerTag,String.format(">    %s", header.getName()));
            }
        }
        if (response.getPostRequestBody()!= null){
            Log.d(headerTag, "> POST request body:");
            // Only its size: a login body holds the user's password.
            Log.d(headerTag, String.format("%d chars", response.getPostRequestBody().length()));
            Log.d(headerTag, "> END request body");
        }

        headerTag = "API."+ "RESPONSE";
        Log.d(headerTag, String.format("< Response line: %s", response.getStatusLine()));

        Log.d(headerTag, String.format("> Response code: %s", response.getStatusCode()));

        // Response headers are logged with their values, while the request headers above show only
        // their names.
        BasicHeader[] responseHeaders = response.getResponseHeaders().getAllBasicHeaders();
        Log.d(headerTag, "< Response headers:");
        for (BasicHeader header: responseHeaders){
            Log.d(headerTag, String.format("<    %s: %s", header.getName(), header.getValue()));
        }

        // Only the body's size: it can hold the user's tokens.
        Log.d(headerTag, String.format("> Response body: %d chars", response.getResponseBody() == null ? 0 : response.getResponseBody().length()));
        Log.d(headerTag, "END");
    }

    /**
     * Uses the logical density factor, e.g. 10 dp at density 1.5 gives 15 px, and 11 dp gives
     * 16.5, which rounds to 17.
     */
    public static int dpi2px(Context context, float dpi) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dpi * density);
    }

    /**
     * Opens the asset only to test it. Any IOException, not just a missing file, gives false, and
     * on success the stream is closed at once.
     */
    public static boolean isAssetFileExist(Context context, String filePath){
        try {
            AssetManager assetManager = context.getAssets();
            InputStream ims = assetManager.open(filePath);
            ims.close();
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }

    }

    public static String streamlineAsset(Context context, String filePath){
        InputStream ims;
        try {
            ims = context.getAssets().open(filePath);
            // The \A delimiter matches only the start of input, so next() returns the whole asset
            // as one token; an empty asset has no token and gives "".
            java.util.Scanner s = new java.util.Scanner(ims, "UTF-8").useDelimiter("\\A");
            // Closing the scanner closes the asset stream too.
            String text = s.hasNext() ? s.next() : "";
            s.close();
            return text;
        } catch (IOException e) {
            // The checked IOException is wrapped, so a missing asset reaches the caller as an
            // unchecked RuntimeException, whereas isAssetFileExist returns false in that case.
            throw new RuntimeException("Error while loading " + filePath, e);
        }
    }

    public static boolean validateEmail(String email) {
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        // Because the pattern carries ^ and $ anchors, find() succeeds only when the whole string
        // matches.
        return matcher.find();
    }


    public static boolean IsDemo(Preferences mPrefs) {
        if (mPrefs.isDemoMode()){
            return true;
        }else {
            return false;
        }
    }
    public static boolean isWhiteLabel() {
        if ("VBC".equals("IOT_WLRobinson") || "VBC".equals("PP_WLRobinson") || "VBC".equals("PROD_WLRobinson")){
            return true;
        }
        return false;
    }
    public static LatLng latLngFromLocation(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Anything Double.parseDouble accepts counts, so "1e3", " 42 ", "NaN" and "Infinity" give true
     * and "12a" gives false. A null argument throws NullPointerException, which is not caught.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            Double.parseDouble(str);
            return true;
        }
        catch(NumberFormatException e)
        {
            return false;
        }
    }

    public static String getErrorCode(Operation op, ApiError apiError) {
        try {
            // Because "WLEC" comes first, the two codes are joined as text rather than added, e.g.
            // type code 3 and error code 12 give "WLEC312". Any exception, such as a null op or
            // apiError, returns "".
            return "WLEC" + op.getType().getCode() + apiError.getCode();
        }catch (Exception e){
            return "";
        }
    }

    /*
     * This method retrieves Device id
     * */
    public static String getDeviceID(Context context) {
        // Returns the ANDROID_ID string from secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getApplicationName(Context context) {
        // labelRes is 0 when the manifest label is a literal string rather than a resource, and
        // getString(0) then throws Resources.NotFoundException, so the label has to be a string
        // resource.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    public static boolean isLocationEnabled(Context context) {

        // From KitKat on, the location mode setting is read; older releases only expose the list
        // of allowed providers.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting is logged and the mode stays LOCATION_MODE_OFF, so the method
                // returns false.
                Logger.e(e);
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {

            String locationProviders;
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list, such as "gps", counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    /**
     * Builds a JSON object with "android" (the OS release), "version", "title" (set to data) and
     * "data", a nested object holding one pair, type mapped to position; e.g. type "lat" and
     * position "52.1" give "data":{"lat":"52.1"}.
     */
    public static String createLogMessage(String data, String type, String position) {
        String APP_VERSION = "1.1.0";
        JSONObject logMessage = new JSONObject();
        JSONObject logData = new JSONObject();

        try {
            logData.put(type, position);
            logMessage.put("android", Build.VERSION.RELEASE);
            logMessage.put("version",APP_VERSION);
            logMessage.put("title", data);
            logMessage.put("data", logData);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partly filled object is still
            // returned as text.
            e.printStackTrace();
        }

        return logMessage.toString();
    }

    /**
     * Turns the view's drawing cache on and leaves it on. The bitmap returned is the view's own
     * cache, not a separate copy.
     */
    public static Bitmap convertViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Reads the last sticky battery broadcast (registering a null receiver just returns it) and
     * turns level over scale into a percentage string.
     */
    public static String getBatteryLevel(Context context) {
        //battery level should be from 0 to 100
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // If either extra is missing, the result is the fixed "50.0", which keeps a decimal that
        // the formatted path drops for whole numbers.
        if(level == -1 || scale == -1) {
            return "50.0";
        }
        // The percentage goes through a String and back to float before formatting, e.g. level 2
        // of scale 3 gives 66.66667, formatted as "66.67", and 37 of 100 gives "37".
        String percentage =  ((float)level / (float)scale) * 100.0f + "";
        // The ###.## pattern keeps at most two decimals, drops trailing zeros and uses the default
        // locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        return decimalFormat.format(Float.parseFloat(percentage));

    }

    public static String getNetworkType(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
        int networkType = tm.getNetworkType();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // With no active network, the result is "Unknown" before any type check.
        if (activeNetwork == null) {
            return  "Unknown";
        }
        else if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        } else {
            // Any other active network, not only cellular, is classed by the telephony network
            // type: the listed 2G types give MobileTwoG, the listed 3G types give MobileThreeG,
            // LTE gives MobileFourG, and any type not listed, 5G included, gives "Unknown".
            return networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || networkType == TelephonyManager.NETWORK_TYPE_CDMA // CDMA ~ effectively 2G
                    || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || networkType == TelephonyManager.NETWORK_TYPE_IDEN
                    || networkType == TelephonyManager.NETWORK_TYPE_GPRS ? "MobileTwoG":
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || networkType== TelephonyManager.NETWORK_TYPE_EVDO_B
                            || networkType ==  TelephonyManager.NETWORK_TYPE_UMTS
                            || networkType ==  TelephonyManager.NETWORK_TYPE_HSDPA
                            || networkType ==  TelephonyManager.NETWORK_TYPE_HSUPA
                            || networkType ==  TelephonyManager.NETWORK_TYPE_HSPA
                            || networkType ==  TelephonyManager.NETWORK_TYPE_HSPAP
                            || networkType ==  TelephonyManager.NETWORK_TYPE_EHRPD ? "MobileThreeG" :
                                networkType == TelephonyManager.NETWORK_TYPE_LTE ? "MobileFourG" : "Unknown";
        }
    }

    public static String getAlphaNumericRandomNumber(int len)
    {
        StringBuilder sb = new StringBuilder();

        // Appends one character per pass until len reaches 0, so len 0 gives "" and len 4 gives
        // four characters such as "a3f0". Math.random() times 16, cast to int, picks an index from
        // 0 to 15.
        while (len-- != 0)
            sb.append(ALPHA_NUMERIC_STRING.charAt((int)(Math.random()*ALPHA_NUMERIC_STRING.length())));

        return sb.toString();

    }

    public static String getRandomUUID(){
        // A random UUID with its four hyphens removed and in upper case: 32 characters from 0-9
        // and A-F.
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
    }

    public static Double updatedDecimalTill2Points(Double distanceInKM) {
        // Scales by 100, rounds to the nearest long and scales back, so 3.14159 becomes 314.159,
        // rounds to 314, and gives 3.14. A null argument throws NullPointerException when it is
        // unboxed.
        return Math.round(distanceInKM*100.0)/100.0;
    }

    public static void showSnackBarMessage(View view,String message){
        Snackbar snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View sbView = snackBar.getView();
        sbView.setBackgroundColor(view.getResources().getColor(R.color.color_primary));
        // snackbar_text is the id of the message TextView inside the Material Snackbar layout; its
        // text is turned white over the primary-color background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(view.getResources().getColor(R.color.white));
        snackBar.show();
        snackBar.show();
    }

    public static boolean isinternetActive(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Needs both an active network and a connected state, so a network that is still
        // connecting counts as inactive.
        if (net!=null && net.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the system display metrics, so no Context is needed. At 160 dpi one dp equals one px;
     * at 480 dpi, 100 px gives 33.33, which rounds to 33.0.
     */
    public static float convertPixelsToDp(float px){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return Math.round(dp);
    }

    /**
     * Inverse of convertPixelsToDp with the same system metrics: at 480 dpi, 10 dp gives 30 px.
     * The result is a whole number held in a float.
     */
    public static float convertDpToPixel(float dp){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * INVISIBLE hides the view but keeps its space in the layout, unlike
     * ViewUtils.viewVisibleGone, which uses GONE.
     */
    public static int visibleInvisibleView(boolean state){
        return state ? View.VISIBLE : View.INVISIBLE;
    }
}
