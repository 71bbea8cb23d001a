/*
 * Reads only the bean's own declared fields, not inherited ones. For each field it prefers a
 * public get-prefixed getter and falls back to reading the field directly. Any exception other
 * than a missing getter propagates from the method.
 */
package com.hb.cas.sso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 把登录数据实体的字段转成请求参数: 字段名 → 取值(有 getter 时用 getter), 跳过静态常量和空值
 */
public class ClassSerializer {

    public static Map<String, Object> getFiles(Object bean) throws Exception {
        Map<String, Object> files = new HashMap<String, Object>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static fields are skipped, so constants never become parameters.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String name = field.getName();
            Object value;
            try {
                // getMethod finds only public getters. A boolean field named "ok" is looked up as
                // getOk, not isOk, so without getOk it falls back to the field.
                Method getter = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                value = getter.invoke(bean);
            } catch (NoSuchMethodException e) {
                // setAccessible lets private fields be read directly.
                field.setAccessible(true);
                value = field.get(bean);
            }
            // Null values are left out, so that key is absent from the map rather than mapped to
            // null.
            if (value != null) {
                files.put(name, value);
            }
        }
        return files;
    }
}
