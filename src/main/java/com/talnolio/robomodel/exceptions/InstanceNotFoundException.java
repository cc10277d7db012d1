/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.talnolio.robomodel.exceptions;

public class InstanceNotFoundException extends Exception {

	private static final long serialVersionUID = -7233496199020025234L;

	public InstanceNotFoundException(String message) {
		super(message);
	}	
	
	

}
