package com.cydanix.api.util.gson;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * {@link AndroidNamingStrategy} supports the field naming convention common in code written for Android: an 'm'
 * preceeding each field's name. For example, "mCookie" will be serialized as "cookie".
 */
public class AndroidNamingStrategy implements FieldNamingStrategy {

	@Override
	public String translateName(Field field) {
		String name = field.getName();
		StringBuilder fieldNameBuilder = new StringBuilder();
		int index = 0;

		// check if it starts from 'm' and upper case - Android convention
		if (name.length() >= 2 && 'm' == name.charAt(0) && Character.isUpperCase(name.charAt(1))) {
			// Only an 'm' followed by an upper-case letter is stripped, so "mCookie" becomes
			// "cookie" while "mode" or "m" stay unchanged.
			fieldNameBuilder.append(Character.toLowerCase(name.charAt(1)));
			index = 2;
		}

		fieldNameBuilder.append(name.substring(index));
		return fieldNameBuilder.toString();
	}
}
