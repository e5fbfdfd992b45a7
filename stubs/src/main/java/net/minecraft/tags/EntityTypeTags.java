// Stand-in for Minecraft: the entity type tags; the zombie kinds are in ZOMBIES (see EntityType).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType> ZOMBIES = new TagKey<>(Identifier.parse("minecraft:zombies"));
}
