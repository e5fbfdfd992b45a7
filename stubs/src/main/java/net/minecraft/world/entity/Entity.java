// Stand-in for Minecraft: an entity, reduced to its type and whether it was removed.
package net.minecraft.world.entity;

public class Entity {
    private final EntityType type;
    private boolean removed;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
