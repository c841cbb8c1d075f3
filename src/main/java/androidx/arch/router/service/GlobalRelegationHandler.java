/*
 * Single callback for routes that fail to resolve, given the url and an ErrorType.
 */
package androidx.arch.router.service;

/**
 * Gets the routes that could not be resolved: a bad URI or scheme, an unknown path or a caller
 * that is no context.
 */
public interface GlobalRelegationHandler {
    void handleRelegation(AddressAuthenticator authenticator, String url, ErrorType type);
}
