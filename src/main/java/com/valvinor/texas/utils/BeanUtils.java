/*
 * Sets a named field by reflection. It searches the object's own class first, then each
 * superclass, so private and inherited fields are both found.
 */
package com.valvinor.texas.utils;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * @description 反射设置对象的字段, 包括私有和父类的字段
 */
public class BeanUtils {
	public static void setFieldValue(Object object, String fieldName, Object value) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// 到父类中继续查找
			} catch (Exception e) {
				// Any failure other than a missing field, such as a value of the wrong type, is
				// logged and ends the search.
				Log.e("BeanUtils", "setFieldValue " + fieldName + ": " + e.getMessage());
				return;
			}
		}
		Log.e("BeanUtils", "no field " + fieldName + " in " + object.getClass().getName());
	}
}
