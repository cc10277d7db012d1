/*
 * Checked exception that only wraps a cause; its message is taken from that cause.
 */
package com.talnolio.robomodel.exceptions;

public class DatabaseNotUpToDateException extends Exception {

    public DatabaseNotUpToDateException(Throwable e) {
        super(e);
    }

}
