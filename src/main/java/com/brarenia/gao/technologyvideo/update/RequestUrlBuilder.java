/*
 * Builds request URLs by plain concatenation: no slash is added and the path is not encoded, so
 * "/rest/a?b=1" is appended after SERVER as written.
 */
package com.brarenia.gao.technologyvideo.update;

public class RequestUrlBuilder {

    private static final String SERVER = "http://api.example";

    /**
     * The path starts with "/rest/..." and may carry its own query string.
     */
    public static String buildRequestUrl(String path) {
        return SERVER + path;
    }
}
