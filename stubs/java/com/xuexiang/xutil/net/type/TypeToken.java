/**
 * Stand-in for XUtil's TypeToken: an anonymous subclass captures its type argument, which Gson's
 * TypeToken turns into the Type that getType returns.
 */
package com.xuexiang.xutil.net.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        type = com.google.gson.reflect.TypeToken.get(arg).getType();
    }

    public Type getType() {
        return type;
    }
}
