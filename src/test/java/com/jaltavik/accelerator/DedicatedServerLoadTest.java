/*
 * Loads the mod as a dedicated server and checks that game-side acceleration runs while no client
 * rendering or input handling is hooked in.
 */
package com.jaltavik.accelerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.Game;

class DedicatedServerLoadTest {
    @Test
    void dedicatedServerGetsTheGameListenersWithTheDefaultCapButNoClientOnes() throws ReflectiveOperationException {
        Game game = TestWorld.start(Dist.DEDICATED_SERVER, Path.of("target/server-test"));
        // x1028 gives all 1027 extra ticks, so the default cap does not cut it.
        assertEquals(1027, TestWorld.cropTicksUnderWand(new BlockPos(2, 64, 0), 1028));

        Game.Frame frame = game.renderFrame();
        // There is no HUD or highlight, and the shift-scroll is not eaten.
        assertTrue(frame.gui().isEmpty() && frame.boxes().isEmpty());
        game.sneak(true);
        assertTrue(game.scroll(1));
    }
}
