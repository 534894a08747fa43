// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(Vec3 a, Vec3 b) {
        min = new Vec3(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        max = new Vec3(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    // The box of one block
    public AABB(BlockPos pos) {
        this(new Vec3(pos.getX(), pos.getY(), pos.getZ()), new Vec3(pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1));
    }

    // Squared distance from a point to the nearest point of the box
    public double distanceToSqr(Vec3 p) {
        double dx = Math.max(Math.max(min.x() - p.x(), p.x() - max.x()), 0);
        double dy = Math.max(Math.max(min.y() - p.y(), p.y() - max.y()), 0);
        double dz = Math.max(Math.max(min.z() - p.z(), p.z() - max.z()), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean contains(Vec3 p) {
        return p.x() >= min.x() && p.x() < max.x() && p.y() >= min.y() && p.y() < max.y()
                && p.z() >= min.z() && p.z() < max.z();
    }
}
