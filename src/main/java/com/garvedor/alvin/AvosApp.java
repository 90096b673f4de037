/*
 * Declares an empty class with no fields or methods.
 */
package com.garvedor.alvin;

public class AvosApp {

}
