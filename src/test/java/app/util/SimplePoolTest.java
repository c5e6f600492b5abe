/*
 * Checks a SimplePool of capacity 2. Release accepts objects until the pool is full and then
 * returns false, and releasing the same object twice throws. Acquire returns the last released
 * object first and null when the pool is empty. Capacity 0 is rejected.
 */
package app.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SimplePoolTest {

    @Test
    public void lastReleasedComesBackFirstFullPoolRefusesAndMisuseThrows() {
        Pool<Object> pool = new SimplePool<>(2);
        Object first = new Object();
        Object second = new Object();
        assertTrue(pool.release(first));
        assertThrows(IllegalStateException.class, () -> pool.release(first));
        assertTrue(pool.release(second));
        assertFalse(pool.release(new Object()));
        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());
        assertThrows(IllegalArgumentException.class, () -> new SimplePool<>(0));
    }
}
