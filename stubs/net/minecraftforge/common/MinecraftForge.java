// Stand-in for Forge 1.7.10's MinecraftForge: the event bus and the branding line.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge
{
    public static final EventBus EVENT_BUS = new EventBus();

    /**
     * Fixed text here; Forge builds it from its running version.
     */
    public static String getBrandingVersion()
    {
        return "Minecraft Forge 10.13.4.1614";
    }
}
