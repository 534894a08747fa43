// Stand-in for Minecraft's ServerPlayer: a player with a game mode; the messages sent to it are kept,
// in chat and on the action bar, where its client would show them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public boolean setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }
}
