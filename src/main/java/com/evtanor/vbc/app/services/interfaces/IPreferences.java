/*
 * Declares getter and setter pairs for the app's stored user state. This covers credentials,
 * tokens and cookies, language, messaging registration flags, the chosen vehicle and fleet, two
 * parallel sets of report period choices, login and scope-login flags, export recipients, the sort
 * option, and demo-mode and clear-all flags. Each value is read back through the getter that
 * matches its setter.
 */
package com.evtanor.vbc.app.services.interfaces;

public interface IPreferences {
    void setPassword(String password);
    String getPassword();

    /**
     * The database version is kept as a String, not a number.
     */
    String   getDatabaseVersion();
    void     setDatabaseVersion(String databaseVersion);

    String   getUserToken();
    void     setUserToken(String token);

    String   getCookies();
    void     setCookies(String cookies);

    String   getUsername();
    void     setUsername(String username);

    String getLanguage();
    void setLanguage(String language);

    String getGCMRegistrationKey();
    void setGCMRegistrationKey(String key);

    /**
     * One-shot style flags: each is a plain boolean that callers set and later read back.
     */
    boolean getIsVehicleSelectionChanged();
    void setIsVehicleSelectionChanged(boolean value);

    boolean getSentTokenToServer();
    void setSentTokenToServer(boolean value);

    boolean getRegistrationComplete();
    void setRegistrationComplete(boolean value);

    /**
     * Uses the name as it stands; the value is a single String.
     */
    String  getVbcMatric();
    void    setVbcMatric(String vbcMatric);

    /**
     * The user id is a long, unlike the other identifiers here, which are Strings.
     */
    long  getUserID();
    void    setUserID(long userID);

    /**
     * The period choice is an int code, while the dates that go with it are Strings.
     */
    int     getSelectedPeriod();
    void    setSelectedPeriod(int selectedPeriod);

    String  getSelectedVehicleVIN();
    void    setSelectedVehicleVIN(String selectedVIN);

    String  getSelectedFleetName();
    void    setSelectedFleetName(String selectedFleetName);

    String  getSelectedFallBackWeek();
    void    setSelectedFallBackWeek(String selectedFallBackWeek);

    String  getSelectedFallBackWeekYear();
    void    setSelectedFallBackWeekYear(String selectedFallBackWeekYear);

    /**
     * Each start and end date has a second getter and setter for a date-time formatted copy, so
     * both forms are stored side by side and must be updated together.
     */
    String  getSelectedStartDate();
    void    setSelectedStartDate(String selectedStartDate);

    String  getSelectedStartDateTimeFormat();
    void    setSelectedStartDateTimeFormat(String selectedStartDate);

    String  getSelectedEndDate();
    void    setSelectedEndDate(String selectedEndDate);

    String  getSelectedEndDateTimeFormat();
    void    setSelectedEndDateTimeFormat(String selectedEndDate);

    /**
     * The year is stored separately for year, quarter and week selections, so a quarter choice and
     * a week choice can each keep their own year.
     */
    String getSelectedYear();
    void setSelectedYear(String year);

    String getSelectedQuarterYear();
    void setSelectedQuarterYear(String year);

    String getSelectedWeekYear();
    void setSelectedWeekYear(String year);

    String getSelectedQuarter();
    void setSelectedQuarter(String quarter);

    String getSelectedWeek();
    void setSelectedWeek(String week);

    /**
     * The Pre values mirror the Selected period fields above one for one, holding a second,
     * parallel set of period, dates, years, quarter and week.
     */
    int     getSelectedPrePeriod();
    void    setSelectedPrePeriod(int selectedPrePeriod);

    String  getSelectedPreStartDate();
    void    setSelectedPreStartDate(String selectedPreStartDate);

    String  getSelectedPreStartDateTimeFormat();
    void    setSelectedPreStartDateTimeFormat(String selectedPreStartDate);

    String  getSelectedPreEndDate();
    void    setSelectedPreEndDate(String selectedPreEndDate);

    String  getSelectedPreEndDateTimeFormat();
    void    setSelectedPreEndDateTimeFormat(String selectedPreEndDate);

    String getSelectedPreQuarterYear();
    void setSelectedPreQuarterYear(String year);

    String getSelectedPreWeekYear();
    void setSelectedPreWeekYear(String year);

    String getSelectedPreQuarter();
    void setSelectedPreQuarter(String quarter);

    String getSelectedPreWeek();
    void setSelectedPreWeek(String week);

    /**
     * Plain login and scope login are tracked by separate flags; DemoLoginNewActivity clears the
     * plain flag when login succeeds but no user info or scope list is found.
     */
    boolean isLoggedIn();
    void setLoggedIn(boolean value);

    boolean isScopeLoggedIn();
    void setScopeLoggedIn(boolean value);

    /**
     * Scope token, scope id and scope refresh token are stored apart from the plain user token.
     */
    String  getUserScopeToken();
    void    setUserScopeToken(String token);

    String  getUserScopeId();
    void    setUserScopeId(String scopeId);

    String  getUserScopeRefreshToken();
    void    setUserScopeRefreshToken(String scopeRefreshToken);

    /**
     * All export recipients are held in one String rather than a list.
     */
    String getExportEmails();

    void setExportEmails(String emails);

    String getSortOptionSelected();
    void   setSortOptionSelected(String option);

    /**
     * DemoLoginNewActivity writes this flag just before every login attempt, from the IS_DEMO
     * extra it was started with.
     */
    boolean isDemoMode();
    void setIsDemoMode(boolean value);

    boolean isSelectedClearAll();
    void setIsSelectedClearAll(boolean value);
}
