/* Stand-in for the framework's Reflective: calls methods and constructors by name. */
package com.obnodor.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Reflective
{
	private Reflective()
	{
	}

	/** Calls the method of pObject that takes pParams. */
	public static Object call(Object pObject, String pMethod, Object... pParams) throws Throwable
	{
		return call(pObject, pObject.getClass(), false, pMethod, pParams);
	}

	/** Calls a method of pClass on pObject, or a static one if pObject is null. */
	public static Object call(Object pObject, Class<?> pClass, boolean pSetAccessible, String pMethod, Object... pParams) throws Throwable
	{
		Object[] params = pParams != null ? pParams : new Object[0];
		List<Method> liMethods = new ArrayList<Method>(List.of(pClass.getMethods()));
		for (Class<?> cls = pClass; cls != null; cls = cls.getSuperclass())
		{
			liMethods.addAll(List.of(cls.getDeclaredMethods()));
		}
		for (Method met : liMethods)
		{
			if (met.getName().equals(pMethod) && met.getParameterCount() == params.length && fits(met.getParameterTypes(), params))
			{
				if (pSetAccessible || !met.canAccess(java.lang.reflect.Modifier.isStatic(met.getModifiers()) ? null : pObject))
				{
					met.setAccessible(true);
				}
				try
				{
					return met.invoke(pObject, params);
				}
				catch (InvocationTargetException ite)
				{
					throw ite.getCause();
				}
			}
		}
		throw new NoSuchMethodException(pClass.getName() + "." + pMethod);
	}

	/** Creates an instance of a class by name with its public no-arg constructor. */
	public static Object construct(String pClassName) throws Throwable
	{
		return construct(Reflective.class.getClassLoader(), pClassName);
	}

	/** Creates an instance of a class that a class loader loads, with its public no-arg constructor. */
	public static Object construct(ClassLoader pLoader, String pClassName) throws Throwable
	{
		try
		{
			return Class.forName(pClassName, true, pLoader != null ? pLoader : Reflective.class.getClassLoader()).getConstructor().newInstance();
		}
		catch (InvocationTargetException ite)
		{
			throw ite.getCause();
		}
	}

	public static Method getMethod(Class<?> pClass, String pMethod, Class<?>[] pParamTypes) throws NoSuchMethodException
	{
		return pClass.getMethod(pMethod, pParamTypes);
	}

	private static boolean fits(Class<?>[] pTypes, Object[] pParams)
	{
		for (int i = 0; i < pTypes.length; i++)
		{
			Class<?> type = pTypes[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(pTypes[i]).wrap().returnType() : pTypes[i];
			if (pParams[i] == null ? pTypes[i].isPrimitive() : !type.isInstance(pParams[i]))
			{
				return false;
			}
		}
		return true;
	}
}
