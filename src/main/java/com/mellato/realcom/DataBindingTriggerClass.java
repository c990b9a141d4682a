/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.mellato.realcom;

public class DataBindingTriggerClass {
}
