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

    // 基础容量上限
    private static int monsterBaseLimit = 0;
    private static int creatureBaseLimit = 0;
    private static int ambientBaseLimit = 0;
    private static int axolotlsBaseLimit = 0;
    private static int waterCreatureBaseLimit = 0;
    private static int waterAmbientBaseLimit = 0;
    private static int undergroundWaterCreatureBaseLimit = 0;

    public static void init() {
        // 更新基础容量上限
        updateBaseLimits();

        // 注册 HUD 渲染
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MobRate.MOD_ID, "entity_count"),
                (graphics, deltaTracker) -> {
                    if (!ModConfig.getInstance().isShowEntityCountHud()) return;

                    Minecraft client = Minecraft.getInstance();
                    if (client.player == null || client.level == null) return;

                    int monsterCount = 0;
                    int creatureCount = 0;
                    int otherCount = 0;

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

                    // 计算实际容量上限（基础容量 * 当前倍率）
                    int monsterLimit = monsterBaseLimit * ModConfig.getInstance().getMultiplier("monster");
                    int creatureLimit = creatureBaseLimit * ModConfig.getInstance().getMultiplier("creature");
                    int otherBaseLimit = ambientBaseLimit + axolotlsBaseLimit + waterCreatureBaseLimit
                            + waterAmbientBaseLimit + undergroundWaterCreatureBaseLimit;
                    int otherLimit = otherBaseLimit * ModConfig.getInstance().getMultiplier("ambient");
                    int totalLimit = monsterLimit + creatureLimit + otherLimit;

                    int hudX = 4;
                    int hudY = graphics.guiHeight() / 2 - 50;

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

    private static void updateBaseLimits() {
        // 原版基础容量
        monsterBaseLimit = MobCategory.MONSTER.getMaxInstancesPerChunk();
        creatureBaseLimit = MobCategory.CREATURE.getMaxInstancesPerChunk();
        ambientBaseLimit = MobCategory.AMBIENT.getMaxInstancesPerChunk();
        axolotlsBaseLimit = MobCategory.AXOLOTLS.getMaxInstancesPerChunk();
        waterCreatureBaseLimit = MobCategory.WATER_CREATURE.getMaxInstancesPerChunk();
        waterAmbientBaseLimit = MobCategory.WATER_AMBIENT.getMaxInstancesPerChunk();
        undergroundWaterCreatureBaseLimit = MobCategory.UNDERGROUND_WATER_CREATURE.getMaxInstancesPerChunk();
    }
}
