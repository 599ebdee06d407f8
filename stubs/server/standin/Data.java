package standin;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The seed data files under stubs/server/data (found from the project folder, or -Dstandin.data). */
public class Data {

    static Path dir() {
        String configured = System.getProperty("standin.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path p = Paths.get("").toAbsolutePath();
        while (p != null && !Files.isDirectory(p.resolve("stubs/server/data"))) {
            p = p.getParent();
        }
        if (p == null) {
            throw new IllegalStateException("stubs/server/data not found");
        }
        return p.resolve("stubs/server/data");
    }

    public static String read(String name) {
        try {
            return new String(Files.readAllBytes(dir().resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data " + name, e);
        }
    }

    public static <T> T json(String name, Class<T> type) {
        return StandInServer.GSON.fromJson(read(name), type);
    }

    public static <T> T json(String name, Type type) {
        return StandInServer.GSON.fromJson(read(name), type);
    }
}
