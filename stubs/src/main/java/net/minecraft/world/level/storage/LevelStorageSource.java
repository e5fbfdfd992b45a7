// Stand-in for Minecraft: the world folders.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelStorageSource {
    /** One open world folder; the overworld's data lies at its root. */
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.resolve(resource.id()).normalize();
        }

        public Path getDimensionPath(ResourceKey<Level> dimension) {
            // Dimension ignored; Minecraft keeps other dimensions in subfolders.
            return levelDirectory;
        }
    }
}
