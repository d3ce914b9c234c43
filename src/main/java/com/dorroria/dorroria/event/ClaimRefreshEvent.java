/*
 * Carries no data, so an instance can only signal by its type.
 */
package com.dorroria.dorroria.event;

public class ClaimRefreshEvent {
}
