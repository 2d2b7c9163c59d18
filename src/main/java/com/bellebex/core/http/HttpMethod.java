/*
 * Request methods; name() is used as the HTTP method string.
 */
package com.bellebex.core.http;

public enum HttpMethod {
	GET,
	POST
}
