/*
 * Drives the client side of both wands through a scripted game: the screens opened by using a wand
 * in the air, the HUD shown while a wand aims at an accelerated target, shift-scroll adjustment,
 * and the highlight boxes drawn each frame. Each test gets a fresh world from TestWorld.start,
 * then reads what one rendered frame drew through texts, backgrounds and the frame's boxes.
 * Settings changed on a screen are checked on both the server's and the client's main-hand stack,
 * so a pass shows that the screen sent them and that both copies agree.
 */
package com.jaltavik.accelerator;

import static com.jaltavik.accelerator.TestWorld.clientTag;
import static com.jaltavik.accelerator.TestWorld.hold;
import static com.jaltavik.accelerator.TestWorld.lastChat;
import static com.jaltavik.accelerator.TestWorld.select;
import static com.jaltavik.accelerator.TestWorld.serverTag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClientJobsTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private Game game;

    @BeforeEach
    void newWorld() throws ReflectiveOperationException {
        game = TestWorld.start();
    }

    /** The texts the frame drew. */
    private List<String> texts() {
        // Renders a new frame on every call, keeps the GUI lines that start with "text " and takes
        // what lies between the first two double quotes, which is the drawn string: a line text
        // "Multiplier: x1" at 10,20 #FFFFFF gives Multiplier: x1.
        return game.renderFrame().gui().stream().filter(l -> l.startsWith("text ")).map(l -> l.split("\"")[1]).toList();
    }

    /** The screen backgrounds the frame drew. */
    private long backgrounds() {
        // A fill that starts at the screen's corner counts as a background, so 1 means the open
        // screen drew its background exactly once in that frame.
        return game.renderFrame().gui().stream().filter(l -> l.startsWith("fill 0,0 ")).count();
    }

    /**
     * Adds the area on the server and then pushes the area list to every client, because the HUD
     * and highlight checks read the client's copy.
     */
    private AcceleratedAreaData.AreaEntry syncedArea(BlockPos min, BlockPos max, int multiplier) {
        AcceleratedAreaData data = AcceleratedAreaData.get(game.serverLevel);
        AcceleratedAreaData.AreaEntry entry = data.addArea(min, max, multiplier);
        data.syncToAll(game.serverLevel);
        return entry;
    }

    @Test
    void wandScreenStepsTheMultiplierTogglesHighlightAndCloses() {
        hold(Accelerator.ACCELERATOR_WAND);
        game.useInAir();
        assertEquals("Accelerator Wand", game.mc.screen.getTitle().getString());
        assertEquals(1, backgrounds());
        // No Multiplier is stored, so the screen starts at x1, and "-" leaves it there, showing
        // that x1 is the floor.
        game.press("-");
        assertTrue(texts().contains("Multiplier: x1"));
        // Each "+" doubles the value: 1, 2, 4, 8.
        for (int i = 0; i < 3; i++) {
            game.press("+");
        }
        assertTrue(texts().contains("Multiplier: x8"));
        // Both stacks carry x8, so the screen sent the change to the server and the client copy
        // matches.
        assertEquals(8, serverTag().getInt("Multiplier"));
        assertEquals(8, clientTag().getInt("Multiplier"));

        // Toggle buttons are labelled with their current state, so pressing "Highlight: OFF" turns
        // highlight on and relabels the button.
        game.press("Highlight: OFF");
        assertTrue(texts().contains("Highlight: ON"));
        assertTrue(serverTag().getBoolean("HighlightAcceleratedBlocks"));
        game.press("Close");
        assertNull(game.mc.screen);
    }

    @Test
    void areaScreenButtonsEditTheWandAndApplyOnlyAValidSelection() {
        hold(Accelerator.AREA_ACCELERATOR_WAND, "SelectionModeEnabled", 1);
        game.useInAir();
        assertEquals(1, backgrounds());
        assertFalse(game.button("Apply").active);
        assertTrue(texts().containsAll(List.of("Selection incomplete", "Pos1: not set", "Pos2: not set")));
        game.press("Close");
        // Corners from x 0 to 9 make 10 x 1 x 1, one block wider than the 9 x 3 x 9 limit, so
        // Apply stays off and the limit is shown.
        select(new BlockPos(0, 64, 0), new BlockPos(9, 64, 0));
        game.useInAir();
        assertFalse(game.button("Apply").active);
        assertTrue(texts().containsAll(List.of("Size: 10 x 1 x 1", "Blocks: 10", "Max allowed: 9 x 3 x 9")));
        game.press("Close");

        // 9 x 3 x 9 is exactly the limit (243 blocks), so Apply is enabled and, as checked below,
        // the limit line is no longer drawn.
        select(new BlockPos(0, 64, 0), new BlockPos(8, 66, 8));
        game.useInAir();
        assertTrue(game.button("Apply").active);
        // From x1, ">" gives 2, ">" gives 4 and "<" goes back to 2.
        game.press(">");
        game.press(">");
        game.press("<");
        game.press("Highlight: OFF");
        game.press("Selection Mode: ON");
        assertTrue(texts().containsAll(List.of("Multiplier: x2", "Highlight: ON", "Selection Mode: OFF",
                "Size: 9 x 3 x 9", "Blocks: 243", "Pos1: (0, 64, 0)", "Pos2: (8, 66, 8)")));
        assertFalse(texts().contains("Max allowed: 9 x 3 x 9"));
        // The three settings reached the server stack before Apply, so the area is applied at x2.
        assertEquals(List.of(2, true, false), List.of(serverTag().getInt("Multiplier"),
                serverTag().getBoolean("HighlightAcceleratedBlocks"), serverTag().getBoolean("SelectionModeEnabled")));
        game.press("Apply");
        assertEquals("Area #1 applied: x2 from 0, 64, 0 to 8, 66, 8 (243 blocks)", lastChat());

        // Clearing one corner disables Apply again and leaves the other corner stored on both
        // sides.
        game.press("Clear Pos1");
        assertFalse(game.button("Apply").active);
        assertTrue(texts().containsAll(List.of("Pos1: not set", "Pos2: (8, 66, 8)")));
        assertEquals(List.of(false, true), List.of(serverTag().getBoolean("HasPos1"), serverTag().getBoolean("HasPos2")));
        game.press("Clear Pos2");
        assertTrue(texts().contains("Pos2: not set"));
        assertFalse(clientTag().getBoolean("HasPos1") || clientTag().getBoolean("HasPos2"));
        assertFalse(serverTag().getBoolean("HasPos1") || serverTag().getBoolean("HasPos2"));
    }

    @Test
    void clearSelectionClearsBothCorners() {
        hold(Accelerator.AREA_ACCELERATOR_WAND, "SelectionModeEnabled", 1);
        select(new BlockPos(0, 64, 0), new BlockPos(1, 64, 1));
        game.useInAir();
        // Unlike the two single-corner buttons, this one resets both corner flags in one press.
        game.press("Clear Selection");
        assertFalse(game.button("Apply").active);
        assertTrue(texts().containsAll(List.of("Selection incomplete", "Pos1: not set", "Pos2: not set")));
        assertFalse(serverTag().getBoolean("HasPos1") || serverTag().getBoolean("HasPos2"));
    }

    @Test
    void scaleButtonsLayTheScreenOutAgainBetween75And100Percent() {
        hold(Accelerator.AREA_ACCELERATOR_WAND);
        game.useInAir();
        int widgets = game.mc.screen.children().size();
        int applyY = game.button("Apply").getY();
        // Apply keeps its Y after "-", so the layout before the press matches the 75% one.
        game.press("-");
        assertTrue(texts().contains("UI Scale: 75%"));
        assertEquals(applyY, game.button("Apply").getY());
        game.press("+");
        assertTrue(texts().contains("UI Scale: 85%"));
        assertNotEquals(applyY, game.button("Apply").getY());
        assertEquals(0.85f, serverTag().getFloat("UiScale"));
        // From 85%, two presses give 95% and then 100% instead of 105%, so the scale moves in
        // 10-point steps and is clamped to 75..100.
        game.press("+");
        game.press("+");
        assertTrue(texts().contains("UI Scale: 100%"));
        // Laying the screen out again replaces the widgets instead of adding to them, so the count
        // is the same as at first.
        assertEquals(widgets, game.mc.screen.children().size());
    }

    @Test
    void hudShowsTheAccelerationAndItsSourceWhileAWandAimsAtIt() {
        // POS lies inside the x16 area placed below, yet its x8 block override wins and the HUD
        // names it as the source.
        hold(Accelerator.ACCELERATOR_WAND, "Multiplier", 8);
        game.useOn(POS);
        syncedArea(new BlockPos(3, 64, 3), new BlockPos(3, 64, 3), 32);
        syncedArea(new BlockPos(0, 64, 0), new BlockPos(4, 64, 4), 16);
        assertEquals(List.of("Acceleration: x8", "Source: block override", "Block: x8, Area: x16"), texts());
        hold(Accelerator.AREA_ACCELERATOR_WAND);
        // (3, 64, 3) is in both areas; the higher x32 wins, and with no override there Block shows
        // x1.
        game.aimAt(new BlockPos(3, 64, 3));
        assertEquals(List.of("Acceleration: x32", "Source: area", "Block: x1, Area: x32"), texts());
        // Outside every area and override the HUD draws nothing.
        game.aimAt(new BlockPos(9, 64, 9));
        assertEquals(List.of(), texts());
        game.aimAt(POS);
        // An empty hand hides the HUD even over an accelerated block.
        game.give(ItemStack.EMPTY);
        assertEquals(List.of(), texts());
    }

    @Test
    void shiftScrollOverAnAcceleratedTargetStepsItOnTheServerAndEatsTheScroll() {
        hold(Accelerator.ACCELERATOR_WAND, "Multiplier", 8);
        game.useOn(POS);
        AcceleratedBlockData blocks = AcceleratedBlockData.get(game.serverLevel);
        // scroll returns true when the scroll goes on to the game and false when it was eaten;
        // without sneaking it goes on.
        assertTrue(game.scroll(1));
        game.sneak(true);
        // Shift-scroll up steps the aimed block from x8 to x16 on the server.
        assertFalse(game.scroll(1));
        assertEquals(16, blocks.getMultiplier(POS));
        // scroll(-2) lowers 16 to 8, a single step, so only the sign of the amount counts.
        assertFalse(game.scroll(-2));
        assertEquals(8, blocks.getMultiplier(POS));
        // The block above POS is not accelerated, so the scroll is passed on.
        game.aimAt(POS.offset(0, 1, 0));
        assertTrue(game.scroll(1));

        AcceleratedAreaData.AreaEntry area = syncedArea(new BlockPos(0, 60, 0), new BlockPos(1, 60, 1), 4);
        hold(Accelerator.AREA_ACCELERATOR_WAND);
        // The area wand leaves block overrides alone, so the scroll over POS is passed on.
        game.aimAt(POS);
        assertTrue(game.scroll(1));
        game.aimAt(new BlockPos(1, 60, 1));
        assertFalse(game.scroll(1));
        assertEquals(8, area.multiplier);
        // With the wand's screen now open, the scroll is passed on and the area stays at x8.
        game.useInAir();
        assertTrue(game.scroll(1));
        assertEquals(8, area.multiplier);
    }

    @Test
    void highlightDrawsBlockAreaAndSelectionBoxesOnceAFrame() {
        hold(Accelerator.ACCELERATOR_WAND, "Multiplier", 2);
        game.useOn(POS);
        // Only POS gets a box below; the override at x 200 is not drawn.
        game.useOn(new BlockPos(200, 64, 0));
        syncedArea(new BlockPos(0, 64, 0), new BlockPos(4, 65, 4), 4);
        // With highlight off on the held wand, nothing is drawn.
        assertEquals(List.of(), game.renderFrame().boxes());
        hold(Accelerator.ACCELERATOR_WAND, "HighlightAcceleratedBlocks", 1);
        // A box runs from the minimum corner to the maximum plus one, so block 2,64,0 gives 2,64,0
        // to 3,65,1; the accelerator wand draws overrides in green and draws no areas.
        assertEquals(List.of("box 2,64,0 to 3,65,1 rgb 0.0,1.0,0.0"), game.renderFrame().boxes());

        hold(Accelerator.AREA_ACCELERATOR_WAND, "HighlightAcceleratedBlocks", 1, "SelectionModeEnabled", 1);
        select(new BlockPos(-1, 63, -1), new BlockPos(0, 63, 0));
        // The area wand draws areas in blue (0..4 becomes 0 to 5) and, in selection mode, the
        // white selection box, but no block overrides.
        assertEquals(List.of("box 0,64,0 to 5,66,5 rgb 0.0,0.6,1.0", "box -1,63,-1 to 1,64,1 rgb 1.0,1.0,1.0"),
                game.renderFrame().boxes());
        // Without SelectionModeEnabled the selection box is not drawn, even though both corner
        // flags are set.
        hold(Accelerator.AREA_ACCELERATOR_WAND, "HighlightAcceleratedBlocks", 1, "HasPos1", 1, "HasPos2", 1);
        assertEquals(List.of("box 0,64,0 to 5,66,5 rgb 0.0,0.6,1.0"), game.renderFrame().boxes());
    }
}
