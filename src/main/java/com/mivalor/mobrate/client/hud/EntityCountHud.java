/*
 * Draws a client-side overlay that counts the entities held by the client level, grouped as
 * monsters, creatures and everything else. Each count is shown beside a cap read from
 * MobCategory's per-chunk limits, and the last line adds up both. The overlay is rebuilt each
 * frame and checks the HUD toggle in the config first, so switching the toggle takes effect on the
 * next frame.
 */
package com.mivalor.mobrate.client.hud;

import com.mivalor.mobrate.MobRate;
import com.mivalor.mobrate.config.ModConfig;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;

public class EntityCountHud {

    public static void init() {
        // 注册 HUD 渲染
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MobRate.MOD_ID, "entity_count"),
                (graphics, deltaTracker) -> {
                    if (!ModConfig.getInstance().isShowEntityCountHud()) return;

                    Minecraft client = Minecraft.getInstance();
                    // With no player or level, no world is loaded, as on the title screen.
                    if (client.player == null || client.level == null) return;

                    int monsterCount = 0;
                    int creatureCount = 0;
                    int otherCount = 0;

                    // Only entities the client knows about are counted, so the numbers cover what
                    // is loaded around the player, not server-wide totals.
                    for (Entity entity : client.level.entitiesForRendering()) {
                        MobCategory category = entity.getType().getCategory();
                        if (category == MobCategory.MONSTER) {
                            monsterCount++;
                        } else if (category == MobCategory.CREATURE) {
                            creatureCount++;
                        } else {
                            otherCount++;
                        }
                    }

                    int totalCount = monsterCount + creatureCount + otherCount;

                    // 实际容量上限（MobRateMixin 已按当前倍率放大）
                    int monsterLimit = MobCategory.MONSTER.getMaxInstancesPerChunk();
                    int creatureLimit = MobCategory.CREATURE.getMaxInstancesPerChunk();
                    // Adds up the caps of five categories; with caps of 15, 5, 5, 20 and 5 the
                    // line would show 50.
                    int otherLimit = MobCategory.AMBIENT.getMaxInstancesPerChunk() + MobCategory.AXOLOTLS.getMaxInstancesPerChunk()
                            + MobCategory.WATER_CREATURE.getMaxInstancesPerChunk() + MobCategory.WATER_AMBIENT.getMaxInstancesPerChunk()
                            + MobCategory.UNDERGROUND_WATER_CREATURE.getMaxInstancesPerChunk();
                    int totalLimit = monsterLimit + creatureLimit + otherLimit;

                    int hudX = 4;
                    // The block starts 50 pixels above the vertical middle; the title and four
                    // 10-pixel lines take 50 pixels, so it ends at about the middle.
                    int hudY = graphics.guiHeight() / 2 - 50;

                    // §l is the legacy formatting code for bold, applied to the title text.
                    graphics.text(client.font, "§l" + Component.translatable("mobrate.hud.title").getString(), hudX, hudY, 0xFFFFFF);
                    hudY += 10;

                    int lineHeight = 10;

                    graphics.text(client.font, Component.translatable("mobrate.hud.monster", monsterCount, monsterLimit).getString(), hudX, hudY, 0xFF5555);
                    hudY += lineHeight;

                    graphics.text(client.font, Component.translatable("mobrate.hud.creature", creatureCount, creatureLimit).getString(), hudX, hudY, 0x55FF55);
                    hudY += lineHeight;

                    graphics.text(client.font, Component.translatable("mobrate.hud.other", otherCount, otherLimit).getString(), hudX, hudY, 0xFFFF55);
                    hudY += lineHeight;

                    graphics.text(client.font, Component.translatable("mobrate.hud.total", totalCount, totalLimit).getString(), hudX, hudY, 0xFFAA55);
                }
        );
    }
}
