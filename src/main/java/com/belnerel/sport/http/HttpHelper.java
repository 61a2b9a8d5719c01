/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belnerel.sport.http;

class HttpHelper {
}
