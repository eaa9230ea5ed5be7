/*
 * Both checks accept a whole string only if it has 4 to 20 characters, each an ASCII letter, a
 * digit, or å, ä, ö in either case. For example, "abc" fails on length, "abcd" passes, and spaces
 * or punctuation fail; a null input throws from matcher.
 */
package com.norderen.android.mapapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	public static boolean validateGroupName(String name){
		String expression = "[a-zA-Z0-9åäöÅÄÖ]{4,20}";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
	}
	
	public static boolean validateGroupPin(String pin){
		String expression = "[a-zA-Z0-9åäöÅÄÖ]{4,20}";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(pin);
        return matcher.matches();
	}
}
