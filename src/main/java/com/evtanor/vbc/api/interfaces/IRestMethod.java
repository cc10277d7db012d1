/*
 * Sends HTTP requests to a URI with a header group and returns the HttpResponse, with one method
 * per verb and separate user-events variants of GET, PUT, DELETE and POST. The calls that carry a
 * body take a JSON string, except the media image PUT, which sends raw bytes with a given content
 * type.
 */
package com.evtanor.vbc.api.interfaces;

import android.content.Context;

import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;
import java.net.URI;

public interface IRestMethod {
    HttpResponse sendGetRequest(Context context, final URI url, final HeaderGroup headers) throws IOException;

    HttpResponse sendPutRequest(Context context, final URI url, final HeaderGroup headers, final String jsonStringEntity) throws IOException;

    HttpResponse sendMediaImagePutRequest(Context context, final URI url, final HeaderGroup headers, final String contentType, final byte[] data) throws IOException;

    HttpResponse sendDeleteRequest(Context context, final URI url, final HeaderGroup headers) throws IOException;

    /**
     * Both POST variants declare Exception rather than IOException, so callers must catch more
     * broadly than for the other verbs.
     */
    HttpResponse sendPostRequest(Context context, final URI url, final HeaderGroup headers, final String jsonStringEntity) throws Exception;

    HttpResponse sendUserEventsGetRequest(Context context, final URI url, final HeaderGroup headers) throws IOException;

    HttpResponse sendUserEventsPutRequest(Context context, final URI url, final HeaderGroup headers, final String jsonStringEntity) throws IOException;

    HttpResponse sendUserEventsDeleteRequest(Context context, final URI url, final HeaderGroup headers) throws IOException;

    HttpResponse sendUserEventsPostRequest(Context context, final URI url, final HeaderGroup headers, final String jsonStringEntity) throws Exception;
}
