/*
 * Carries wand settings to the server, which writes them into the data of the wand the player is
 * holding. handle acts only for a server player whose main hand holds one of the two wand items,
 * and otherwise returns without changing anything. It reads the stack's tag, stores the clamped
 * multiplier and UI scale along with the two flags, and clears the selection corners the packet
 * asks it to clear. It then writes the tag back to the stack.
 */
package com.jaltavik.accelerator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateWandSettingsPacket(
        int multiplier,
        boolean highlightEnabled,
        boolean selectionModeEnabled,
        float uiScale,
        boolean clearPos1,
        boolean clearPos2
) implements CustomPacketPayload {
    public static final Type<UpdateWandSettingsPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("accelerator", "update_wand_settings")
    );

    public static final StreamCodec<FriendlyByteBuf, UpdateWandSettingsPacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The write order must match the decoder's argument order exactly: an int, two
                // booleans, a float, then two booleans.
                buf.writeInt(p.multiplier);
                buf.writeBoolean(p.highlightEnabled);
                buf.writeBoolean(p.selectionModeEnabled);
                buf.writeFloat(p.uiScale);
                buf.writeBoolean(p.clearPos1);
                buf.writeBoolean(p.clearPos2);
            },
            buf -> new UpdateWandSettingsPacket(buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readFloat(),
                    buf.readBoolean(), buf.readBoolean())
    );

    @Override
    public Type<UpdateWandSettingsPacket> type() {
        return TYPE;
    }

    public static void handle(UpdateWandSettingsPacket msg, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            return;
        }
        // Settings apply only to a wand in the main hand; a wand held in the offhand is ignored.
        if (stack.getItem() != Accelerator.ACCELERATOR_WAND.get() && stack.getItem() != Accelerator.AREA_ACCELERATOR_WAND.get()) {
            return;
        }

        CompoundTag tag = StackDataUtil.getTag(stack);
        // Values from the client are clamped before they are stored. For example, a multiplier of
        // 0 or -5 is stored as 1, and a value above MAX_MULTIPLIER is stored as MAX_MULTIPLIER.
        tag.putInt("Multiplier", clampMultiplier(msg.multiplier));
        tag.putBoolean("HighlightAcceleratedBlocks", msg.highlightEnabled);
        tag.putBoolean("SelectionModeEnabled", msg.selectionModeEnabled);
        tag.putFloat("UiScale", clampUiScale(msg.uiScale));
        // A corner cleared on the screen is cleared here too. The packet can clear one, never set it.
        if (msg.clearPos1) tag.putBoolean("HasPos1", false);
        if (msg.clearPos2) tag.putBoolean("HasPos2", false);
        // The edited tag is stored on the stack only here, after every key has been written.
        StackDataUtil.setTag(stack, tag);
    }

    private static int clampMultiplier(int value) {
        if (value < 1) {
            return 1;
        }
        // The result always lies between 1 and MAX_MULTIPLIER, inclusive.
        return Math.min(value, Accelerator.MAX_MULTIPLIER);
    }

    private static float clampUiScale(float value) {
        // Math.min and Math.max return NaN when given NaN, so this check keeps NaN out of the tag
        // by falling back to 1.0.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 1.0f;
        }
        // Finite values are held between 0.5 and 1.0. For example, 0.3 becomes 0.5 and 1.7 becomes
        // 1.0.
        return Math.max(0.5f, Math.min(value, 1.0f));
    }
}
