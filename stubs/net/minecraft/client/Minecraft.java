// Stand-in for Minecraft's client: what the player looks at, its level and player, and the use of the
// held item. The client plays as the integrated server's player, so its player is that ServerPlayer.
package net.minecraft.client;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable
    public HitResult hitResult;
    public final ClientLevel level = new ClientLevel();
    @Nullable
    public ServerPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    // A right click with the held item, as the client's game mode handles it
    public InteractionResult useItem(InteractionHand hand) {
        return UseItemCallback.EVENT.invoker().interact(player, level, hand).getResult();
    }
}
