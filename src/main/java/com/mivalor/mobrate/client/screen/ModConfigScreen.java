/*
 * Edits the mod's settings on working copies: init reads each value from the config into temp
 * fields, and the rows and toggles change only those fields. Closing the screen clamps them, sends
 * changed spawn settings to the server, stores the HUD toggle on the client, and requests an
 * entity clear if one was armed. A static reference to the open screen lets code outside it reach
 * onConfigSynced, which refreshes toggle labels from the config.
 */
package com.mivalor.mobrate.client.screen;

import com.mivalor.mobrate.client.ModKeyBindings;
import com.mivalor.mobrate.config.ModConfig;
import com.mivalor.mobrate.network.ClientNetworking;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ModConfigScreen extends Screen {

    /**
     * Set in init and cleared in removed only while it still points at this instance, so an older
     * screen closing never wipes a newer screen's reference.
     */
    private static ModConfigScreen current;

    public static ModConfigScreen getCurrent() {
        return current;
    }

    private final Screen parent;

    /**
     * Multipliers as read from the config when init ran; applyValues compares against these to
     * tell whether they changed.
     */
    private int lastGlobal, lastMonster, lastCreature, lastOther;
    /**
     * Working copies the widgets edit; nothing reaches the config or the server until applyValues
     * runs on close.
     */
    private int tempGlobal, tempMonster, tempCreature, tempOther;
    private int tempZombieWeight;
    private boolean tempZombieOnly;
    private boolean tempShowHud;
    private boolean tempNaturalSpawning;
    private boolean tempStructureSpawning;
    /**
     * Armed by the clear button and sent only on close; it stays set for the life of this screen
     * instance.
     */
    private boolean pendingClear;

    private Button zombieToggleButton;
    private Button hudToggleButton;
    private Button naturalToggleButton;
    private Button structureToggleButton;

    public ModConfigScreen(Screen parent) {
        super(Component.translatable("mobrate.screen.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        ModConfigScreen.current = this;

        // init runs again on each resize, which re-reads every value from the config.
        lastGlobal = ModConfig.getInstance().getGlobalMultiplier();
        lastMonster = ModConfig.getInstance().getMonsterMultiplier();
        lastCreature = ModConfig.getInstance().getCreatureMultiplier();
        lastOther = ModConfig.getInstance().getOtherMultiplier();
        tempGlobal = lastGlobal;
        tempMonster = lastMonster;
        tempCreature = lastCreature;
        tempOther = lastOther;
        tempZombieWeight = ModConfig.getInstance().getZombieWeight();
        tempZombieOnly = ModConfig.getInstance().isZombieOnly();
        tempShowHud = ModConfig.getInstance().isShowEntityCountHud();
        tempNaturalSpawning = ModConfig.getInstance().isNaturalSpawning();
        tempStructureSpawning = ModConfig.getInstance().isStructureSpawning();

        String mainTitle = Component.translatable("mobrate.screen.main_title").getString();
        StringWidget titleLabel = new StringWidget(Component.translatable("mobrate.screen.main_title"), this.font);
        int tw = this.font.width(mainTitle);
        titleLabel.setPosition((this.width - tw) / 2, 25);
        titleLabel.setWidth(tw);
        titleLabel.setHeight(16);
        addRenderableWidget(titleLabel);

        // Two 116-pixel columns with a 40-pixel gap span 272 pixels centred on screen; on a
        // 480-wide screen sx is 240 - 136 = 104 and the right column starts at 104 + 156 = 260.
        int centerX = this.width / 2;
        int columnWidth = 116;
        int toggleWidth = 80;
        int columnGap = 40;
        int totalWidth = columnWidth * 2 + columnGap;
        int sx = centerX - totalWidth / 2;
        int x1 = sx;
        int x2 = sx + columnWidth + columnGap;
        int y = 60;
        // Rows sit 30 pixels apart from y 60, so the fifth row is at 180.
        int rowSpacing = 30;

        addLabel(Component.translatable("mobrate.screen.section_rate"), x1, y);
        addValueRow(Component.translatable("mobrate.screen.rate_base"), x1, y + rowSpacing, lastGlobal, "global");
        addValueRow(Component.translatable("mobrate.screen.rate_monster"), x1, y + rowSpacing * 2, lastMonster, "monster");
        addValueRow(Component.translatable("mobrate.screen.rate_creature"), x1, y + rowSpacing * 3, lastCreature, "creature");
        addValueRow(Component.translatable("mobrate.screen.rate_other"), x1, y + rowSpacing * 4, lastOther, "other");

        String zombieTitle = Component.translatable("mobrate.screen.section_zombie").getString();
        addLabel(Component.translatable("mobrate.screen.section_zombie"), x2, y);
        // The setter reads the field that this very call assigns; the null check covers a call
        // before that assignment.
        this.zombieToggleButton = addToggle("mobrate.screen.zombie_only", x2 + this.font.width(zombieTitle) + 8, y, toggleWidth, () -> tempZombieOnly, v -> {
            tempZombieOnly = v;
            if (this.zombieToggleButton != null) this.zombieToggleButton.setMessage(toggleText("mobrate.screen.zombie_only", v));
        });
        addZombieWeightRow(x2, y + rowSpacing);

        String hudTitle = Component.translatable("mobrate.screen.section_hud").getString();
        addLabel(Component.translatable("mobrate.screen.section_hud"), x2, y + rowSpacing * 2);
        this.hudToggleButton = addToggle("mobrate.screen.count_limit", x2 + this.font.width(hudTitle) + 8, y + rowSpacing * 2, toggleWidth, () -> tempShowHud, v -> {
            tempShowHud = v;
            if (this.hudToggleButton != null) this.hudToggleButton.setMessage(toggleText("mobrate.screen.count_limit", v));
        });

        String spawnTitle = Component.translatable("mobrate.screen.section_spawn").getString();
        addLabel(Component.translatable("mobrate.screen.section_spawn"), x2, y + rowSpacing * 3);
        this.naturalToggleButton = addToggle("mobrate.screen.natural_spawn", x2 + this.font.width(spawnTitle) + 8, y + rowSpacing * 3, toggleWidth, () -> tempNaturalSpawning, v -> {
            tempNaturalSpawning = v;
            if (this.naturalToggleButton != null) this.naturalToggleButton.setMessage(toggleText("mobrate.screen.natural_spawn", v));
        });
        this.structureToggleButton = addToggle("mobrate.screen.structure_spawn", x2 + this.font.width(spawnTitle) + 8, y + rowSpacing * 4, toggleWidth, () -> tempStructureSpawning, v -> {
            tempStructureSpawning = v;
            if (this.structureToggleButton != null) this.structureToggleButton.setMessage(toggleText("mobrate.screen.structure_spawn", v));
        });

        // Buttons sit 30 pixels above the bottom: the red clear button spans centerX-170 to
        // centerX-70 and Done spans centerX-50 to centerX+50.
        int by = this.height - 30;
        // Clicking clear only arms pendingClear; the request goes out when the screen closes.
        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.clear_all").copy().withStyle(ChatFormatting.RED), (button) -> pendingClear = true).bounds(centerX - 170, by, 100, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.done"), (button) -> onClose()).bounds(centerX - 50, by, 100, 20).build());
    }

    private void addLabel(Component text, int x, int y) {
        StringWidget w = new StringWidget(text, this.font);
        w.setPosition(x, y);
        w.setSize(this.font.width(text.getString()), 16);
        addRenderableWidget(w);
    }

    /**
     * Lays out label, minus button, text box and plus button; the 36-wide box starts at bx+20 and
     * ends at bx+56, leaving a 2-pixel gap before plus at bx+58.
     */
    private void addValueRow(Component label, int x, int y, int initialValue, String key) {
        StringWidget sw = new StringWidget(label.copy().append(Component.translatable("mobrate.screen.suffix_rate")), this.font);
        sw.setPosition(x, y);
        sw.setSize(40, 16);
        addRenderableWidget(sw);

        int bx = x + 42;
        EditBox input = new EditBox(this.font, bx + 20, y, 36, 16, Component.literal(""));
        // Seeds the temp field before the responder is attached, so the first value does not
        // depend on parsing text.
        setTempValue(key, initialValue);
        input.setValue(String.valueOf(initialValue));
        input.setMaxLength(4);
        // Text that does not parse, such as an empty box or a lone minus sign, keeps the last
        // value; parsed values are not clamped here, so a typed -5 stays -5 until applyValues
        // turns it into 0.
        input.setResponder(s -> {
            try {
                setTempValue(key, Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        });
        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.btn_down"), btn -> {
            int nv = getTempValue(key);
            // Minus stops at 0 and plus at 9999, the same range applyValues clamps to.
            if (nv > 0) { nv--; setTempValue(key, nv); input.setValue(String.valueOf(nv)); }
        }).bounds(bx, y, 16, 16).build());

        addRenderableWidget(input);

        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.btn_up"), btn -> {
            int nv = getTempValue(key);
            if (nv < 9999) { nv++; setTempValue(key, nv); input.setValue(String.valueOf(nv)); }
        }).bounds(bx + 58, y, 16, 16).build());
    }

    /**
     * Same layout as addValueRow but for the zombie weight, kept between -20 and 20; the box takes
     * up to 3 characters, enough for -20.
     */
    private void addZombieWeightRow(int x, int y) {
        StringWidget sw = new StringWidget(Component.translatable("mobrate.screen.zombie_weight"), this.font);
        sw.setPosition(x, y);
        sw.setSize(40, 16);
        addRenderableWidget(sw);

        int bx = x + 42;
        EditBox input = new EditBox(this.font, bx + 20, y, 36, 16, Component.literal(""));
        input.setValue(String.valueOf(tempZombieWeight));
        input.setMaxLength(3);
        input.setResponder(s -> {
            // Typed values are clamped at once, so 50 becomes 20 and -99 becomes -20, while the
            // box still shows what was typed.
            try { tempZombieWeight = Math.max(-20, Math.min(20, Integer.parseInt(s))); } catch (NumberFormatException ignored) {}
        });
        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.btn_down"), btn -> {
            int nv = Math.max(-20, tempZombieWeight - 1);
            tempZombieWeight = nv;
            input.setValue(String.valueOf(nv));
        }).bounds(bx, y, 16, 16).build());

        addRenderableWidget(input);

        addRenderableWidget(Button.builder(Component.translatable("mobrate.screen.btn_up"), btn -> {
            int nv = Math.min(20, tempZombieWeight + 1);
            tempZombieWeight = nv;
            input.setValue(String.valueOf(nv));
        }).bounds(bx + 58, y, 16, 16).build());
    }

    /**
     * Any key other than monster, creature or other maps to the global value, so "global" needs no
     * case of its own.
     */
    private int getTempValue(String key) {
        return switch (key) {
            case "monster" -> tempMonster;
            case "creature" -> tempCreature;
            case "other" -> tempOther;
            default -> tempGlobal;
        };
    }

    private void setTempValue(String key, int value) {
        switch (key) {
            case "monster" -> tempMonster = value;
            case "creature" -> tempCreature = value;
            case "other" -> tempOther = value;
            default -> tempGlobal = value;
        }
    }

    /**
     * The initial label and each click both read the state through getter, so the setter must flip
     * the backing field and refresh the label itself.
     */
    private Button addToggle(String labelKey, int x, int y, int w, BooleanSupplier getter,
                             Consumer<Boolean> setter) {
        return addRenderableWidget(
                Button.builder(toggleText(labelKey, getter.getAsBoolean()), btn -> {
                    // Passes the inverted value; the setters written in init also update the
                    // button text.
                    setter.accept(!getter.getAsBoolean());
                }).bounds(x, y, w, 20).build()
        );
    }

    /**
     * Builds text like the label, a full-width colon, then the on or off word styled green when on
     * and red when off.
     */
    private Component toggleText(String labelKey, boolean on) {
        return Component.translatable(labelKey).append("：")
                .append(Component.translatable(on ? "mobrate.screen.toggle_on" : "mobrate.screen.toggle_off")
                        .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * Clamps every working value, then sends, saves or requests only what differs from the stored
     * state.
     */
    private void applyValues() {
        int g = Math.max(0, Math.min(9999, tempGlobal));
        int m = Math.max(0, Math.min(9999, tempMonster));
        int c = Math.max(0, Math.min(9999, tempCreature));
        int o = Math.max(0, Math.min(9999, tempOther));
        int z = Math.max(-20, Math.min(20, tempZombieWeight));

        ModConfig config = ModConfig.getInstance();
        Minecraft client = Minecraft.getInstance();

        // Multipliers are compared with the values captured by init, while zombie and spawn fields
        // are compared with the live config.
        boolean configChanged = (g != lastGlobal || m != lastMonster || c != lastCreature || o != lastOther
                || z != config.getZombieWeight() || tempZombieOnly != config.isZombieOnly()
                || tempNaturalSpawning != config.isNaturalSpawning()
                || tempStructureSpawning != config.isStructureSpawning());

        // Without a player there is no connection, so changed spawn settings edited from the main
        // menu are not sent anywhere.
        if (client.player != null && configChanged) {
            ClientNetworking.sendConfigToServer(g, m, c, o, z, tempZombieOnly,
                    tempNaturalSpawning, tempStructureSpawning);
        }

        // HUD visibility stays on the client: it is written into the config and saved with
        // saveClientHud rather than sent to the server.
        if (tempShowHud != config.isShowEntityCountHud()) {
            config.setShowEntityCountHud(tempShowHud);
            config.saveClientHud();
        }

        if (pendingClear) {
            ClientNetworking.sendClearEntities();
        }
    }

    /**
     * Only the three toggle labels change; the temp fields keep their values, so a later close
     * still applies what the screen holds.
     */
    public void onConfigSynced() {
        if (zombieToggleButton != null) {
            zombieToggleButton.setMessage(toggleText("mobrate.screen.zombie_only", ModConfig.getInstance().isZombieOnly()));
        }
        if (naturalToggleButton != null) {
            naturalToggleButton.setMessage(toggleText("mobrate.screen.natural_spawn", ModConfig.getInstance().isNaturalSpawning()));
        }
        if (structureToggleButton != null) {
            structureToggleButton.setMessage(toggleText("mobrate.screen.structure_spawn", ModConfig.getInstance().isStructureSpawning()));
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The open-config key also closes the screen; consuming its click stops the tick handler
        // from opening it again right away.
        if (ModKeyBindings.isOpenConfigKey(event)) {
            onClose();
            ModKeyBindings.consumeOpenConfigKey();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Escape, Done and the config key all close through here, so each of them applies the
        // edits before leaving.
        applyValues();
        // minecraft is set once the screen has been initialised; before that there is nothing to
        // switch.
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(parent);
        }
    }

    @Override
    public void removed() {
        // The identity check keeps a newer screen's registration if it was set before this one was
        // removed.
        if (ModConfigScreen.current == this) {
            ModConfigScreen.current = null;
        }
    }

    /**
     * Returning false keeps a singleplayer world running while the screen is open, so the HUD
     * counts keep updating.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
