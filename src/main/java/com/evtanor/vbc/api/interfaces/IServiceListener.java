/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.evtanor.vbc.api.interfaces;

public interface IServiceListener {
}
