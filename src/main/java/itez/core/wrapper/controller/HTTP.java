/*
 * EController upper-cases the servlet request method and resolves it here with valueOf.
 */
package itez.core.wrapper.controller;

public enum HTTP {
    GET,
    POST,
    HEAD,
    OPTIONS,
    PUT,
    DELETE,
    TRACE,
    CONNECT
}
