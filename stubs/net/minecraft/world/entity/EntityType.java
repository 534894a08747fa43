// Stand-in for Minecraft's EntityType: the kind of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String id) {
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player");
}
