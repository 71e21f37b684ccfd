/*
 * Checks the server side of both wands: toggling block overrides, selecting and applying areas,
 * the acceleration tick, adjust and settings packets, syncing on dimension change, respawn and
 * restart, and saving and loading. Each test gets a fresh world and reads AcceleratedBlockData and
 * AcceleratedAreaData for the server level through blocks and areas. Packets are sent with
 * PacketDistributor.sendToServer as the client would send them, while chat lines and the client
 * caches show what the player sees.
 */
package com.jaltavik.accelerator;

import static com.jaltavik.accelerator.TestWorld.hold;
import static com.jaltavik.accelerator.TestWorld.lastChat;
import static com.jaltavik.accelerator.TestWorld.select;
import static com.jaltavik.accelerator.TestWorld.serverTag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Example.Crop;
import standin.Game;

class ServerJobsTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private Game game;

    @BeforeEach
    void newWorld() throws ReflectiveOperationException {
        game = TestWorld.start();
    }

    private AcceleratedBlockData blocks() {
        return AcceleratedBlockData.get(game.serverLevel);
    }

    private AcceleratedAreaData areas() {
        return AcceleratedAreaData.get(game.serverLevel);
    }

    @Test
    void wandTogglesABlockAndSyncsEveryClient() {
        hold(Accelerator.ACCELERATOR_WAND, "Multiplier", 8);
        game.useOn(POS);
        assertEquals("Block at 2, 64, 0 accelerated x8", lastChat());
        assertEquals(8, blocks().getMultiplier(POS));
        // The client cache already holds x8 right after the use, so setting an override syncs it
        // without a separate call.
        assertEquals(8, ClientAccelerationCache.getMultiplier(POS));

        // A second use on the same block removes the override and syncs the removal.
        game.useOn(POS);
        assertEquals("Acceleration cancelled at 2, 64, 0", lastChat());
        assertFalse(blocks().isAccelerated(POS));
        assertFalse(ClientAccelerationCache.isAccelerated(POS));
    }

    @Test
    void wandWithoutMultiplierSetsOneWhichGivesNoExtraTicks() {
        Crop crop = new Crop();
        game.setBlock(POS, crop.defaultBlockState());
        hold(Accelerator.ACCELERATOR_WAND);
        // With no Multiplier stored, the wand sets x1.
        game.useOn(POS);
        assertEquals("Block at 2, 64, 0 accelerated x1", lastChat());
        game.tick();
        // A block gets its multiplier minus one as extra random ticks, so x1 adds none.
        assertEquals(0, crop.randomTicks);
    }

    @Test
    void tickGivesMMinusOneRandomAndBlockEntityTicksAtTheirPositionsOnTheServerOnly() {
        Crop crop = new Crop();
        TestWorld.Machine machine = new TestWorld.Machine();
        BlockPos machinePos = POS.offset(1, 0, 0);
        BlockPos areaMachinePos = machinePos.offset(1, 0, 0);
        game.setBlock(POS, crop.defaultBlockState());
        game.setBlock(machinePos, machine.defaultBlockState());
        game.setBlock(areaMachinePos, machine.defaultBlockState());
        // machinePos is also inside the x2 area added below, but its x8 override wins.
        blocks().setMultiplier(POS, 8);
        blocks().setMultiplier(machinePos, 8);
        areas().addArea(machinePos, areaMachinePos, 2);

        game.tick();
        // x8 gives 7 extra random ticks to the crop and 7 extra block-entity ticks at machinePos,
        // while areaMachinePos, covered only by the x2 area, gets 1; the counts are exact, so the
        // client level adds none.
        assertEquals(7, crop.randomTicks);
        assertEquals(7, Collections.frequency(machine.tickedAt, machinePos));
        assertEquals(1, Collections.frequency(machine.tickedAt, areaMachinePos));
    }

    @Test
    void blockOverridesAreaHighestAreaWinsAirAndUnloadedAreSkipped() {
        Crop overridden = new Crop();
        Crop overlapped = new Crop();
        Crop unloaded = new Crop();
        BlockPos overlap = new BlockPos(1, 64, 1);
        BlockPos far = new BlockPos(100, 64, 100);
        game.setBlock(POS, overridden.defaultBlockState());
        game.setBlock(overlap, overlapped.defaultBlockState());
        game.setBlock(far, unloaded.defaultBlockState());
        // overlap (1, 64, 1) lies in all three areas: x128, x64 and x16.
        areas().addArea(new BlockPos(0, 64, 0), new BlockPos(1, 64, 1), 128);
        areas().addArea(new BlockPos(0, 64, 0), new BlockPos(2, 64, 2), 64);
        areas().addArea(new BlockPos(1, 64, 1), new BlockPos(1, 64, 1), 16);
        // POS (2, 64, 0) lies in the x64 area, but its x4 override wins.
        blocks().setMultiplier(POS, 4);
        blocks().setMultiplier(far, 8);
        // far keeps its x8 override, but its chunk is marked unloaded.
        game.serverLevel.setChunkLoaded(far, false);

        game.tick();
        // Override 4 gives 3, the highest area, 128, gives 127, and the unloaded crop gets none.
        assertEquals(3, overridden.randomTicks);
        assertEquals(127, overlapped.randomTicks);
        assertEquals(0, unloaded.randomTicks);
    }

    @Test
    void areaWandSetsCornersOnBothSides() {
        hold(Accelerator.AREA_ACCELERATOR_WAND, "SelectionModeEnabled", 1);
        // Sneaking sets Pos1 and a plain use sets Pos2.
        game.sneak(true);
        game.useOn(new BlockPos(1, 2, 3));
        assertEquals("Pos1 set to 1, 2, 3", lastChat());
        game.sneak(false);
        game.useOn(new BlockPos(4, 5, 6));
        assertEquals("Pos2 set to 4, 5, 6", lastChat());
        // Both corners are stored on the server stack and on the client copy.
        for (var tag : List.of(serverTag(), TestWorld.clientTag())) {
            assertTrue(tag.getBoolean("HasPos1") && tag.getBoolean("HasPos2"));
            assertEquals(List.of(1, 2, 3, 4, 5, 6), List.of(tag.getInt("Pos1X"), tag.getInt("Pos1Y"), tag.getInt("Pos1Z"),
                    tag.getInt("Pos2X"), tag.getInt("Pos2Y"), tag.getInt("Pos2Z")));
        }
        // Selecting corners does not add an area.
        assertEquals(0, areas().size());
    }

    @Test
    void applyRefusesIncompleteAndTooLargeSelectionsAndAddsNormalisedAreas() {
        hold(Accelerator.AREA_ACCELERATOR_WAND, "SelectionModeEnabled", 1, "Multiplier", 32);
        // Only one corner is set, so apply is refused.
        game.useOn(new BlockPos(0, 64, 0));
        PacketDistributor.sendToServer(ApplyAreaSelectionPacket.INSTANCE);
        assertEquals("Set both corners before applying the area", lastChat());

        // Corners 9 and 0 in x give a width of 10, over the 9 limit, so nothing is added.
        select(new BlockPos(9, 64, 0), new BlockPos(0, 64, 0));
        PacketDistributor.sendToServer(ApplyAreaSelectionPacket.INSTANCE);
        assertEquals("Area too large: max 9 x 3 x 9, selected 10 x 1 x 1", lastChat());
        assertEquals(0, areas().size());

        // Corners given max first are normalised to min 0,64,0 and max 8,66,8: 9 x 3 x 9 = 243
        // blocks.
        select(new BlockPos(8, 66, 8), new BlockPos(0, 64, 0));
        PacketDistributor.sendToServer(ApplyAreaSelectionPacket.INSTANCE);
        assertEquals("Area #1 applied: x32 from 0, 64, 0 to 8, 66, 8 (243 blocks)", lastChat());
        // The selection is kept after apply, so applying again adds a second area with the next
        // id.
        PacketDistributor.sendToServer(ApplyAreaSelectionPacket.INSTANCE);
        assertEquals("Area #2 applied: x32 from 0, 64, 0 to 8, 66, 8 (243 blocks)", lastChat());
        assertEquals(List.of(1, 2), ClientAreaCache.getAll().stream().map(a -> a.id).toList());
    }

    @Test
    void areaWandOutsideSelectionModeCancelsTheFirstAreaHoldingTheBlock() {
        AcceleratedAreaData.AreaEntry first = areas().addArea(new BlockPos(0, 64, 0), new BlockPos(2, 64, 2), 4);
        areas().addArea(new BlockPos(1, 64, 1), new BlockPos(3, 64, 3), 8);
        hold(Accelerator.AREA_ACCELERATOR_WAND);
        // (5, 64, 5) is in no area, so nothing is cancelled.
        game.useOn(new BlockPos(5, 64, 5));
        assertEquals(2, areas().size());

        // (1, 64, 1) is in both areas; only area #1, the first holding it, is removed, and the
        // client list keeps #2.
        game.useOn(new BlockPos(1, 64, 1));
        assertEquals("Area #1 cancelled (0, 64, 0 to 2, 64, 2)", lastChat());
        assertNull(areas().getAreaById(first.id));
        assertEquals(List.of(2), ClientAreaCache.getAll().stream().map(a -> a.id).toList());
    }

    @Test
    void adjustStepsWithinTheLadderOnlyForTheRightWandInReachAndLoaded() {
        blocks().setMultiplier(POS, 8);
        BlockPos two = POS.offset(0, 1, 0);
        BlockPos outOfReach = new BlockPos(20, 64, 0);
        blocks().setMultiplier(two, 2);
        blocks().setMultiplier(outOfReach, 8);
        AcceleratedAreaData.AreaEntry area = areas().addArea(new BlockPos(0, 60, 0), new BlockPos(1, 60, 1), 1028);
        AcceleratedAreaData.AreaEntry farArea = areas().addArea(new BlockPos(7, 64, 0), new BlockPos(9, 64, 0), 8);

        hold(Accelerator.AREA_ACCELERATOR_WAND);
        // The area wand ignores block adjustments, so POS stays x8.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(POS, 1));
        // -5 lowers 1028 by one step to 512; the size of the amount does not count.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forArea(area.id, -5));
        // The area spanning x 7 to 9 stays x8; the test treats it as out of reach.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forArea(farArea.id, 1));
        assertEquals(8, blocks().getMultiplier(POS));
        assertEquals(512, area.multiplier);
        assertEquals(8, farArea.multiplier);

        hold(Accelerator.ACCELERATOR_WAND);
        // The accelerator wand steps POS from 8 to 16.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(POS, 1));
        // Stepping x2 down is refused, so the block stays x2.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(two, -1));
        // The block at x 20 stays x8 because it is out of reach.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(outOfReach, 1));
        // The accelerator wand ignores area adjustments.
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forArea(area.id, 1));
        assertEquals(16, blocks().getMultiplier(POS));
        assertEquals(2, blocks().getMultiplier(two));
        assertEquals(8, blocks().getMultiplier(outOfReach));
        assertEquals(512, area.multiplier);
        // The changed override reached the client cache.
        assertEquals(16, ClientAccelerationCache.getMultiplier(POS));

        // With POS's chunk unloaded, the adjustment is refused.
        game.serverLevel.setChunkLoaded(POS, false);
        PacketDistributor.sendToServer(AdjustAccelerationPacket.forBlock(POS, 1));
        assertEquals(16, blocks().getMultiplier(POS));
    }

    @Test
    void settingsPacketStoresClampedValuesOnTheWandInTheMainHandOnly() {
        hold(Accelerator.AREA_ACCELERATOR_WAND);
        // 5000 is clamped to 1028, and a NaN UI scale is stored as 1.0.
        PacketDistributor.sendToServer(new UpdateWandSettingsPacket(5000, true, true, Float.NaN, false, false));
        assertEquals(1028, serverTag().getInt("Multiplier"));
        assertTrue(serverTag().getBoolean("HighlightAcceleratedBlocks") && serverTag().getBoolean("SelectionModeEnabled"));
        assertEquals(1.0f, serverTag().getFloat("UiScale"));
        // -3 is raised to 1, and a scale of 0.2 is raised to 0.5.
        PacketDistributor.sendToServer(new UpdateWandSettingsPacket(-3, false, false, 0.2f, false, false));
        assertEquals(1, serverTag().getInt("Multiplier"));
        assertEquals(0.5f, serverTag().getFloat("UiScale"));

        ItemStack stick = new ItemStack(new Item(new Item.Properties()));
        // A stack that is not a wand gets no settings, so its custom data stays empty.
        game.give(stick);
        PacketDistributor.sendToServer(new UpdateWandSettingsPacket(8, true, true, 1.0f, false, false));
        assertTrue(serverTag().isEmpty());
    }

    @Test
    void loginDimensionChangeAndRespawnSendThatLevelsMaps() {
        BlockPos netherPos = new BlockPos(7, 70, 7);
        blocks().setMultiplier(POS, 4);
        AcceleratedBlockData.get(game.level(Game.NETHER)).setMultiplier(netherPos, 16);
        AcceleratedAreaData.get(game.level(Game.NETHER)).addArea(netherPos, netherPos, 2);

        // After changing dimension, the client holds only the Nether level's maps.
        game.changeDimension();
        assertEquals(java.util.Set.of(netherPos), ClientAccelerationCache.getAllAcceleratedBlocks());
        assertEquals(1, ClientAreaCache.getAll().size());
        // Respawning sends the overworld maps again, which have an override but no area.
        game.respawn();
        assertEquals(4, ClientAccelerationCache.getMultiplier(POS));
        assertTrue(ClientAreaCache.getAll().isEmpty());
        // Clearing first shows that the restart sends the maps again.
        ClientAccelerationCache.clear();
        game.restart();
        assertEquals(4, ClientAccelerationCache.getMultiplier(POS));
    }

    @Test
    void blocksAndAreasSurviveARestartAndAreaIdsKeepGrowing() {
        blocks().setMultiplier(POS, 64);
        areas().addArea(new BlockPos(0, 64, 0), new BlockPos(2, 64, 2), 8);
        // The second area, with reversed corners and multiplier 0, is removed again before the
        // restart.
        AcceleratedAreaData.AreaEntry second = areas().addArea(new BlockPos(5, 64, 5), new BlockPos(4, 63, 4), 0);
        areas().removeAreaById(second.id);

        game.restart();
        // The override, the remaining area and its normalised corners survive the restart.
        assertEquals(64, blocks().getMultiplier(POS));
        assertEquals(1, areas().size());
        AcceleratedAreaData.AreaEntry loaded = areas().getAreaById(1);
        assertEquals(List.of(new BlockPos(0, 64, 0), new BlockPos(2, 64, 2), 8), List.of(loaded.minPos, loaded.maxPos, loaded.multiplier));
        // Id 2 was used by the removed area and is not reused, so the next id is 3.
        assertEquals(3, areas().addArea(POS, POS, 2).id);

        CompoundTag withoutNextId = new CompoundTag();
        ListTag list = new ListTag();
        CompoundTag area = new CompoundTag();
        area.putInt("id", 5);
        list.add(area);
        withoutNextId.put("areas", list);
        // Saved data with no next-id entry continues after the highest id found, so area 5 makes
        // the next one 6.
        assertEquals(6, AcceleratedAreaData.load(withoutNextId, null).addArea(POS, POS, 2).id);
    }
}
