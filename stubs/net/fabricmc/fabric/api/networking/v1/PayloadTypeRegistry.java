// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each client-to-server payload type.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();
    private final Map<ResourceLocation, StreamCodec<? super ByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    /**
     * Returns nothing here, whereas Fabric API's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null)
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super ByteBuf, T> get(CustomPacketPayload.Type<T> type) {
        return (StreamCodec<? super ByteBuf, T>) codecs.get(type.id());
    }
}
