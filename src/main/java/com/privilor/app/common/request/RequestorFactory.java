/*
 * Hands out one shared requestor instance per implementing class, creating it on first use and
 * keeping it in a static map for the life of the process.
 */
package com.privilor.app.common.request;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 切换不同类型的requestor,工程中可以先将所有类型的Loader先注册，然后通过参数的方式来动态获取相对应的Loader
 * 
 * 
 */
public class RequestorFactory {
	public static Map<Class,IRequestor> map = new LinkedHashMap<Class, IRequestor>();

	public static IRequestor getRequestor(Class<? extends IRequestor> clazz)
			throws InstantiationException, IllegalAccessException {
		IRequestor loader = map.get(clazz);
		if (loader == null) {
			// Built through the class's public no-argument constructor. If that constructor is
			// missing or throws, the exception propagates and nothing is stored.
			register(clazz.newInstance());
		}
		return map.get(clazz);
	}

	private static void register(IRequestor loader) {
		map.put(loader.getClass(), loader);
	}
	
	/**
	 * Returns the map's live values view, in the order the requestors were first created.
	 */
	public static Collection<IRequestor> getAll(){
		return map.values();
	}
}
