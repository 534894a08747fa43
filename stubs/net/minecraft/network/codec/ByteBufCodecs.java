// Stand-in for Minecraft's ByteBufCodecs: the string codec, as a length and its UTF-8 bytes.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    /**
     * Writes the length as a plain 4-byte int with no limit, whereas Minecraft uses a VarInt with
     * a length cap.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            int length = buffer.readInt();
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buffer.writeInt(bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    private ByteBufCodecs() {}
}
