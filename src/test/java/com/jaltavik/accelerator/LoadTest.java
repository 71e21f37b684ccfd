/*
 * Loads the mod as a client with a config file written beforehand. It then checks the registration
 * of both wands, their creative tab entries, the five network payloads, the configured tick cap
 * and the client listeners.
 */
package com.jaltavik.accelerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.Game;

class LoadTest {
    @Test
    void loadRegistersWandsTabPayloadsConfigAndClientListeners() throws Exception {
        Path dir = Path.of("target/load-test");
        Files.createDirectories(dir.resolve("config"));
        // The file has to exist before start, so that the cap of 3 extra ticks per position is
        // read at load.
        Files.writeString(dir.resolve("config/accelerator-common.toml"), "[acceleration]\nmaxExtraTicksPerPosition = 3\n");
        Game game = TestWorld.start(Dist.CLIENT, dir);

        assertEquals(ResourceLocation.fromNamespaceAndPath("accelerator", "accelerator_wand"),
                BuiltInRegistries.ITEM.getKey(Accelerator.ACCELERATOR_WAND.get()));
        assertEquals(ResourceLocation.fromNamespaceAndPath("accelerator", "area_accelerator_wand"),
                BuiltInRegistries.ITEM.getKey(Accelerator.AREA_ACCELERATOR_WAND.get()));
        assertEquals(1, Accelerator.ACCELERATOR_WAND.get().getDefaultMaxStackSize());
        assertEquals(1, Accelerator.AREA_ACCELERATOR_WAND.get().getDefaultMaxStackSize());
        // Both wands appear in the tools tab in this order, and nothing is added to the building
        // blocks tab.
        assertEquals(List.of(Accelerator.ACCELERATOR_WAND.get(), Accelerator.AREA_ACCELERATOR_WAND.get()),
                game.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::getItem).toList());
        assertTrue(game.tab(CreativeModeTabs.BUILDING_BLOCKS).isEmpty());
        for (String payload : List.of("update_wand_settings", "sync_accelerated_block_data", "apply_area_selection",
                "sync_accelerated_area_data", "adjust_acceleration")) {
            // Every payload is registered under protocol version "3".
            assertEquals("3", NetworkRegistry.getRegistration(ResourceLocation.fromNamespaceAndPath("accelerator", payload)).version());
        }

        // x8 would give 7 extra random ticks; the configured cap cuts them to 3.
        assertEquals(3, TestWorld.cropTicksUnderWand(new BlockPos(2, 64, 0), 8));

        Game.Frame frame = game.renderFrame();
        assertFalse(frame.gui().isEmpty());
        // The wand held by cropTicksUnderWand has highlight on, so the one accelerated block gets
        // a box, and GUI lines are drawn.
        assertEquals(1, frame.boxes().size());
        game.sneak(true);
        // On the client the sneak-scroll is eaten, unlike on the dedicated server.
        assertFalse(game.scroll(1));
    }
}
