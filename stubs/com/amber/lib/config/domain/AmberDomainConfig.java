/*
 * Stand-in for the maker's com.amber.lib domain settings, which can't be had.
 */
package com.amber.lib.config.domain;

public class AmberDomainConfig {
}
