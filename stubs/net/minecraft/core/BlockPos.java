package net.minecraft.core;

/** Stand-in for the game's BlockPos: block coordinates, packed into a long as the game packs them. */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos immutable() {
        return this;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        // A zero offset still gives a new position here; the game returns the same object.
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public long asLong() {
        return asLong(x, y, z);
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS
                | (long) y & (1L << Y_BITS) - 1;
    }

    public static int getX(long packed) {
        return (int) (packed << 64 - XZ_BITS - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
    }

    public static int getY(long packed) {
        return (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
    }

    public static int getZ(long packed) {
        return (int) (packed << 64 - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
    }

    public String toShortString() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
