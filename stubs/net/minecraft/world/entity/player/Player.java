// Stand-in for Minecraft's Player: an entity with hands and a reach.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    // How far the player reaches a block from the eyes: 4.5 blocks, 5 in creative
    public double blockInteractionRange() {
        // Fixed here; vanilla reads it from the player's block interaction range attribute.
        return isCreative() ? 5.0 : 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = blockInteractionRange() + distance;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();
}
