// Stand-in for Fabric API's ClientPlayNetworking: encodes a payload with its registered codec into a
// byte buffer and decodes it on the server's side of the connection; an unregistered type is refused.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(CustomPacketPayload payload) {
        send(payload, payload.type());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(CustomPacketPayload payload, CustomPacketPayload.Type<T> type) {
        StreamCodec<? super ByteBuf, T> codec = PayloadTypeRegistry.playC2S().get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type.id() + " is not registered");
        ByteBuf buffer = Unpooled.buffer();
        try {
            codec.encode(buffer, (T) payload);
            ServerPlayNetworking.receive(codec.decode(buffer), Minecraft.getInstance().player);
        } finally {
            buffer.release();
        }
    }
}
