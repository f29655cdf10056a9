/*
 * Callback taking one result; MainActivity.getCustomSettings invokes it on the main thread.
 */
package com.dramerio.tmelib;

public interface TmeResultCallback<T> {
    void onResult(T result);
}
