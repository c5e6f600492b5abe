/*
 * acquire hands out a kept instance; release offers one back and reports whether it was kept.
 */
package app.util;

public interface Pool<T> {
    T acquire();

    boolean release(T instance);
}
