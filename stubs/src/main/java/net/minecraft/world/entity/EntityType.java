// Stand-in for Minecraft: the entity types that the stand-in's world spawns, with their categories and tags.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.EntityTypeTags;

/**
 * Only these sixteen types exist, so byString gives empty for any other id, such as
 * minecraft:husk, which Minecraft recognises.
 */
public class EntityType {
    private static final Map<String, EntityType> BY_ID = new HashMap<>();

    public static final EntityType PLAYER = register("player", MobCategory.MISC, false);
    public static final EntityType ZOMBIE = register("zombie", MobCategory.MONSTER, true);
    public static final EntityType ZOMBIE_VILLAGER = register("zombie_villager", MobCategory.MONSTER, true);
    public static final EntityType SKELETON = register("skeleton", MobCategory.MONSTER, false);
    public static final EntityType CREEPER = register("creeper", MobCategory.MONSTER, false);
    public static final EntityType SPIDER = register("spider", MobCategory.MONSTER, false);
    public static final EntityType PILLAGER = register("pillager", MobCategory.MONSTER, false);
    public static final EntityType ENDER_DRAGON = register("ender_dragon", MobCategory.MONSTER, false);
    public static final EntityType SHEEP = register("sheep", MobCategory.CREATURE, false);
    public static final EntityType PIG = register("pig", MobCategory.CREATURE, false);
    public static final EntityType COW = register("cow", MobCategory.CREATURE, false);
    public static final EntityType BAT = register("bat", MobCategory.AMBIENT, false);
    public static final EntityType SQUID = register("squid", MobCategory.WATER_CREATURE, false);
    public static final EntityType COD = register("cod", MobCategory.WATER_AMBIENT, false);
    public static final EntityType AXOLOTL = register("axolotl", MobCategory.AXOLOTLS, false);
    public static final EntityType GLOW_SQUID = register("glow_squid", MobCategory.UNDERGROUND_WATER_CREATURE, false);

    private final String id;
    private final MobCategory category;
    private final Holder<EntityType> holder;

    private EntityType(String id, MobCategory category, boolean zombie) {
        this.id = id;
        this.category = category;
        // Tags are fixed here when the type is built; Minecraft binds a holder's tags from data
        // packs as they load.
        this.holder = new Holder<>(this, zombie ? Set.of(EntityTypeTags.ZOMBIES) : Set.of());
    }

    private static EntityType register(String name, MobCategory category, boolean zombie) {
        EntityType type = new EntityType("minecraft:" + name, category, zombie);
        BY_ID.put(type.id, type);
        return type;
    }

    public static Optional<EntityType> byString(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    public String getId() {
        return id;
    }

    public MobCategory getCategory() {
        return category;
    }

    public Holder<EntityType> builtInRegistryHolder() {
        return holder;
    }
}
