// Stand-in for Minecraft 1.7.10's MathHelper: the one member the mod calls.
package net.minecraft.util;

public class MathHelper
{
    public static boolean func_76139_a(String text)
    {
        return text == null || text.length() == 0;
    }
}
