/*
 * Holds a server error body that Jackson fills into the public fields. ApiError hands out its code
 * and message once setError has attached it.
 */
package com.evtanor.vbc.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of a server error: {"code": 1101, "message": "..."}. Other properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDescription {
    /**
     * The code is an int, so a body without a code leaves 0.
     */
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
