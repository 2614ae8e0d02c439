package com.ralravia.util.net.http;

/**
 * The HTTP access that licence sources hand on to the licence server's API when they make its
 * proxy. The code only passes it along; the server API decides how to use it.
 */
public interface HttpClient {
}
