package io.mivotro.bca;

import io.mivotro.bca.net.packet.RaycastBlockC2SPayload;
import io.mivotro.bca.registry.CobblemonAdditionsBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only entry point. It sets the spawner render layers and the named-stick handler, which
 * sends the raycast packet to the server.
 */
public class CobblemonAdditionsClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger(CobblemonAdditionsClient.class);

    @Override
    public void onInitializeClient() {
        registerRenderLayers();
        registerItemUseHandler();

        LOGGER.info("Cobblemon Additions client initialized.");
    }

    /**
     * Configures the render layers for custom blocks.
     * Sets cutout rendering for spawners so their transparent parts render correctly.
     */
    private void registerRenderLayers() {
        BlockRenderLayerMap.INSTANCE.putBlock(
            CobblemonAdditionsBlocks.POKEMON_SPAWNER,
            RenderType.cutout()
        );

        BlockRenderLayerMap.INSTANCE.putBlock(
            CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER,
            RenderType.cutout()
        );
    }

    /**
     * Registers handler for item right-click events.
     * Detects when players use named Sticks to trigger block raycasting
     * for loot table application.
     */
    private void registerItemUseHandler() {
        UseItemCallback.EVENT.register((user, world, hand) -> {
            // The callback fires on the logical client and, in single player, on the integrated
            // server too. Only the client side sends the packet; the server side passes so normal
            // item handling goes on.
            if (world.isClientSide()) {
                return handleStickRaycast(user.getItemInHand(hand));
            }
            return InteractionResultHolder.pass(user.getItemInHand(hand));
        });
    }

    /**
     * Processes Stick usage when named for loot table application.
     * Uses the client-side hit result to identify the target block and sends
     * a packet to the server to apply the loot table.
     *
     * @param heldItem The ItemStack being held by the player
     * @return InteractionResultHolder indicating the result of this interaction
     */
    private InteractionResultHolder<ItemStack> handleStickRaycast(ItemStack heldItem) {
        // getString flattens the name component to plain text, so any colour or style on the name
        // is dropped before it is sent as the loot table name.
        String customName = getCustomName(heldItem);

        // Only process Sticks that have been named (which specifies the loot table)
        if (!heldItem.is(Items.STICK) || customName == null) {
            return InteractionResultHolder.pass(heldItem);
        }

        // Get the Minecraft client instance
        Minecraft client = Minecraft.getInstance();
        // This is the client's last crosshair pick, so no extra raycast is done here. It can be
        // null, in which case nothing is sent.
        HitResult hit = client.hitResult;

        // Only look at the target if there is one
        if (hit != null) {
            switch (hit.getType()) {
                case MISS: {
                    LOGGER.debug("Raycast missed — no block targeted.");
                    break;
                }
                case BLOCK: {
                    BlockHitResult blockHit = (BlockHitResult) hit;
                    BlockPos blockPos = blockHit.getBlockPos();
                    LOGGER.debug("Sending raycast packet for block {} with loot table '{}'", blockPos, customName);
                    ClientPlayNetworking.send(new RaycastBlockC2SPayload(blockPos, customName));
                    break;
                }
                // Entity hits send nothing. The named stick is still consumed below, so it never
                // does its normal use while named.
                default:
                    break;
            }
        }

        // Consume the action to prevent normal item interactions
        return InteractionResultHolder.success(heldItem);
    }

    /**
     * Retrieves the custom name from an ItemStack using Minecraft's component system.
     * The custom name is used to specify which loot table should be applied.
     *
     * @param stack The ItemStack to get the custom name from
     * @return The custom name string, or null if no custom name is set
     */
    public static String getCustomName(ItemStack stack) {
        // An unnamed stack has no CUSTOM_NAME component, which gives null and makes the caller
        // pass.
        @Nullable Component name = stack.get(DataComponents.CUSTOM_NAME);
        return name != null ? name.getString() : null;
    }
}
