/*
 * Wraps one class's reflected fields for an editing table: each index j has a matching text field
 * slot and focus flag, and getValue and setValue read and write the field by reflection with no
 * instance, so only static fields carry data. The caller fills texts and focus; the constructor
 * only sizes them.
 */
package com.britevio.moneymania;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import javax.swing.JTextField;

/**
 * One class shown by Spy: its public fields, a text field for each and whether that text field
 * has focus.
 */
public class Cls
{
	String name;
	String pkg;
	/**
	 * Declared as Member, but every accessor below casts entries to Field, so any other Member
	 * here throws ClassCastException on first use.
	 */
	Member[] fields;
	JTextField[] texts;
	boolean[] focus;

	public Cls(String name, String pkg, Member[] fields)
	{
		this.name = name;
		this.pkg = pkg;
		this.fields = fields;
		// texts and focus are sized from fields so all three share index j; the text slots start
		// null and focus starts false until a caller sets them.
		texts = new JTextField[fields.length];
		focus = new boolean[fields.length];
	}

	int size()
	{
		return fields.length;
	}

	String getName(int j)
	{
		return fields[j].getName();
	}

	String getType(int j)
	{
		// Class.getName gives primitive names bare, so an int field reports "int" and a String
		// field "java.lang.String".
		return ((Field) fields[j]).getType().getName();
	}

	boolean getFocus(int j)
	{
		return focus[j];
	}

	/**
	 * Spy has no object of the class, so only static fields have a value; the others read as "".
	 */
	Object getValue(int j)
	{
		Field f = (Field) fields[j];
		if (!Modifier.isStatic(f.getModifiers()))
			return "";
		try
		{
			// f.get(null) works only on static fields, hence the check above; a static reference
			// holding null prints as the text "null", and a primitive is boxed before
			// String.valueOf.
			return String.valueOf(f.get(null));
		}
		catch (IllegalAccessException e)
		{
			return "";
		}
	}

	/**
	 * Parses text to the field's type and writes the static field. Text that does not parse, and
	 * a type that has no parser here, leave the field as it was.
	 */
	void setValue(int j, String text)
	{
		Field f = (Field) fields[j];
		// Final fields are skipped along with instance fields, so the method returns before any
		// parsing.
		if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
			return;
		Class<?> t = f.getType();
		try
		{
			// Numeric text is trimmed first, so " 42 " sets 42 while "4.2" on an int field throws
			// NumberFormatException and leaves the value; a String field gets the text untrimmed,
			// and other types, such as short or char, fall through unchanged.
			if (t == int.class) f.setInt(null, Integer.parseInt(text.trim()));
			else if (t == float.class) f.setFloat(null, Float.parseFloat(text.trim()));
			else if (t == double.class) f.setDouble(null, Double.parseDouble(text.trim()));
			else if (t == long.class) f.setLong(null, Long.parseLong(text.trim()));
			else if (t == boolean.class)
			{
				String s = text.trim();
				// Boolean.parseBoolean would read "TRUE" as true and any other word as false, so
				// this exact match leaves the field alone for "TRUE", "yes" or a typo.
				if (s.equals("true") || s.equals("false")) f.setBoolean(null, Boolean.parseBoolean(s));
			}
			else if (t == String.class) f.set(null, text);
		}
		catch (IllegalAccessException | NumberFormatException e)
		{
			// left as it was
		}
	}
}
