/*
 * Four constants, each naming one failure reason.
 */
package androidx.arch.router.service;

/**
 * Why a route was handed to the global relegation handler.
 */
public enum ErrorType {
    INVALIDATE_URI,
    INVALIDATE_SCHEMA,
    IP_NOT_FOUND,
    INVALIDATE_CONTEXT
}
