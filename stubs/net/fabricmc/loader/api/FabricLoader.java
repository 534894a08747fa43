// Stand-in for Fabric Loader: finds every fabric.mod.json on the classpath, makes the entrypoints they
// name, and answers the game and config directories (the working directory is the game directory).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Path gameDir = Path.of("").toAbsolutePath();
    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            Enumeration<URL> found = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                URI uri = found.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path file = Path.of(uri);
                mods.add(new ModContainer(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), file.getParent()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        // Matches only ids from fabric.mod.json files on the classpath, whereas Fabric Loader also
        // reports built-in mods such as minecraft and java.
        return mods.stream().anyMatch(mod -> mod.metadata.get("id").getAsString().equals(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (ModContainer mod : mods) {
            JsonObject all = mod.metadata.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Takes each entry as a plain class name only, whereas Fabric Loader also
                    // accepts object entries naming a language adapter, and Class::member
                    // references.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
