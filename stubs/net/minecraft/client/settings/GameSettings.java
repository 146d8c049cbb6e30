// Stand-in for Minecraft 1.7.10's GameSettings: the options the mod and the host read.
package net.minecraft.client.settings;

public class GameSettings
{
    /** Language */
    public String field_74363_ab = "en_US";
    /** Touchscreen mode */
    public boolean field_85185_A;
    /** GUI scale, 0 is auto */
    public int field_74335_Z;
    /** Force unicode font */
    public boolean field_151455_aw;
}
