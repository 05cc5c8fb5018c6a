package com.google.android.gms.dynamic;

/**
 * Stand-in for Play services' wrapper of an object passed across a remote interface.
 */
public interface IObjectWrapper {
}
