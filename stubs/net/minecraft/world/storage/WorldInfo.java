// Stand-in for Minecraft 1.7.10's WorldInfo: the Data compound of a level.dat.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public class WorldInfo
{
    private final NBTTagCompound data;

    public WorldInfo(NBTTagCompound data)
    {
        this.data = data;
    }

    public String getWorldName()
    {
        return this.data.func_74779_i("LevelName");
    }

    public long getSeed()
    {
        return this.data.func_74763_f("RandomSeed");
    }
}
