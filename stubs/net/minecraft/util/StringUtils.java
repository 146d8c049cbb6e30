// Stand-in for Minecraft 1.7.10's StringUtils: the one member the mod calls.
package net.minecraft.util;

public class StringUtils
{
    public static boolean func_151246_b(String text)
    {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }
}
