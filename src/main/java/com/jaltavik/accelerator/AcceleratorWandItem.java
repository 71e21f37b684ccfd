/*
 * A single-block wand. Used in the air, it opens the settings screen on the client. Used on a
 * block, it toggles that block's acceleration on the server: it stores the wand's multiplier, or
 * removes an existing entry. The block data is then synced to all players.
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

public class AcceleratorWandItem extends Item {

    public AcceleratorWandItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the client opens the screen. Both sides report success so the use is treated as
        // handled.
        if (level.isClientSide) {
            Minecraft.getInstance().setScreen(new AcceleratorScreen(stack));
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        BlockPos clickedPos = context.getClickedPos();
        CompoundTag tag = StackDataUtil.getTag(stack);
        // A missing or non-positive Multiplier is stored as 1, which the tick handler treats as
        // giving no extra ticks.
        int multiplier = tag.getInt("Multiplier");
        if (multiplier <= 1) {
            multiplier = 1;
        }

        AcceleratedBlockData data = AcceleratedBlockData.get(serverLevel);
        // Clicking a block that is already accelerated removes it, whatever multiplier the wand
        // now holds.
        if (data.isAccelerated(clickedPos)) {
            data.remove(clickedPos);
            if (player != null) {
                player.sendSystemMessage(Component.translatable("message.accelerator.block.cancelled", clickedPos.toShortString()));
            }
        } else {
            data.setMultiplier(clickedPos, multiplier);
            if (player != null) {
                player.sendSystemMessage(Component.translatable("message.accelerator.block.set", clickedPos.toShortString(), multiplier));
            }
        }
        // The sync runs after both add and remove, so clients get the updated block data either
        // way.
        data.syncToAll(serverLevel);

        return InteractionResult.CONSUME;
    }

}
