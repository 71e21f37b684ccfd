/*
 * Client screen for editing an area wand's settings. It reads the multiplier, highlight, selection
 * mode, UI scale and both stored corners from the stack's tag once, when it is constructed, and
 * then works only on its own fields. The editing buttons change a field and call save, which
 * writes every field back to the stack and sends the settings to the server. Every widget is laid
 * out in init from uiScale, so a scale change clears the widgets and rebuilds them. The apply
 * button is enabled only while both corners are set and the box fits within the 9×3×9 limits; this
 * is rechecked every tick and after each selection change.
 */
package com.jaltavik.accelerator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

//客户端gui
public class AreaAcceleratorScreen extends Screen {

    // ----- 客户端状态与缓存 -----
    private final ItemStack wand;
    /**
     * Kept so refreshApplyButtonState can toggle it. It is reassigned on every init, so it always
     * points at the current layout's button, and it is null until the first init.
     */
    private Button applyButton;
    /**
     * Always one of VALID_MULTIPLIERS, because it is only ever assigned through
     * clampToValidMultiplier, nextMultiplier or previousMultiplier, and each of these returns an
     * array entry.
     */
    private int multiplier;
    private boolean highlightEnabled;
    private boolean selectionModeEnabled;

    // 2的幂 + 最大1028
    private static final int[] VALID_MULTIPLIERS = {
            1, 2, 4, 8, 16, 32, 64, 128, 256, 512, Accelerator.MAX_MULTIPLIER
    };

    // 3档预设：75% / 85% / 100%
    // 注意：这里统一使用 “1.0 = 100%”，所有 UI 均通过 scale*比例 计算位置与尺寸
    private static final float[] UI_SCALES = {0.75f, 0.85f, 1.0f};
    /**
     * Always one of UI_SCALES; changeUiScale depends on this because it finds the current preset
     * by exact float equality.
     */
    private float uiScale;

    /**
     * Inclusive block counts per axis. A selection that is larger on any axis disables the apply
     * button and is shown in red.
     */
    private static final int MAX_SIZE_X = 9;
    private static final int MAX_SIZE_Y = 3;
    private static final int MAX_SIZE_Z = 9;

    /**
     * The corner coordinates only mean something while the matching flag is set; clearing a corner
     * also sets them to zero.
     */
    private boolean hasPos1;
    private boolean hasPos2;

    private int pos1X;
    private int pos1Y;
    private int pos1Z;

    private int pos2X;
    private int pos2Y;
    private int pos2Z;

    /**
     * Settings are read from the tag only here, and nothing in the screen reads the tag again
     * while it stays open.
     */
    public AreaAcceleratorScreen(ItemStack wand) {
        super(Component.translatable("screen.accelerator.area_wand.title"));
        this.wand = wand;

        CompoundTag tag = StackDataUtil.getTag(wand);

        // A missing key reads as 0, so a new wand starts at multiplier 1; other values snap up to
        // the next entry, e.g. 100 becomes 128.
        this.multiplier = tag.getInt("Multiplier");
        if (this.multiplier < 1) {
            this.multiplier = 1;
        }
        this.multiplier = clampToValidMultiplier(this.multiplier);

        // Missing flags read as false, so highlight and selection mode both start off on a new
        // wand.
        this.highlightEnabled = tag.getBoolean("HighlightAcceleratedBlocks");
        this.selectionModeEnabled = tag.getBoolean("SelectionModeEnabled");

        // An unset scale reads as 0 and becomes the smallest preset, 0.75; any other value snaps
        // to the nearest preset.
        this.uiScale = clampToUiScale(tag.getFloat("UiScale"));

        this.hasPos1 = tag.getBoolean("HasPos1");
        this.hasPos2 = tag.getBoolean("HasPos2");

        this.pos1X = tag.getInt("Pos1X");
        this.pos1Y = tag.getInt("Pos1Y");
        this.pos1Z = tag.getInt("Pos1Z");

        this.pos2X = tag.getInt("Pos2X");
        this.pos2Y = tag.getInt("Pos2Y");
        this.pos2Z = tag.getInt("Pos2Z");
    }

    @Override
    protected void init() {
        // All positions are relative to the screen centre. At uiScale 1.0 the panel is 160 wide,
        // buttons are 20 high and the gap is 10. At 0.75 the lower bounds take effect: the panel
        // is max(120, 120) = 120 and the button height is max(16, 15) = 16.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // 缩放：所有组件的尺寸/间距都乘以 uiScale（默认100%=1.0）
        int panelW = Math.max(120, Math.round(160f * uiScale));
        int panelLeft = centerX - panelW / 2;

        int buttonH = Math.max(16, Math.round(20f * uiScale));
        int smallBtnSize = buttonH; // 方形按钮使用同高度
        int gap = Math.max(4, Math.round(10f * uiScale));

        // This row is shared by the < and > buttons and by the multiplier text that render draws
        // between them with the same offset, so changing one without the other misaligns the
        // label.
        int y1 = centerY + Math.round(-70f * uiScale);
        // The arrows clamp at the ends, so < at 1 stays at 1 and > at the last entry stays there,
        // yet each click still saves and sends a packet.
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            this.multiplier = previousMultiplier(this.multiplier);
            save();
        }).bounds(panelLeft, y1, smallBtnSize, smallBtnSize).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            this.multiplier = nextMultiplier(this.multiplier);
            save();
        }).bounds(panelLeft + panelW - smallBtnSize, y1, smallBtnSize, smallBtnSize).build());

        // The label is rebuilt from the flipped field so the button text matches the new state.
        this.addRenderableWidget(Button.builder(getSelectionModeText(), b -> {
            this.selectionModeEnabled = !this.selectionModeEnabled;
            b.setMessage(getSelectionModeText());
            save();
        }).bounds(panelLeft, centerY + Math.round(-30f * uiScale), panelW, buttonH).build());

        // Besides being saved, the flag is passed to HighlightState straight away.
        this.addRenderableWidget(Button.builder(getHighlightText(), b -> {
            this.highlightEnabled = !this.highlightEnabled;
            HighlightState.setEnabled(this.highlightEnabled);
            b.setMessage(getHighlightText());
            save();
        }).bounds(panelLeft, centerY + Math.round(-5f * uiScale), panelW, buttonH).build());

        // Clearing a corner zeroes its coordinates as well as its flag, and saveSelection then
        // saves and re-evaluates the apply button. At uiScale 1.0 each half-width button is (160 -
        // 10) / 2 = 75 wide, and the right one starts 85 past panelLeft.
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.accelerator.clear_pos1"),
                b -> {
                    this.hasPos1 = false;
                    this.pos1X = 0;
                    this.pos1Y = 0;
                    this.pos1Z = 0;
                    saveSelection();
                }
        ).bounds(panelLeft, centerY + Math.round(35f * uiScale), (panelW - gap) / 2, buttonH).build());

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.accelerator.clear_pos2"),
                b -> {
                    this.hasPos2 = false;
                    this.pos2X = 0;
                    this.pos2Y = 0;
                    this.pos2Z = 0;
                    saveSelection();
                }
        ).bounds(panelLeft + (panelW - gap) / 2 + gap, centerY + Math.round(35f * uiScale), (panelW - gap) / 2, buttonH).build());

        // Clears both corners with a single save and packet rather than two.
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.accelerator.clear_selection"),
                b -> {
                    this.hasPos1 = false;
                    this.hasPos2 = false;

                    this.pos1X = 0;
                    this.pos1Y = 0;
                    this.pos1Z = 0;

                    this.pos2X = 0;
                    this.pos2Y = 0;
                    this.pos2Z = 0;

                    saveSelection();
                }
        ).bounds(panelLeft, centerY + Math.round(60f * uiScale), panelW, buttonH).build());

        // Kept in a field so its active state can be toggled. It sends the shared INSTANCE, which
        // is built without any of the screen's fields.
        this.applyButton = Button.builder(
                Component.translatable("gui.accelerator.apply"),
                b -> PacketDistributor.sendToServer(ApplyAreaSelectionPacket.INSTANCE)
        ).bounds(panelLeft, centerY + Math.round(100f * uiScale), panelW, buttonH).build();
        this.addRenderableWidget(this.applyButton);

        // The width is max(60, round(80 × uiScale)), e.g. 60 at 0.75 and 80 at 1.0, and the button
        // is centred on centerX.
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.accelerator.close"),
                b -> onClose()
        ).bounds(centerX - Math.max(60, Math.round(80f * uiScale)) / 2, centerY + Math.round(130f * uiScale), Math.max(60, Math.round(80f * uiScale)), buttonH).build());

        // UI 缩放按钮：仅统一改变所有 UI 尺寸（不修改 gui_scale）
        int uiBtnSize = Math.max(14, Math.round(18f * uiScale));
        int uiTop = 10;
        int uiRight = 10;
        // The two scale buttons plus their 4-pixel gap end 10 pixels from the right edge; at 1.0
        // they start at width - 10 - (18 × 2 + 4) = width - 50.
        int uiX = this.width - uiRight - (uiBtnSize * 2 + 4);

        this.addRenderableWidget(Button.builder(Component.literal("-"), b -> changeUiScale(-1))
                .bounds(uiX, uiTop, uiBtnSize, uiBtnSize).build());
        this.addRenderableWidget(Button.builder(Component.literal("+"), b -> changeUiScale(+1))
                .bounds(uiX + uiBtnSize + 4, uiTop, uiBtnSize, uiBtnSize).build());

        // Sets the initial state of the apply button, since a newly built button is active by
        // default.
        refreshApplyButtonState();
    }

    @Override
    public void tick() {
        // The apply state is re-evaluated every tick, not only after selection changes.
        super.tick();
        refreshApplyButtonState();
    }

    /**
     * Nested translation: the on/off word is passed as the argument of the selection-mode label.
     */
    private Component getSelectionModeText() {
        return Component.translatable(
                "gui.accelerator.selection_mode",
                Component.translatable(this.selectionModeEnabled ? "gui.accelerator.on" : "gui.accelerator.off")
        );
    }

    private Component getHighlightText() {
        return Component.translatable(
                "gui.accelerator.highlight",
                Component.translatable(this.highlightEnabled ? "gui.accelerator.on" : "gui.accelerator.off")
        );
    }

    /**
     * Writes every field back to the stack the screen was opened with. The server is sent
     * multiplier, highlight, selection mode and scale, and which corners are cleared; the corner
     * positions are not in the packet.
     */
    private void save() {
        CompoundTag tag = StackDataUtil.getTag(this.wand);
        tag.putInt("Multiplier", this.multiplier);
        tag.putBoolean("HighlightAcceleratedBlocks", this.highlightEnabled);
        tag.putBoolean("SelectionModeEnabled", this.selectionModeEnabled);
        tag.putFloat("UiScale", this.uiScale);

        tag.putBoolean("HasPos1", this.hasPos1);
        tag.putBoolean("HasPos2", this.hasPos2);

        tag.putInt("Pos1X", this.pos1X);
        tag.putInt("Pos1Y", this.pos1Y);
        tag.putInt("Pos1Z", this.pos1Z);

        tag.putInt("Pos2X", this.pos2X);
        tag.putInt("Pos2Y", this.pos2Y);
        tag.putInt("Pos2Z", this.pos2Z);

        StackDataUtil.setTag(this.wand, tag);

        // The cleared flags are the negation of hasPos, so a corner that was never set is also
        // reported as cleared.
        PacketDistributor.sendToServer(new UpdateWandSettingsPacket(
                this.multiplier,
                this.highlightEnabled,
                this.selectionModeEnabled,
                this.uiScale,
                !this.hasPos1,
                !this.hasPos2
        ));
    }

    /**
     * Used by the clear buttons so the apply button reflects the removed corner at once rather
     * than on the next tick.
     */
    private void saveSelection() {
        save();
        refreshApplyButtonState();
    }

    /**
     * Steps to the next array entry, capped at the last, e.g. 64 gives 128 and the last entry
     * returns itself. The return after the loop is reached only if the clamped value is not in the
     * array.
     */
    private int nextMultiplier(int value) {
        int current = clampToValidMultiplier(value);
        for (int i = 0; i < VALID_MULTIPLIERS.length; i++) {
            if (VALID_MULTIPLIERS[i] == current) {
                return VALID_MULTIPLIERS[Math.min(i + 1, VALID_MULTIPLIERS.length - 1)];
            }
        }
        return VALID_MULTIPLIERS[VALID_MULTIPLIERS.length - 1];
    }

    /**
     * Mirrors nextMultiplier: 128 gives 64 and 1 stays 1.
     */
    private int previousMultiplier(int value) {
        int current = clampToValidMultiplier(value);
        for (int i = 0; i < VALID_MULTIPLIERS.length; i++) {
            if (VALID_MULTIPLIERS[i] == current) {
                return VALID_MULTIPLIERS[Math.max(i - 1, 0)];
            }
        }
        return VALID_MULTIPLIERS[0];
    }

    /**
     * Values of 1 or less map to 1 and exact entries are kept. Anything between entries rounds up
     * to the first larger entry in array order, e.g. 300 becomes 512. Values above every entry
     * become the last one.
     */
    private int clampToValidMultiplier(int value) {
        if (value <= 1) return 1;
        for (int v : VALID_MULTIPLIERS) {
            if (value == v) return v;
        }
        for (int v : VALID_MULTIPLIERS) {
            if (value < v) return v;
        }
        return VALID_MULTIPLIERS[VALID_MULTIPLIERS.length - 1];
    }

    /**
     * Ties keep the earlier preset because only a strictly smaller difference replaces it. For
     * example, 0.9 is 0.15, 0.05 and 0.1 away from the three presets, so it picks 0.85.
     */
    private static float clampToUiScale(float value) {
        // 非正数取最小档，其余取最接近的预设档位
        if (value <= 0f) return UI_SCALES[0];
        float closest = UI_SCALES[0];
        float bestDiff = Math.abs(value - closest);
        for (float s : UI_SCALES) {
            float diff = Math.abs(value - s);
            if (diff < bestDiff) {
                bestDiff = diff;
                closest = s;
            }
        }
        return closest;
    }

    /**
     * If uiScale matched no preset, it would be treated as index 0.
     */
    private void changeUiScale(int dir) {
        int cur = 0;
        for (int i = 0; i < UI_SCALES.length; i++) {
            if (UI_SCALES[i] == uiScale) {
                cur = i;
                break;
            }
        }
        // The step is clamped to the preset range, so pressing + at 100% or - at 75% returns early
        // with no save and no relayout.
        int next = Math.max(0, Math.min(UI_SCALES.length - 1, cur + dir));
        if (next == cur) return;
        uiScale = UI_SCALES[next];
        save();
        // 重新布局（init 会读取 uiScale 自动计算）
        this.clearWidgets();
        this.init();
    }

    private boolean hasCompleteSelection() {
        return this.hasPos1 && this.hasPos2;
    }

    /**
     * Sizes are inclusive block counts, and 0 when a corner is missing. For example, corners at x
     * 3 and x -5 give |3 - (-5)| + 1 = 9, the largest size allowed.
     */
    private int getSelectionSizeX() {
        if (!hasCompleteSelection()) return 0;
        return Math.abs(this.pos1X - this.pos2X) + 1;
    }

    private int getSelectionSizeY() {
        if (!hasCompleteSelection()) return 0;
        return Math.abs(this.pos1Y - this.pos2Y) + 1;
    }

    private int getSelectionSizeZ() {
        if (!hasCompleteSelection()) return 0;
        return Math.abs(this.pos1Z - this.pos2Z) + 1;
    }

    /**
     * An incomplete selection also counts as too large.
     */
    private boolean isSelectionTooLarge() {
        if (!hasCompleteSelection()) return true;
        return getSelectionSizeX() > MAX_SIZE_X
                || getSelectionSizeY() > MAX_SIZE_Y
                || getSelectionSizeZ() > MAX_SIZE_Z;
    }

    private void refreshApplyButtonState() {
        if (this.applyButton != null) {
            // For example, 9×3×9 enables the button but 9×4×9 does not.
            this.applyButton.active = hasCompleteSelection() && !isSelectionTooLarge();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background and widgets first, then the text goes on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Vertical offsets scale with uiScale and fit between the rows laid out in init. The title
        // sits at -100, the pos1 text at +20 between the toggles and the clear-corner buttons, and
        // the pos2 text at +90 just above the apply button.
        graphics.drawCenteredString(
                this.font,
                this.title,
                centerX,
                centerY + Math.round(-100f * uiScale),
                0xFFFFFF
        );

        // Centres the text vertically in the arrow-button row: init's row y plus half of (button
        // height - line height), with the button height worked out the same way as in init.
        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.accelerator.multiplier", this.multiplier),
                centerX,
                centerY + Math.round(-70f * uiScale) + (Math.max(16, Math.round(20f * uiScale)) - this.font.lineHeight) / 2,
                0xFFFFFF
        );

        // An unset corner shows a translated not-set label instead of its zeroed coordinates.
        Component pos1Text = this.hasPos1
                ? Component.literal("(" + this.pos1X + ", " + this.pos1Y + ", " + this.pos1Z + ")")
                : Component.translatable("gui.accelerator.not_set");

        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.accelerator.pos1", pos1Text),
                centerX,
                centerY + Math.round(20f * uiScale),
                0xFFFFFF
        );

        Component pos2Text = this.hasPos2
                ? Component.literal("(" + this.pos2X + ", " + this.pos2Y + ", " + this.pos2Z + ")")
                : Component.translatable("gui.accelerator.not_set");

        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.accelerator.pos2", pos2Text),
                centerX,
                centerY + Math.round(90f * uiScale),
                0xFFFFFF
        );

        renderSelectionInfo(graphics);

        // 右上 UI 缩放提示文字（位于按钮下方）
        int uiTop = 10;
        // The button size is worked out as in init so the label sits 4 pixels below the scale
        // buttons. The label is right-aligned 10 pixels from the edge by subtracting its own
        // width.
        int uiBtnSize = Math.max(14, Math.round(18f * uiScale));
        int textY = uiTop + uiBtnSize + 4;
        int rightX = this.width - 10;
        // Shown as a whole percentage, e.g. 0.85 gives 85.
        Component label = Component.translatable("gui.accelerator.ui_scale", Math.round(uiScale * 100f));
        graphics.drawString(this.font, label, rightX - this.font.width(label), textY, 0xAAAAAA);
    }

    /**
     * Draws up to three lines in the top-left corner. An incomplete selection gets a grey notice;
     * otherwise the size is shown in cyan (red when too large) with a grey block count, plus a red
     * limits line only when too large.
     */
    private void renderSelectionInfo(GuiGraphics graphics) {
        Component line1;
        Component line2 = null;
        Component line3 = null;

        int color1;
        int color2 = 0xAAAAAA;
        int color3 = 0xFF5555;

        if (!hasCompleteSelection()) {
            line1 = Component.translatable("gui.accelerator.selection_incomplete");
            color1 = 0xAAAAAA;
        } else {
            int sx = getSelectionSizeX();
            int sy = getSelectionSizeY();
            int sz = getSelectionSizeZ();
            // Volume of the inclusive box, e.g. 9 × 3 × 9 = 243 at the limit.
            int volume = sx * sy * sz;
            boolean tooLarge = isSelectionTooLarge();

            line1 = Component.translatable("gui.accelerator.selection_size", sx, sy, sz);
            color1 = tooLarge ? 0xFF5555 : 0x55FFFF;
            line2 = Component.translatable("gui.accelerator.blocks", volume);
            if (tooLarge) {
                line3 = Component.translatable("gui.accelerator.max_allowed", MAX_SIZE_X, MAX_SIZE_Y, MAX_SIZE_Z);
            }
        }

        // The backdrop is sized to the widest line, and each extra line adds its height plus the
        // 2-pixel spacing used when drawing.
        int totalW = this.font.width(line1);
        int totalH = this.font.lineHeight;

        if (line2 != null) {
            totalW = Math.max(totalW, this.font.width(line2));
            totalH += this.font.lineHeight + 2;
        }
        if (line3 != null) {
            totalW = Math.max(totalW, this.font.width(line3));
            totalH += this.font.lineHeight + 2;
        }

        int x = 10;
        int y = 10;
        int padding = 6;

        // Translucent black backdrop that extends 6 pixels past the text on every side.
        graphics.fill(
                x - padding,
                y - padding,
                x + totalW + padding,
                y + totalH + padding,
                0x66000000
        );

        int drawY = y;
        graphics.drawString(this.font, line1, x, drawY, color1);
        drawY += this.font.lineHeight + 2;

        if (line2 != null) {
            graphics.drawString(this.font, line2, x, drawY, color2);
            drawY += this.font.lineHeight + 2;
        }

        if (line3 != null) {
            graphics.drawString(this.font, line3, x, drawY, color3);
        }
    }
}
