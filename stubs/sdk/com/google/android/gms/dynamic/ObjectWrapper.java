package com.google.android.gms.dynamic;

/**
 * Stand-in for Play services' object wrapper: holds the wrapped object.
 */
public final class ObjectWrapper implements IObjectWrapper {
    public final Object object;

    private ObjectWrapper(Object object) {
        this.object = object;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }
}
