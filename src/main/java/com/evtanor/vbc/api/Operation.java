/*
 * Describes one request before it is sent: a fixed Type, an id drawn at construction, and a map of
 * named parameter values. Callers fill the parameters with setParameter. Transactions read them
 * back with getParameter when they build the path, headers and body.
 */
package com.evtanor.vbc.api;

import com.evtanor.vbc.utils.Utils;

import java.util.EnumMap;

/**
 * One request to the server: its type and the parameters its transaction reads.
 */
public class Operation {

	/**
	 * The order is part of the contract: getCode gives the ordinal, which error codes carry.
	 * Append new types at the end.
	 */
	public enum Type {
		LOGIN,
		LOGOUT,
		NETWORK_CHECK,
		GET_USERINFO,
		SCOPE_LOGIN,
		USER_SETTINGS,
		USER_SETTINGS_SETTINGS,
		POST_USER_SETTINGS,
		PUT_USER_SETTINGS,
		GROUPS,
		SUMMARY_REPORT,
		EXPORT_REPORT,
		EXPORT_REPORT_VEHICLE,
		REFRESH_LOGIN,
		REFRESH_LOGIN_EXPORT,
		REFRESH_SETTINGS,
		REFRESH_LOGIN_VEHICLE;

		/**
		 * @return the number of this type in error codes (see Utils.getErrorCode)
		 */
		public int getCode() {
			// The code depends on declaration order. For example, LOGIN is 0 and GROUPS is 9, and
			// reordering the constants changes every code built from them.
			return ordinal();
		}
	}

	public enum Parameter {
		USERNAME,
		PASSWORD,
		ACCESS_TOKEN,
		SCOPE_ID,
		SESSION_ID,
		GCM_ID,
		VIN,
		PLATFORMUSERIDENTIFIER,
		PLATFORMUSERSETTINGIDENTIFIER,
		MEASURMENT_SYSTEM,
		PERIDE_SELECTED,
		IS_PERIOD_SELECTION,
		SELECTED_VEHICLES,
		START_DATE,
		END_DATE,
		START_DATE_BACK,
		END_DATE_BACK,
		SELECTED_EMAILS,
		REPORT_TITLE,
		REPORT_DESCRIPTION,
		REPORT_SUBJECT
	}

	private final Type mType;
	private final long mId;
	/**
	 * An EnumMap keeps at most one value per parameter. Values are untyped, so readers cast them
	 * back to whatever type the setter stored.
	 */
	private final EnumMap<Parameter, Object> mParameters = new EnumMap<Parameter, Object>(Parameter.class);

	public Operation(Type type) {
		mType = type;
		// The id comes from Utils.generateRandomId once and never changes afterwards, because the
		// field is final.
		mId = Utils.generateRandomId();
	}

	public Type getType() {
		return mType;
	}

	public long getId() {
		return mId;
	}

	public void setParameter(Parameter parameter, Object value) {
		// Setting a parameter again replaces its earlier value. EnumMap accepts null, so a null
		// value is stored, and getParameter then returns null for it.
		mParameters.put(parameter, value);
	}

	/**
	 * @return the value set for the parameter, or null
	 */
	public Object getParameter(Parameter parameter) {
		return mParameters.get(parameter);
	}
}
