/*
 * Mutable holder for one String, which stays null until assigned.
 */
package com.telriren;

public class StringHolder {
	public String value;
}
