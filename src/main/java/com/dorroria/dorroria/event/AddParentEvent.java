/*
 * Has no fields or methods, so an instance holds nothing beyond its type.
 */
package com.dorroria.dorroria.event;

public class AddParentEvent {
}
