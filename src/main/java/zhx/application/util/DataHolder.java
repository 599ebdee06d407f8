/*
 * Process-wide singleton map for handing objects between screens; reads and writes synchronize on
 * the single instance, so concurrent access is serialized.
 */
package zhx.application.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间在内存中传递的数据（不能或不宜放进 Intent 的大对象）。取出后仍保留，可重复读取。
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object value) {
        // Writing an existing key replaces its value; getData returns null both for a missing key
        // and for a stored null.
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }
}
