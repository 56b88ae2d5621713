/*
 * Keeps one lazily built, shared Jackson ObjectMapper that tolerates unknown properties, invalid
 * subtypes, nulls for primitives and numbers for enums. It wraps reading and writing so that any
 * failure yields null instead of an exception. Both wrappers go through getInstance, so the first
 * call of any method builds the mapper.
 */
package com.obvetor.axon.common.http.volleyHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 使用Jackson进行反序列化的时候，可能特定JSON字符串中的属性在对应JavaBean中寻找不到，从而导致反序列化失败。需要调用以下方法，忽略此类异常。
 */
public class JacksonObjectMapper {
	
	private static ObjectMapper	instance	= null;
	private static final Object	SYNC_LOCK	= new Object();
	
	
	/**
	 * 配置 ObjectMapper 对象
	 */
	public static ObjectMapper getInstance() {
		if ( instance == null )
		{
			// The second null check inside the lock stops two threads that both saw null from each
			// building a mapper.
			synchronized (SYNC_LOCK) {
				if ( instance == null )
				{
					instance = new ObjectMapper();
					// 1、忽略在JSON字符串中存在，但是在java对象中不存在对应属性的情况。防止错误
					instance.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					// 2、忽略无效的子类型
					instance.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
					// 3、基本类型遇到null值时不报错
					instance.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
					// 4、枚举使用数字值时不报错
					instance.configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false);
				}
			}
		}
		return instance;
	}
	/**
	 * 直接忽略了所有异常的readValue方法。
	 */
	public static <T> T readValue_IgnoreException(String JSONString, Class<T> classObject) {
		T result = null;
		if ( JSONString != null )
		{
			try
			{
				// Null input skips parsing, and any parse exception is swallowed, so both cases
				// return null and the caller cannot tell them apart.
				result = getInstance().readValue(JSONString, classObject);
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}
	
	/**
	 * 直接忽略了所有异常的writeValueAsString方法。
	 */
	public static String writeValueAsString_IgnoreException(Object object) {
		String JSONString = null;
		if ( object != null )
		{
			try
			{
				JSONString = getInstance().writeValueAsString(object);
			}
			catch (Exception e)
			{
			}
		}
		return JSONString;
	}
	
}
