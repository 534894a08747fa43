// Stand-in for Sinytra Connector's ConnectorMod: reads a resource of the mod that holds a class.
package org.sinytra.connector.mod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.jetbrains.annotations.Nullable;

public final class ConnectorMod {
    private ConnectorMod() {}

    @Nullable
    public static InputStream getModResourceAsStream(Class<?> clazz, String path) {
        String classFile = clazz.getName().replace('.', '/') + ".class";
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                if (!Files.exists(root.resolve(classFile))) continue;
                Path resource = root.resolve(path.startsWith("/") ? path.substring(1) : path);
                try {
                    return Files.isRegularFile(resource) ? Files.newInputStream(resource) : null;
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
