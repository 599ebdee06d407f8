/*
 * Loads a bundled JSON asset once, when the class is first used, and keeps the text in a public
 * static string.
 */
package zhx.application.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zhx.application.global.MyApplication;

/**
 * 美国各州（assets/america_states.json）：JSON 数组 [{"name":"阿拉巴马州","code":"AL"}, …]
 */
public class AmericaJson {

    /**
     * Read during class initialization, so MyApplication's instance must already exist before
     * anything touches this class.
     */
    public static String america_json = read("america_states.json");

    private static String read(String asset) {
        try (InputStream in = MyApplication.getInstance().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read yields an empty JSON array, so callers can still parse the result.
            return "[]";
        }
    }
}
