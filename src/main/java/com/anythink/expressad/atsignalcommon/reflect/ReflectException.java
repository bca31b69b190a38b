/*
 * Aggregates several ReflectErrors under one message and renders them in detail. toString walks
 * the causes in order. For a missing field or method it appends the owner class name, the
 * requested name and the candidates the owner actually declares, so a wrong name is easy to spot.
 * merge combines two instances into a new one whose message joins both messages and whose causes
 * list the first's errors before the second's.
 */
package com.anythink.expressad.atsignalcommon.reflect;

import decoder.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReflectException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Insertion order is kept, and toString prints the causes in that order.
     */
    private List<Reflect.ErrorHolder.ReflectError> causes = new ArrayList();

    private ReflectException(String message) {
        super(message);
    }

    private void addCause(Reflect.ErrorHolder.ReflectError error) {
        this.causes.add(error);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Reflect.ErrorHolder.ReflectError> it = this.causes.iterator();
        while (it.hasNext()) {
            Reflect.ErrorHolder.ReflectError error = it.next();
            sb.append(error.toString());
            sb.append(StringDecoder.decode("",
                    ""));
            try {
                // Owner and names are read inside the try, so an error lacking them throws here.
                // The exception is printed, and rendering continues with the trailing separator
                // and the next cause.
                if (error.getCause() instanceof NoSuchFieldException) {
                    Field[] declaredFields = error.getOwner().getDeclaredFields();
                    sb.append(error.getOwner().getName());
                    sb.append(StringDecoder.decode("",
                            ""));
                    sb.append(error.getFieldName());
                    sb.append(StringDecoder.decode("",
                            ""));
                    // Lists every field the owner declares itself; inherited fields are not
                    // included.
                    for (int i = 0; i < declaredFields.length; i++) {
                        sb.append(declaredFields[i].getName());
                        sb.append(StringDecoder.decode("",
                                ""));
                    }
                } else if (error.getCause() instanceof NoSuchMethodException) {
                    Method[] declaredMethods = error.getOwner().getDeclaredMethods();
                    sb.append(error.getOwner().getName());
                    sb.append(StringDecoder.decode("",
                            ""));
                    sb.append(error.getMethodName());
                    sb.append(StringDecoder.decode("",
                            ""));
                    // Only overloads sharing the missing method's name are listed, each with its
                    // full generic signature; for example, a missing foo(int) shows every declared
                    // foo.
                    for (int i2 = 0; i2 < declaredMethods.length; i2++) {
                        if (error.getMethodName().equals(declaredMethods[i2].getName())) {
                            sb.append(declaredMethods[i2].toGenericString());
                            sb.append(StringDecoder.decode("",
                                    ""));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(StringDecoder.decode("",
                    ""));
        }
        return sb.toString();
    }

    private void addCauses(List<Reflect.ErrorHolder.ReflectError> list) {
        this.causes.addAll(list);
    }

    private List<Reflect.ErrorHolder.ReflectError> getCauses() {
        return this.causes;
    }

    /**
     * Either side null returns the other unchanged, and both null gives null. Only when both exist
     * is a new instance created, and the inputs are left untouched.
     */
    private static ReflectException merge(ReflectException e, ReflectException e2) {
        if (e == null) {
            return e2;
        }
        if (e2 == null) {
            return e;
        }
        ReflectException e3 = new ReflectException(e.getMessage()
                + StringDecoder
                        .decode("",
                                "")
                + e2.getMessage());
        e3.addCauses(e.causes);
        e3.addCauses(e2.causes);
        return e3;
    }
}
