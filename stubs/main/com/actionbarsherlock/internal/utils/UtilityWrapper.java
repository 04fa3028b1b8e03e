/*
 * Stand-in for ActionBarSherlock's UtilityWrapper, which the served ActionBarSherlock 4.4.0 does
 * not hold: just the two reflection helpers that DigitsEditText calls.
 */
package com.actionbarsherlock.internal.utils;

import java.lang.reflect.Method;

public class UtilityWrapper {
	/** The named method of a superclass of the class, or null when none has it. */
	public static Method safelyGetSuperclassMethod(Class<?> cls, String methodName, Class<?>... parametersType) {
		for (Class<?> superclass = cls.getSuperclass(); superclass != null; superclass = superclass.getSuperclass()) {
			try {
				return superclass.getDeclaredMethod(methodName, parametersType);
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return null;
	}

	/** Invokes the method, or returns null when it can't be invoked. */
	public static Object safelyInvokeMethod(Method method, Object receiver, Object... args) {
		try {
			return method.invoke(receiver, args);
		} catch (Exception e) {
			return null;
		}
	}
}
