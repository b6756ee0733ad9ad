/*
 * Chained reflection helper. on loads the class by name and throws ClassNotFoundException if it is
 * absent. method looks up a public method by name and exact parameter types. call invokes that
 * method on the bound target, or with a null target for a static method. method must come before
 * call, because mMethod starts null.
 */
package com.seldalor.netmonitor.helper;

import java.lang.reflect.Method;

/**
 * Calls a method found by name, on a class that may be missing:
 * Reflection.on(className).bind(target).method(name, parameterTypes).call(args).
 * Without bind the method is called as a static one.
 */
public class Reflection {
    private final Class<?> mClass;
    private Object mTarget;
    private Method mMethod;

    private Reflection(Class<?> clazz) {
        mClass = clazz;
    }

    public static Reflection on(String className) throws ClassNotFoundException {
        return new Reflection(Class.forName(className));
    }

    public Reflection bind(Object target) {
        mTarget = target;
        return this;
    }

    public Reflection method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getMethod finds only public methods, inherited ones included.
        mMethod = mClass.getMethod(name, parameterTypes);
        return this;
    }

    public Object call(Object... args) throws ReflectiveOperationException {
        // An exception thrown by the invoked method itself arrives wrapped in an
        // InvocationTargetException.
        return mMethod.invoke(mTarget, args);
    }
}
