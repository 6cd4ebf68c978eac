/*
 * Empty class with no fields or methods.
 */
package com.raltavan;

public class DataBindingInfo {
}
