/*
 * Holds one key mapping category under the mod's namespace, registered once when the class loads,
 * for the mod's key bindings to share.
 */
package com.mivalor.mobrate;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class MobRateKeyCategories {
    public static final KeyMapping.Category MOB_RATE_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MobRate.MOD_ID, "mobrate")
    );
}
