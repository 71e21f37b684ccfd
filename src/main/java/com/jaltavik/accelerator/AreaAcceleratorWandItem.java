/*
 * Item behaviour for the area wand. Using it in the air opens the settings screen on the client.
 * Using it on a block either records a selection corner or, with selection mode off, removes an
 * existing accelerated area. Corners are stored in the stack's tag under the same keys the screen
 * reads and writes, and that write is not limited to one side. Area removal runs only on the
 * server, which then resyncs area data to all players.
 */
package com.jaltavik.accelerator;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class AreaAcceleratorWandItem extends Item {

    public AreaAcceleratorWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level.isClientSide) {
            Minecraft.getInstance().setScreen(new AreaAcceleratorScreen(stack));
        }

        return InteractionResultHolder.success(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        CompoundTag tag = StackDataUtil.getTag(stack);
        BlockPos clickedPos = context.getClickedPos();
        // The mode is the same tag flag that the screen toggles.
        boolean selectionModeEnabled = tag.getBoolean("SelectionModeEnabled");

        if (selectionModeEnabled) {
            // Sneaking sets the first corner; a normal click, or a use with no player, sets the
            // second.
            if (player != null && player.isShiftKeyDown()) {
                tag.putBoolean("HasPos1", true);
                tag.putInt("Pos1X", clickedPos.getX());
                tag.putInt("Pos1Y", clickedPos.getY());
                tag.putInt("Pos1Z", clickedPos.getZ());
                StackDataUtil.setTag(stack, tag);

                // The corner is stored on both sides, but the chat message is sent only from the
                // server.
                if (!level.isClientSide) {
                    player.sendSystemMessage(Component.translatable(
                            "message.accelerator.area.set_pos1",
                            clickedPos.toShortString()
                    ));
                }
                return InteractionResult.CONSUME;
            }

            tag.putBoolean("HasPos2", true);
            tag.putInt("Pos2X", clickedPos.getX());
            tag.putInt("Pos2Y", clickedPos.getY());
            tag.putInt("Pos2Z", clickedPos.getZ());
            StackDataUtil.setTag(stack, tag);

            if (!level.isClientSide && player != null) {
                player.sendSystemMessage(Component.translatable(
                        "message.accelerator.area.set_pos2",
                        clickedPos.toShortString()
                ));
            }
            return InteractionResult.CONSUME;
        }

        // With selection mode off, the client only reports success; the lookup and removal run on
        // the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        if (level instanceof ServerLevel serverLevel) {
            AcceleratedAreaData areaData = AcceleratedAreaData.get(serverLevel);
            // Clicking a block inside an area cancels that area; clicking outside every area
            // changes nothing and returns SUCCESS.
            AcceleratedAreaData.AreaEntry entry = areaData.findAreaContaining(clickedPos);

            if (entry != null) {
                areaData.removeAreaById(entry.id);
                // All players are resynced after the removal.
                areaData.syncToAll(serverLevel);

                if (player != null) {
                    player.sendSystemMessage(Component.translatable(
                            "message.accelerator.area.cancelled",
                            entry.id,
                            entry.minPos.toShortString(),
                            entry.maxPos.toShortString()
                    ));
                }
                return InteractionResult.CONSUME;
            }

            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }
}
