/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package com.raldarix.goutrip.entity;

public class CalenderData {
}
