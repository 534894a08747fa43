// Stand-in for Minecraft's Entity: something with a position in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    // A standing player's eyes are 1.62 blocks above its feet
    public Vec3 getEyePosition() {
        // Every entity gets this height here, whatever its type or pose, unlike vanilla.
        return new Vec3(position.x(), position.y() + 1.62, position.z());
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x() - x, dy = position.y() - y, dz = position.z() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // Takes the entity out of its level
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
