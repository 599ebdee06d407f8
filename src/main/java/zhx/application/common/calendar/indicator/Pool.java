/*
 * Caches factory-made values by integer position. get builds one through the supplied New factory
 * on the first request for a position, then keeps returning that cached value.
 */
package zhx.application.common.calendar.indicator;

import android.support.v4.util.SparseArrayCompat;

public class Pool<T> {
    private SparseArrayCompat<T> mPool = new SparseArrayCompat<>();
    private New<T> mNewInstance;

    public Pool(New<T> newInstance) {
        mNewInstance = newInstance;
    }

    public T get(int position) {
        T value = mPool.get(position);
        // A null from the factory is not cached, so the next get for that position calls the
        // factory again.
        if (value == null) {
            value = mNewInstance.get();
            mPool.put(position, value);
        }
        return value;
    }

    public interface New<T> {
        public T get();
    }

}
