/*
 * Keeps the app's session, login and report-selection state in one private SharedPreferences file
 * behind the IPreferences interface. Callers get the single shared instance from getInstance. Each
 * setter writes one key with apply(), which updates memory at once and disk in the background.
 * Each getter reads that key back with a fixed default. Username and password go through encrypt
 * before storage and decrypt after reading, using a Blowfish key built from a fixed string plus
 * the device's Android ID. logout removes session and selection keys, then calls
 * ModelUtils.emptyDatabase and DataPresenter.reset.
 */
package com.evtanor.vbc.app.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.interfaces.IPreferences;
import com.evtanor.vbc.utils.ModelUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Preferences implements IPreferences {

    /**
     * Name of the single SharedPreferences file that holds every key below; renaming it would
     * leave all values already stored out of reach.
     */
    private static final String PREFERENCES = "preferences";
    /**
     * The USER_NAME and PASSWORD entries hold Base64 text produced by encrypt, so anything writing
     * these keys must use the same format or decrypt cannot read them back.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String PASSWORD = "PASSWORD";
    /**
     * These public key names can be referenced from other classes, and changing a string value
     * leaves any value stored under the old name unreachable.
     */
    public static final String SENT_TOKEN_TO_SERVER = "SENTTOKENTOSERVER";
    public static final String REGISTRATION_COMPLETE = "REGISTRATIONCOMPLETE";
    public static final String SELECTED_VEHICLE_VIN = "SELECTED_VEHICLE_VIN";
    public static final String SELECTED_WEEK_NUMBER= "SELECTED_WEEK";
    public static final String SELECTED_WEEK_YEAR= "SELECTED_WEEK_YEAR";
    public static final String SELECTED_FLEET_NAME= "SELECTED_FLEET";
    public static final String SELECTED_QUARTER_NUMBER= "SELECTED_QUARTER";
    public static final String SELECTED_QUARTER_YEAR= "SELECTED_QUARTER_YEAR";
    /**
     * The PRE_ keys form a second set of week, quarter, date and period selections, stored apart
     * from the current ones; logout removes the current set but none of these.
     */
    public static final String SELECTED_PRE_WEEK_NUMBER= "SELECTED_PRE_WEEK";
    public static final String SELECTED_PRE_WEEK_YEAR= "SELECTED_PRE_WEEK_YEAR";
    /**
     * Fallback week and year are kept under their own keys and are not touched by logout.
     */
    public static final String SELECTED_FALLBACK_WEEK_NUMBER= "SELECTED_FALLBACK_WEEK";
    public static final String SELECTED_FALLBACK_WEEK_YEAR= "SELECTED_FALLBACK_WEEK_YEAR";
    public static final String SELECTED_PRE_QUARTER_NUMBER= "SELECTED_PRE_QUARTER";
    public static final String SELECTED_PRE_QUARTER_YEAR= "SELECTED_PRE_QUARTER_YEAR";
    public static final String SELECTED_YEAR_NUMBER= "SELECTED_YEAR";
    public static final String REGISTRATION_KEY = "REGISTRATION_KEY";
    public static final String TAG_IS_LOGGED_IN = "TAG_IS_LOGGED_IN";
    public static final String SELECTED_START_DATE = "SELECTED_START_DATE";
    public static final String SELECTED_START_DATE_TIME_FORMAT = "SELECTED_START_DATE_TIME_FORMAT";
    public static final String SELECTED_PRE_START_DATE_TIME_FORMAT = "SELECTED_PRE_START_DATE_TIME_FORMAT";
    public static final String SELECTED_END_DATE_TIME_FORMAT = "SELECTED_END_DATE_TIME_FORMAT";
    public static final String SELECTED_PRE_END_DATE_TIME_FORMAT = "SELECTED_PRE_END_DATE_TIME_FORMAT";
    public static final String IS_VEHICLE_SELECTION_CHANGED="IS_VEHICLE_SELECTION_CHANGED";
    public static final String SELECTED_PRE_START_DATE = "SELECTED_PRE_START_DATE";
    public static final String SORT_OPTION_SELECTED = "SORT_OPTION_SELECTED";
    public static final String SELECTED_END_DATE = "SELECTED_END_DATE";
    public static final String SELECTED_PRE_END_DATE = "SELECTED_PRE_END_DATE";
    public static final String VBC_MATRIC= "VBC_MATRIC";
    public static final String SELECTED_PERIOD= "SELECTED_PERIOD";
    public static final String SELECTED_PRE_PERIOD= "SELECTED_PRE_PERIOD";
    public static final String IS_CLEAR_ALL_VEHICLE= "IS_CLEAR_ALL_VEHICLE";
    public static final String IS_DEMO_APP= "IS_DEMO_APP";
    public static final String TAG_IS_SCOPE_LOGGED_IN = "TAG_IS_SCOPE_LOGGED_IN";
    /**
     * The scope token, scope id, user id and refresh token keys are private, so they are reached
     * only through this class's accessors.
     */
    private static final String USER_SCOPE_TOKEN = "USER_SCOPE_TOKEN";
    private static final String USER_SCOPE_ID = "USER_SCOPE_ID";
    private static final String USER_ID = "USER_ID";
    private static final String USER_SCOPE_REFRESH_TOKEN = "USER_SCOPE_REFRESH_TOKEN";
    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the Context passed on that call.
     */
    private static Preferences ourInstance;
    /**
     * Shared by every getter, setter and logout; it always refers to the PREFERENCES file opened
     * in the constructor.
     */
    private SharedPreferences mPreferences;
    /**
     * Holds the same string as VBC_MATRIC, so both constants address the same stored entry.
     */
    public static final String DEMO_APP = "VBC_MATRIC";
    public static final String EXPORT_EMAILS = "EXPORT_EMAILS";
    private static final String USER_TOKEN = "USER_TOKEN";
    /**
     * Passed both to SecretKeySpec and to Cipher.getInstance with no mode or padding, so the
     * provider's default Blowfish transformation is used; encrypt and decrypt must keep using the
     * same name to stay compatible.
     */
    private static final String ENCRYPTION_ALGORITHM = "Blowfish";
    /**
     * Fixed prefix of the cipher key; changing it makes any stored username and password
     * undecryptable.
     */
    private static final String ENCRYPTION_STRING = "ENCRYPTION_KEY_PLACEHOLDER";

    /**
     * Unlike most keys here, the database version, language, unit and session-expiry names are
     * never removed by logout.
     */
    private final String TAG_DB_VERSION = "DB_VERSION";
    private final String TAG_SELECTED_LANGUAGE = "TAG_SELECTED_LANGUAGE";
    public static final String TAG_UNIT_PREFERENCES = "TAG_UNIT_PREFERENCES";
    private final String TAG_SESSION_ID_EXPIRES_IN= "TAG_SESSION_ID_EXPIRES_IN";

    /**
     * Used to open the preferences file, to reach the content resolver when building the cipher
     * key, and by logout's database call.
     */
    Context mContext;

    /**
     * Private so that instances come only from getInstance; MODE_PRIVATE restricts the file to
     * this app.
     */
    private Preferences(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing object.
     */
    public static Preferences getInstance(Context context)
    {
        if (ourInstance == null)
            ourInstance = new Preferences(context);
        return ourInstance;
    }

    /**
     * Returns null until setDatabaseVersion has stored a value, so null means no version has been
     * recorded yet.
     */
    @Override
    public String getDatabaseVersion() {
        return mPreferences.getString(TAG_DB_VERSION, null);
    }

    @Override
    public void setLanguage(String language) {
        mPreferences.edit().putString(TAG_SELECTED_LANGUAGE, language).apply();
    }

    @Override
    public String getLanguage() {
        // Defaults to "English" when no language has been stored.
        return mPreferences.getString(TAG_SELECTED_LANGUAGE, "English");
    }

    @Override
    public void setDatabaseVersion(String version) {
        mPreferences.edit().putString(TAG_DB_VERSION, version).apply();
    }

    /**
     * Uses the literal key "cookies" rather than a constant, and logout removes the same literal,
     * so both places must change together.
     */
    @Override
    public void setCookies(String cookies) {
        mPreferences.edit().putString("cookies", cookies).apply();
    }

    @Override
    public String getCookies() {
        // Returns an empty string rather than null when no cookies are stored.
        return mPreferences.getString("cookies", "");
    }

    @Override
    public void setSentTokenToServer(boolean sentToken) {
        // Logs the flag under the tag "push" before storing it.
        Log.i("push", "the gcm id is setting in set sent to token ot server "+sentToken);
        mPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, sentToken).apply();
    }

    @Override
    public boolean getSentTokenToServer() {
        return mPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false);
    }

    @Override
    public void setRegistrationComplete(boolean completed) {
        mPreferences.edit().putBoolean(REGISTRATION_COMPLETE, completed).apply();
    }

    @Override
    public boolean getRegistrationComplete() {
        return mPreferences.getBoolean(REGISTRATION_COMPLETE, false);
    }

    @Override
    public void setUsername(String username) {
        // Stores the encrypted form. If encryption throws a GeneralSecurityException, encrypt
        // returns its input, so the plain name is stored instead.
        mPreferences.edit().putString(USER_NAME, encrypt(username)).apply();
    }
    @Override
    public void setUserID(long userID) {
        // Kept as a long; getUserID reads it back with a default of 0.
        mPreferences.edit().putLong(USER_ID, userID).apply();
    }

    @Override
    public void setPassword(String password) {
        // Same path as setUsername: encrypted text is stored, or the plain value if the cipher
        // fails.
        mPreferences.edit().putString(PASSWORD, encrypt(password)).apply();
    }

    @Override
    public String getUsername() {
        // Reads with a default of "" and passes the result through decrypt, so a missing key never
        // reaches decrypt as null.
        return decrypt(mPreferences.getString(USER_NAME, ""));
    }

    @Override
    public String getPassword() {
        return decrypt(mPreferences.getString(PASSWORD, ""));
    }

    @Override
    public void setUserToken(String token) {
        // Stored as given, without encryption, unlike username and password.
        mPreferences.edit().putString(USER_TOKEN, token).apply();
    }

    @Override
    public String getUserScopeToken() {
        // Scope token, scope id and refresh token all default to an empty string, not null, when
        // absent.
        return mPreferences.getString(USER_SCOPE_TOKEN, "");
    }

    @Override
    public void setUserScopeToken(String token) {
        mPreferences.edit().putString(USER_SCOPE_TOKEN, token).apply();
    }
    @Override
    public String getUserScopeId() {
        return mPreferences.getString(USER_SCOPE_ID, "");
    }

    @Override
    public void setUserScopeId(String scopeId) {
        mPreferences.edit().putString(USER_SCOPE_ID, scopeId).apply();
    }
    @Override
    public String getUserToken() {
        return mPreferences.getString(USER_TOKEN, "");
    }


    @Override
    public String getUserScopeRefreshToken() {
        return mPreferences.getString(USER_SCOPE_REFRESH_TOKEN, "");
    }

    @Override
    public void setUserScopeRefreshToken(String token) {
        mPreferences.edit().putString(USER_SCOPE_REFRESH_TOKEN, token).apply();
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        // This flag and the scope flag below are stored separately, so one session can be marked
        // logged in while the other is not; logout clears both.
        mPreferences.edit().putBoolean(TAG_IS_LOGGED_IN, isLoggedIn).apply();
    }

    @Override
    public boolean isLoggedIn() {
        return mPreferences.getBoolean(TAG_IS_LOGGED_IN, false);
    }

    @Override
    public void setScopeLoggedIn(boolean isLoggedIn) {
        mPreferences.edit().putBoolean(TAG_IS_SCOPE_LOGGED_IN, isLoggedIn).apply();
    }

    @Override
    public boolean isScopeLoggedIn() {
        return mPreferences.getBoolean(TAG_IS_SCOPE_LOGGED_IN, false);
    }

    @Override
    public void setGCMRegistrationKey(String key) {
        mPreferences.edit().putString(REGISTRATION_KEY, key).apply();
    }

    @Override
    public String getGCMRegistrationKey() {
        // Defaults to null, so an unset key can be told apart from one stored as an empty string.
        return mPreferences.getString(REGISTRATION_KEY, null);
    }

    @Override
    public void setSelectedVehicleVIN(String vin) {
        mPreferences.edit().putString(SELECTED_VEHICLE_VIN, vin).apply();
    }

    @Override
    public String getSelectedVehicleVIN() {
        // Selection getters default to null, meaning nothing has been selected yet; callers must
        // check for null before using the value.
        return mPreferences.getString(SELECTED_VEHICLE_VIN, null);
    }
    @Override
    public void setSelectedFleetName(String fleetName) {
        mPreferences.edit().putString(SELECTED_FLEET_NAME, fleetName).apply();
    }
    @Override
    public String getSelectedFleetName() {
        return mPreferences.getString(SELECTED_FLEET_NAME, null);
    }
    @Override
    public void setSelectedWeek(String week) {
        mPreferences.edit().putString(SELECTED_WEEK_NUMBER, week).apply();
    }

    @Override
    public String getSelectedWeek() {
        return mPreferences.getString(SELECTED_WEEK_NUMBER, null);
    }
    @Override
    public void setSelectedWeekYear(String year) {
        mPreferences.edit().putString(SELECTED_WEEK_YEAR, year).apply();
    }

    @Override
    public String getSelectedWeekYear() {
        return mPreferences.getString(SELECTED_WEEK_YEAR, null);
    }
    @Override
    public void setSelectedPreWeek(String week) {
        mPreferences.edit().putString(SELECTED_PRE_WEEK_NUMBER, week).apply();
    }
    @Override
    public String getSelectedPreWeek() {
        return mPreferences.getString(SELECTED_PRE_WEEK_NUMBER, null);
    }
    @Override
    public void setSelectedPreWeekYear(String year) {
        mPreferences.edit().putString(SELECTED_PRE_WEEK_YEAR, year).apply();
    }
    @Override
    public String getSelectedPreWeekYear() {
        return mPreferences.getString(SELECTED_PRE_WEEK_YEAR, null);
    }
    @Override
    public void setSelectedFallBackWeek(String week) {
        mPreferences.edit().putString(SELECTED_FALLBACK_WEEK_NUMBER, week).apply();
    }
    @Override
    public String getSelectedFallBackWeek() {
        return mPreferences.getString(SELECTED_FALLBACK_WEEK_NUMBER, null);
    }
    @Override
    public void setSelectedFallBackWeekYear(String year) {
        mPreferences.edit().putString(SELECTED_FALLBACK_WEEK_YEAR, year).apply();
    }
    @Override
    public String getSelectedFallBackWeekYear() {
        return mPreferences.getString(SELECTED_FALLBACK_WEEK_YEAR, null);
    }
    @Override
    public void setSelectedQuarter(String quarter) {
        mPreferences.edit().putString(SELECTED_QUARTER_NUMBER, quarter).apply();
    }

    @Override
    public String getSelectedQuarter() {
        return mPreferences.getString(SELECTED_QUARTER_NUMBER, null);
    }
    @Override
    public void setSelectedQuarterYear(String year) {
        mPreferences.edit().putString(SELECTED_QUARTER_YEAR, year).apply();
    }

    @Override
    public String getSelectedQuarterYear() {
        return mPreferences.getString(SELECTED_QUARTER_YEAR, null);
    }
    @Override
    public void setSelectedPreQuarter(String quarter) {
        mPreferences.edit().putString(SELECTED_PRE_QUARTER_NUMBER, quarter).apply();
    }
    @Override
    public String getSelectedPreQuarter() {
        return mPreferences.getString(SELECTED_PRE_QUARTER_NUMBER, null);
    }
    @Override
    public void setSelectedPreQuarterYear(String year) {
        mPreferences.edit().putString(SELECTED_PRE_QUARTER_YEAR, year).apply();
    }
    @Override
    public String getSelectedPreQuarterYear() {
        return mPreferences.getString(SELECTED_PRE_QUARTER_YEAR, null);
    }
    @Override
    public void setSelectedYear(String year) {
        mPreferences.edit().putString(SELECTED_YEAR_NUMBER, year).apply();
    }
    @Override
    public String getSelectedYear() {
        return mPreferences.getString(SELECTED_YEAR_NUMBER, null);
    }

    @Override
    public String getSelectedStartDate() {
        return mPreferences.getString(SELECTED_START_DATE, null);
    }
    @Override
    public void setSelectedStartDate(String startDate) {
        mPreferences.edit().putString(SELECTED_START_DATE, startDate).apply();
    }
    @Override
    public String getSelectedPreStartDate() {
        return mPreferences.getString(SELECTED_PRE_START_DATE, null);
    }
    @Override
    public void setSelectedPreStartDate(String startDate) {
        mPreferences.edit().putString(SELECTED_PRE_START_DATE, startDate).apply();
    }
    @Override
    public String getSortOptionSelected() {
        // Defaults to an empty string rather than null, unlike the other selection getters.
        return mPreferences.getString(SORT_OPTION_SELECTED, "");
    }
    @Override
    public void setSortOptionSelected(String sortOption) {
        mPreferences.edit().putString(SORT_OPTION_SELECTED, sortOption).apply();
    }
    @Override
    public String getSelectedStartDateTimeFormat() {
        return mPreferences.getString(SELECTED_START_DATE_TIME_FORMAT, null);
    }
    @Override
    public void setSelectedStartDateTimeFormat(String timeFormat) {
        mPreferences.edit().putString(SELECTED_START_DATE_TIME_FORMAT, timeFormat).apply();
    }
    @Override
    public String getSelectedPreStartDateTimeFormat() {
        return mPreferences.getString(SELECTED_PRE_START_DATE_TIME_FORMAT, null);
    }
    @Override
    public void setSelectedPreStartDateTimeFormat(String timeFormat) {
        mPreferences.edit().putString(SELECTED_PRE_START_DATE_TIME_FORMAT, timeFormat).apply();
    }
    @Override
    public int getSelectedPeriod() {
        // Defaults to 0 when unset; logout removes this key, so the next read returns 0.
        return mPreferences.getInt(SELECTED_PERIOD, 0);
    }
    @Override
    public void setSelectedPeriod(int period) {
        mPreferences.edit().putInt(SELECTED_PERIOD, period).apply();
    }
    @Override
    public int getSelectedPrePeriod() {
        // The previous period keeps its stored value across logout because only SELECTED_PERIOD is
        // removed there.
        return mPreferences.getInt(SELECTED_PRE_PERIOD, 0);
    }
    @Override
    public void setSelectedPrePeriod(int period) {
        mPreferences.edit().putInt(SELECTED_PRE_PERIOD, period).apply();
    }
    @Override
    public boolean isSelectedClearAll() {
        // Defaults to false; logout removes this key, so after a logout it reads false again.
        return mPreferences.getBoolean(IS_CLEAR_ALL_VEHICLE, false);
    }
    @Override
    public void
    setIsSelectedClearAll(boolean isClearAll) {
        mPreferences.edit().putBoolean(IS_CLEAR_ALL_VEHICLE, isClearAll).apply();
    }
    @Override
    public boolean isDemoMode() {
        // Defaults to false; logout removes IS_DEMO_APP, so the app leaves demo mode on logout.
        return mPreferences.getBoolean(IS_DEMO_APP, false);
    }
    @Override
    public void setIsDemoMode(boolean isDemoMode) {
        mPreferences.edit().putBoolean(IS_DEMO_APP, isDemoMode).apply();
    }
    @Override
    public String getSelectedEndDate() {
        return mPreferences.getString(SELECTED_END_DATE, null);
    }
    @Override
    public void setSelectedEndDate(String endDate) {
        mPreferences.edit().putString(SELECTED_END_DATE, endDate).apply();
    }
    @Override
    public String getSelectedEndDateTimeFormat() {
        return mPreferences.getString(SELECTED_END_DATE_TIME_FORMAT, null);
    }
    @Override
    public void setSelectedEndDateTimeFormat(String timeFormat) {
        mPreferences.edit().putString(SELECTED_END_DATE_TIME_FORMAT, timeFormat).apply();
    }

    @Override
    public String getSelectedPreEndDate() {
        return mPreferences.getString(SELECTED_PRE_END_DATE, null);
    }
    @Override
    public void setSelectedPreEndDate(String endDate) {
        mPreferences.edit().putString(SELECTED_PRE_END_DATE, endDate).apply();
    }
    @Override
    public String getSelectedPreEndDateTimeFormat() {
        return mPreferences.getString(SELECTED_PRE_END_DATE_TIME_FORMAT, null);
    }
    @Override
    public void setSelectedPreEndDateTimeFormat(String timeFormat) {
        mPreferences.edit().putString(SELECTED_PRE_END_DATE_TIME_FORMAT, timeFormat).apply();
    }

    @Override
    public void setVbcMatric(String vbcMatric) {
        mPreferences.edit().putString(VBC_MATRIC, vbcMatric).apply();
    }

    @Override
    public String getVbcMatric() {
        // Because DEMO_APP has the same string as VBC_MATRIC, a read through either constant
        // returns this value.
        return mPreferences.getString(VBC_MATRIC, null);
    }
    @Override
    public void setExportEmails(String emails) {
        mPreferences.edit().putString(EXPORT_EMAILS, emails).apply();
    }

    @Override
    public String getExportEmails() {
        // Not removed by logout, so saved export addresses outlive the session.
        return mPreferences.getString(EXPORT_EMAILS, null);
    }
    @Override
    public void setIsVehicleSelectionChanged(boolean isNeedRefresh) {
        mPreferences.edit().putBoolean(IS_VEHICLE_SELECTION_CHANGED, isNeedRefresh).apply();
    }
    @Override
    public boolean getIsVehicleSelectionChanged() {
        // Defaults to false; this flag is not cleared by logout.
        return mPreferences.getBoolean(IS_VEHICLE_SELECTION_CHANGED, false);
    }

    @Override
    public long getUserID() {
        // Returns 0 when no user id has been stored or after logout removed it.
        return mPreferences.getLong(USER_ID, 0);
    }




    /**
     * Rebuilds the same key encrypt uses, decodes URL-safe Base64, then deciphers the bytes. On a
     * GeneralSecurityException it returns the input unchanged, so a value stored in plain text
     * reads back as-is. An IllegalArgumentException from Base64.decode is not caught here and
     * propagates to the getter.
     */
    private String decrypt(String encryptedData) {
        if (encryptedData == null) {
            return null;
        }

        // The key is the fixed secret followed by the device's Android ID
        String key = ENCRYPTION_STRING + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID makes the key specific to this device, so a value written on one device,
        // or before that ID changed, cannot be decrypted with this key.
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), ENCRYPTION_ALGORITHM);
        String decryptedString = encryptedData;
        try {
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, sks);
            // Decoding uses the URL_SAFE flag, and the bytes become a String with the default
            // charset, matching encrypt's Base64 flag and getBytes call.
            decryptedString = new String(cipher.doFinal(Base64.decode(encryptedData, Base64.URL_SAFE)));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    /**
     * Mirror of decrypt: it enciphers the value's default-charset bytes and Base64-encodes them
     * with URL_SAFE. On a GeneralSecurityException it returns the input unchanged, and a null
     * input returns null.
     */
    private String encrypt(String password) {
        if (password == null) {
            return null;
        }

        // Must build exactly the same key string as decrypt, or stored values cannot be read back.
        String key = ENCRYPTION_STRING + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), ENCRYPTION_ALGORITHM);
        String encryptedString = password;
        try {
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            encryptedString = Base64.encodeToString(cipher.doFinal(password.getBytes()), Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    private final int DEFAULT_EDITABLE_TRIPS_DAYS = 20;

    private final int DEFAULT_EXPORT_TRIP_MONTHS = 15;
    /**
     * Each line commits its own edit with apply(), so the removals are independent batches rather
     * than one atomic change. Language, database version, registration and token-sent flags, GCM
     * key, VIN, fleet, PRE_ and fallback selections, time formats and export emails are left in
     * place.
     */
    public void logout() {
        mPreferences.edit().remove(SELECTED_WEEK_YEAR).remove(SELECTED_WEEK_NUMBER).apply();
        mPreferences.edit().remove(SELECTED_QUARTER_YEAR).remove(SELECTED_QUARTER_NUMBER) .apply();
        mPreferences.edit().remove(SELECTED_YEAR_NUMBER).apply();
        mPreferences.edit().remove(SELECTED_START_DATE).apply();
        mPreferences.edit().remove(SELECTED_END_DATE).apply();
        mPreferences.edit().remove(SELECTED_PERIOD).apply();
        mPreferences.edit().remove(IS_CLEAR_ALL_VEHICLE).apply();
        mPreferences.edit().remove(VBC_MATRIC).apply();
        mPreferences.edit().remove(USER_NAME) .remove(PASSWORD) .apply();
        mPreferences.edit().remove(IS_DEMO_APP).apply();
        mPreferences.edit().remove(USER_SCOPE_TOKEN).apply();
        mPreferences.edit().remove(USER_TOKEN).apply();
        mPreferences.edit().remove(IS_DEMO_APP).apply();
        mPreferences.edit().remove(SORT_OPTION_SELECTED).apply();
        mPreferences.edit().remove(USER_SCOPE_ID).apply();
        // Removes the literal "cookies" key that setCookies writes, together with the remaining
        // login keys.
        mPreferences.edit().remove(USER_SCOPE_REFRESH_TOKEN).remove(TAG_IS_LOGGED_IN).remove(TAG_IS_SCOPE_LOGGED_IN).remove(USER_ID).remove("cookies").apply();
        // Runs only after every preference removal above has been applied to memory, so the
        // database is emptied and DataPresenter reset once the session keys are already gone.
        ModelUtils.emptyDatabase(mContext);
        DataPresenter.reset();
    }
}
