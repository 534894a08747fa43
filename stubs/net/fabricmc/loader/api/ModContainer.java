// Stand-in for Fabric Loader's ModContainer: a loaded mod, its fabric.mod.json and its root path.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

public class ModContainer {
    final JsonObject metadata;
    private final Path root;

    ModContainer(JsonObject metadata, Path root) {
        this.metadata = metadata;
        this.root = root;
    }

    public List<Path> getRootPaths() {
        return List.of(root);
    }
}
