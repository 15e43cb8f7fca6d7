/*
 * Holds one shared, mutable stream link string, empty until assigned.
 */
package com.belderix.liveicc;

public class nmOBJ {
	public static String tvlink = "";	
}
