// Stand-in for Minecraft's BlockPos: a block position, with its stream codec.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    /**
     * Writes three 4-byte ints, 12 bytes in all, whereas Minecraft packs the position into one
     * 8-byte long.
     */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BlockPos decode(ByteBuf buffer) {
            return new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt());
        }

        @Override
        public void encode(ByteBuf buffer, BlockPos pos) {
            buffer.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z);
        }
    };

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }
}
