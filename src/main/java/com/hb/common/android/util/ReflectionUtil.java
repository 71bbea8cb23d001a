/*
 * Reflection helpers built on java.lang.reflect. The static methods resolve a class by name, then
 * read a declared field, call a declared method or call a public constructor. The instance methods
 * read public fields or search public methods by name and by argument compatibility. The field and
 * method helpers print and swallow reflective exceptions and return null, so null can mean either
 * a failure or a real null result. The constructor and property helpers throw to the caller
 * instead.
 */
package com.hb.common.android.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ReflectionUtil<br/>
 *
 */
public class ReflectionUtil {
    private static final String TAG = ReflectionUtil.class.getCanonicalName();

    public static Object getByArray(Object array,int index) {
        // Array.get boxes primitive elements, so an int[] element comes back as an Integer; a
        // non-array or an out-of-range index throws.
        return Array.get(array,index);
    }

    public static Object getFileValue(Object obj, String clsName, String fieldName) {
        Object value = null;
        try {
            // The named class is searched, not obj's runtime class, so a private field declared in
            // a superclass can be read by naming that superclass; obj may be null for a static
            // field.
            Class cls = Class.forName(clsName);
            Field field = cls.getDeclaredField(fieldName);
            // Needed so that private and protected fields can be read.
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static Object invokeMethod(Object target, String clsName, String methodName, Class[] partypes, Object[] runParams) {
        Object result = null;
        try {
            Class cls = Class.forName(clsName);
            // Finds only methods declared by the named class itself with exactly these parameter
            // types; target is null for static methods.
            Method m1 = cls.getDeclaredMethod(methodName, partypes);
            result = m1.invoke(target, runParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static Object invokeMethod(Object target, String clsName, String methodName, Object[] runParams) {
        Class[] partypes = null;
        // A null runParams leaves partypes null, which the lookup treats as no parameters, so the
        // call reaches a no-argument method.
        if (runParams != null) {
            partypes = new Class[runParams.length];
            for (int i = 0; i < runParams.length; i++) {
                // Runtime classes form the signature, so an Integer argument finds foo(Integer)
                // but not foo(int), and a null element throws NullPointerException before any
                // lookup.
                partypes[i] = runParams[i].getClass();
            }
        }
        return invokeMethod(target,clsName,methodName,partypes,runParams);
    }

    public static boolean isInstance(Object obj, Class cls) {
        return cls.isInstance(obj);
    }

    public static Object newInstance(Class clz, Class[] partypes, Object[] runParams) throws Exception {
        // Only public constructors with exactly these parameter types are found; lookup and
        // constructor failures propagate to the caller.
        Constructor constructor = clz.getConstructor(partypes);
        Object result = constructor.newInstance(runParams);
        return result;
    }

    public static Object newInstance(String clsName, Class[] partypes, Object[] runParams) throws Exception {
        Class cls = Class.forName(clsName);
        return newInstance(cls,partypes,runParams);
    }

    public static Object newInstance(String clsName, Object[] runParams) throws Exception {
        Class cls = Class.forName(clsName);
        // Uses the same runtime-class matching as invokeMethod; here runParams must not be null.
        Class partypes[] = new Class[runParams.length];
        for (int i = 0; i < runParams.length; ++i) {
            partypes[i] = runParams[i].getClass();
        }
        return newInstance(cls, partypes, runParams);
    }

    /**
     *
     * @param obj
     * @param propertyName
     * @return
     * @throws Exception
     */
    public Object getProperty(Object obj,String propertyName) throws Exception{
        // getField sees public fields only, inherited ones included.
        return obj.getClass().getField(propertyName).get(obj);
    }

    /**
     *
     * @param className
     * @param propertyName
     * @return
     * @throws Exception
     */
    public Object getStaticProperty(String className,String propertyName) throws Exception{
        Class<?> c = Class.forName(className);
        // For a static field, the object passed to get is ignored.
        return c.getField(propertyName).get(c);
    }

    /**
     *
     * @param obj
     * @param methodName
     * @param param
     */
    public Object invokeMethod(Object obj,String methodName,Object[] param){
        Object result = null;
        int i,j;
        Class c = obj.getClass();
        Class[] paramType = new Class[param.length];
        for(i = 0,j = param.length; i < j; i++)
        {
            paramType[i] = param[i].getClass();
        }
        try{
            // getMethods returns public methods, inherited ones included.
            Method[] ms = c.getMethods();
            if(ms.length == 0)
                return null;
            boolean flag;
            for(i = 0; i < ms.length; i++)
            {
                if(ms[i].getName().equals(methodName)){
                    Class<?>[] classArray = ms[i].getParameterTypes();
                    // A candidate must match the name and the argument count, and each argument's
                    // runtime class must be assignable to the declared type; by this test a
                    // primitive parameter never accepts a boxed argument.
                    if(classArray.length != param.length){
                        continue;
                    }
                    flag = false;
                    for(j = 0; j < classArray.length; j++)
                    {
                        if(classArray[j].isAssignableFrom(param[j].getClass()) == false)
                        {
                            flag = true;
                            break;
                        }
                    }
                    if(flag)
                        continue;
                    // The loop does not stop at the first match, so every matching overload is
                    // called and result keeps the last one's return value; with no match, result
                    // stays null.
                    result = ms[i].invoke(obj, param);
                }
            }
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
            Log.e(TAG, "ReflectionSecurityException:" + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            Log.e(TAG, "ReflectionIllegalAccessException:" + e.getMessage());
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
            Log.e(TAG, "ReflectionInvocationTargetException:" + e.getMessage());
        }
        return result;
    }

    /**
     *静态方法调用
     * @param className
     * @param methodName
     * @param param
     * @return
     */
    public Object invokeStaticMethod(String className,String methodName,Object[] param){
        Object result = null;
        int i,j;
        Class c = null;
        try
        {
            // Here the class lookup sits inside the try, so an unknown name is logged and null is
            // returned.
            c = Class.forName(className);
            Class[] paramType = new Class[param.length];
            for(i = 0,j = param.length; i < j; i++)
            {
                paramType[i] = param[i].getClass();
            }
            Method[] ms = c.getMethods();
            if(ms.length == 0)
                return null;
            boolean flag;
            for(i = 0; i < ms.length; i++)
            {
                if(ms[i].getName().equals(methodName)){
                    Class<?>[] classArray = ms[i].getParameterTypes();
                    if(classArray.length != param.length){
                        continue;
                    }
                    flag = false;
                    for(j = 0; j < classArray.length; j++)
                    {
                        if(classArray[j].isAssignableFrom(param[j].getClass()) == false)
                        {
                            flag = true;
                            break;
                        }
                    }
                    if(flag)
                        continue;
                    // Uses the same matching as invokeMethod but invokes with a null receiver, so
                    // the matched method must be static.
                    result = ms[i].invoke(null, param);
                }
            }
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            Log.e(TAG, "ReflectionClassNotFoundException :" + e.getMessage());
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
            Log.e(TAG, "ReflectionSecurityException :" + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            Log.e(TAG,"ReflectionIllegalAccessException :" + e.getMessage());
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            Log.e(TAG,"ReflectionInvocationTargetException :" + e.getMessage());
        }
        return result;
    }
}
