/*
 * Contract for route tables that push their addresses into an AddressAuthenticator.
 */
package androidx.arch.router.service;

/**
 * A route table: registers its addresses (a router processor generates one per module, named
 * by NamingPool.getBridgeQualifiedName).
 */
public interface Bridge {
    void register(AddressAuthenticator authenticator);
}
