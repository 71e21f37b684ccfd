/*
 * A client-side settings screen for a wand stack. It reads the multiplier and highlight flag from
 * the stack's tag. The player can step the multiplier through a fixed list of values and toggle
 * highlighting. After every change, both values are written back to the stack and sent to the
 * server. Stepping up or down first snaps the current value onto the list with
 * clampToValidMultiplier, so any stored value, including zero or a value not in the list, lands on
 * a listed step before it moves.
 */
package com.jaltavik.accelerator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class AcceleratorScreen extends Screen {

    private final ItemStack wand;
    private int multiplier;
    private boolean highlightEnabled;
    /**
     * clampToValidMultiplier returns the first entry larger than a value, so it depends on the
     * order of this array. Stepping moves by index through it.
     */
    private static final int[] VALID_MULTIPLIERS = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, Accelerator.MAX_MULTIPLIER};

    public AcceleratorScreen(ItemStack wand) {
        super(Component.translatable("screen.accelerator.wand.title"));
        this.wand = wand;
        CompoundTag tag = StackDataUtil.getTag(wand);
        // A missing tag entry reads as 0 and is raised to 1 on the next line. A stored value not
        // in the list, such as 3, is rounded by clampToValidMultiplier to the next listed step, 4.
        this.multiplier = tag.getInt("Multiplier");
        if (this.multiplier < 1) this.multiplier = 1;
        this.multiplier = clampToValidMultiplier(this.multiplier);
        this.highlightEnabled = tag.getBoolean("HighlightAcceleratedBlocks");
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;

        // 乘数增减按钮
        this.addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            multiplier = nextMultiplier(multiplier);
            save();
        }).bounds(cx + 30, cy, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("-"), b -> {
            multiplier = previousMultiplier(multiplier);
            save();
        }).bounds(cx - 50, cy, 20, 20).build());

        // 高亮开关按钮
        this.addRenderableWidget(Button.builder(getHighlightText(), b -> {
            highlightEnabled = !highlightEnabled;
            // A button's label is fixed when it is built, so it is reset here to show the toggled
            // state.
            b.setMessage(getHighlightText());
            save();
        }).bounds(cx - 70, cy + 35, 140, 20).build());

        // 关闭按钮
        this.addRenderableWidget(Button.builder(Component.translatable("gui.accelerator.close"), b -> this.onClose())
                .bounds(cx - 40, cy + 65, 80, 20).build());
    }

    private Component getHighlightText() {
        return Component.translatable("gui.accelerator.highlight",
                highlightEnabled ? Component.translatable("gui.accelerator.on") : Component.translatable("gui.accelerator.off"));
    }

    /**
     * This runs after every button press. It updates the stack tag, sets the client highlight
     * state and sends the same values to the server. UiScale is read back from the tag so the
     * packet carries the stack's current scale.
     */
    private void save() {
        CompoundTag tag = StackDataUtil.getTag(wand);
        tag.putInt("Multiplier", multiplier);
        tag.putBoolean("HighlightAcceleratedBlocks", highlightEnabled);
        StackDataUtil.setTag(wand, tag);
        HighlightState.setEnabled(highlightEnabled);
        PacketDistributor.sendToServer(new UpdateWandSettingsPacket(multiplier, highlightEnabled, false, getUiScaleFromTag(tag), false, false));
    }

    private static float getUiScaleFromTag(CompoundTag tag) {
        // A missing UiScale reads as 0 and, like any non-positive value, becomes 1.0.
        float s = tag.getFloat("UiScale");
        return s <= 0 ? 1.0f : s;
    }

    private int nextMultiplier(int current) {
        int curr = clampToValidMultiplier(current);
        for (int i = 0; i < VALID_MULTIPLIERS.length; i++) {
            if (VALID_MULTIPLIERS[i] == curr) {
                // For example, 8 is at index 3, so the next value is index 4, which is 16. At the
                // last index, Math.min keeps the same entry, so stepping up from the end changes
                // nothing.
                return VALID_MULTIPLIERS[Math.min(i + 1, VALID_MULTIPLIERS.length - 1)];
            }
        }
        return Accelerator.MAX_MULTIPLIER;
    }

    private int previousMultiplier(int current) {
        int curr = clampToValidMultiplier(current);
        for (int i = 0; i < VALID_MULTIPLIERS.length; i++) {
            if (VALID_MULTIPLIERS[i] == curr) {
                // The index is floored at 0, so stepping down from 1 stays at 1.
                return VALID_MULTIPLIERS[Math.max(i - 1, 0)];
            }
        }
        return 1;
    }

    private int clampToValidMultiplier(int value) {
        // Values at or below 1 become 1, and exact entries are kept. Anything else rounds to the
        // first entry that exceeds it, so 100 gives 128. A value beyond every entry falls back to
        // the maximum.
        if (value <= 1) return 1;
        for (int v : VALID_MULTIPLIERS) {
            if (value == v) return v;
        }
        for (int v : VALID_MULTIPLIERS) {
            if (value < v) return v;
        }
        return Accelerator.MAX_MULTIPLIER;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background before the widgets, and the multiplier label comes
        // after them, so both buttons and label stay visible.
        super.render(g, mouseX, mouseY, partialTick);
        // The label sits 30 pixels above the centre line, over the + and - buttons, which are
        // placed at the centre.
        g.drawCenteredString(this.font,
                Component.translatable("gui.accelerator.multiplier", multiplier),
                this.width / 2, this.height / 2 - 30, 0xFFFFFF);
    }

}
