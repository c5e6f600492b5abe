/*
 * Keeps up to a fixed number of released objects in an array used as a stack, so acquire returns
 * the most recently released one, or null when the pool is empty. Release rejects an instance it
 * already holds, compared by identity, and returns false once the array is full. Two static
 * helpers sit alongside. One switches the login screen's API type label, server field and stored
 * panel setting. The other ends the process when a decoded package name differs from the running
 * app's.
 */
package app.util;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.CategoriesActivity;
import com.nathnetwork.xciptv.LoginActivity;
import com.nathnetwork.xciptv.util.Config;

import app.launch.LaunchArgs;
import app.text.StringDecoder;

public class SimplePool<T> implements Pool<T> {
    /**
     * Slots below size hold pooled objects; the slots above are null.
     */
    public final Object[] elements;

    public int size;

    /**
     * Creates a new instance with the provided pool size.
     *
     * @param maxPoolSize The max pool size.
     */
    public SimplePool(int maxPoolSize) {
        // A zero or negative size is rejected, so the array always has at least one slot.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.elements = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        // With size 2, this returns elements[1], clears that slot so the pool no longer references
        // it, and leaves size at 1.
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) elements[lastPooledIndex];
            elements[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        // Uses a linear identity scan over the held slots, so releasing the same object twice
        // throws instead of pooling it twice.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        // When the pool is full, the instance is not kept and false tells the caller so.
        if (size < elements.length) {
            elements[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    private boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            if (elements[i] == instance) {
                return true;
            }
        }
        return false;
    }

    public static void setApiType(LoginActivity activity, String apiType) {
        // An unrecognised type leaves the label and server field unchanged but is still stored
        // below.
        if (apiType.equals("xtreamcodes")) {
            activity.apiTypeLabel.setText(R.string.xc_compatible_api);
            LoginActivity.serverField.setText(LaunchArgs.xtreamCodesAddress());
        } else if (apiType.equals("ezserver")) {
            activity.apiTypeLabel.setText(R.string.ezserver_api);
            LoginActivity.serverField.setText(LaunchArgs.ezserverAddress());
        } else if (apiType.equals("m3u")) {
            activity.apiTypeLabel.setText(R.string.m3u_stream_address);
            LoginActivity.serverField.setText(LaunchArgs.m3uStreamAddress());
        }
        // Stored both in memory and in preferences. apply writes asynchronously.
        Config.whichPanel = apiType;
        activity.sharedPreferences.edit().putString("whichPanel", apiType).apply();
    }

    public static void enforcePackageName(CategoriesActivity activity, String encodedPackageName) {
        // The decoded name must equal the running package name; any mismatch calls System.exit(0).
        if (!StringDecoder.decode(encodedPackageName).equals(activity.getPackageName())) {
            System.exit(0);
        }
    }
}
