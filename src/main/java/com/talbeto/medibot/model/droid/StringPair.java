/*
 * Mutable holder for two strings, stored exactly as passed.
 */
package com.talbeto.medibot.model.droid;

public class StringPair {
	
	public String first;
	public String second;
	
	public StringPair(String s1, String s2) {
		
		this.first = s1;
		this.second = s2;
		
	}

}
