// Stand-in for the Volley extension library's ResponsePostProcessor (not served by any registry): work done on a parsed response before it is delivered.
package com.android.volley.ext;

public interface ResponsePostProcessor<QueryParams, BodyObject, ResponseValue> {

    /** Runs on the network thread after parsing; returns the value to deliver. */
    ResponseValue process(EnhancedRequest<QueryParams, BodyObject, ResponseValue> request, ResponseValue response) throws Throwable;

    /** true: an error thrown by process is rethrown; false: it is delivered as the request's error. */
    boolean throwProcessError();
}
