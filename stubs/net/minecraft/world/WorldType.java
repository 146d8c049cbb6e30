// Stand-in for Minecraft 1.7.10's WorldType: the game's world types by generator name.
package net.minecraft.world;

public class WorldType
{
    private static final WorldType[] types = new WorldType[4];
    public static final WorldType field_77137_b = new WorldType(0, "default");
    public static final WorldType field_77138_c = new WorldType(1, "flat");
    public static final WorldType field_77135_d = new WorldType(2, "largeBiomes");
    public static final WorldType field_151360_e = new WorldType(3, "amplified");
    private final String name;

    private WorldType(int id, String name)
    {
        this.name = name;
        types[id] = this;
    }

    public String func_77128_b()
    {
        return "generator." + this.name;
    }

    /**
     * Only four names are known here, so "default_1_1" gives null, unlike the game's list.
     */
    public static WorldType func_77130_a(String name)
    {
        for (WorldType type : types)
        {
            if (type.name.equalsIgnoreCase(name))
            {
                return type;
            }
        }
        return null;
    }
}
