// Stand-in for Minecraft 1.7.10's SaveFormatComparator: one world of the saves folder; sorts newest first.
package net.minecraft.world.storage;

import net.minecraft.world.WorldSettings;

public class SaveFormatComparator implements Comparable
{
    private final String fileName;
    private final String displayName;
    private final long lastTimePlayed;
    private final long sizeOnDisk;
    private final boolean requiresConversion;
    private final WorldSettings.GameType gameType;
    private final boolean hardcore;
    private final boolean cheatsEnabled;

    public SaveFormatComparator(String fileName, String displayName, long lastTimePlayed, long sizeOnDisk, WorldSettings.GameType gameType, boolean requiresConversion, boolean hardcore, boolean cheatsEnabled)
    {
        this.fileName = fileName;
        this.displayName = displayName;
        this.lastTimePlayed = lastTimePlayed;
        this.sizeOnDisk = sizeOnDisk;
        this.gameType = gameType;
        this.requiresConversion = requiresConversion;
        this.hardcore = hardcore;
        this.cheatsEnabled = cheatsEnabled;
    }

    public String func_75786_a()
    {
        return this.fileName;
    }

    public String func_75788_b()
    {
        return this.displayName;
    }

    public boolean func_75785_d()
    {
        return this.requiresConversion;
    }

    public long func_75784_e()
    {
        return this.lastTimePlayed;
    }

    public WorldSettings.GameType func_75790_f()
    {
        return this.gameType;
    }

    public boolean func_75789_g()
    {
        return this.hardcore;
    }

    public boolean func_75783_h()
    {
        return this.cheatsEnabled;
    }

    public int compareTo(Object other)
    {
        SaveFormatComparator that = (SaveFormatComparator)other;
        return this.lastTimePlayed < that.lastTimePlayed ? 1 : (this.lastTimePlayed > that.lastTimePlayed ? -1 : this.fileName.compareTo(that.fileName));
    }
}
