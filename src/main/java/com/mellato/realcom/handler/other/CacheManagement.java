/*
 * Declares an empty public class with no members.
 */
package com.mellato.realcom.handler.other;

public class CacheManagement {
}
