// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: base of every search answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /**
         * The SDK's enum has many more codes.
         */
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
