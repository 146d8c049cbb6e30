// Stand-in for FML 1.7.10's FMLPreInitializationEvent: the suggested config file is <game>/config/<modid>.cfg.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent
{
    private final File configFile;

    public FMLPreInitializationEvent(File gameDir, String modId)
    {
        this.configFile = new File(new File(gameDir, "config"), modId + ".cfg");
    }

    public File getSuggestedConfigurationFile()
    {
        return this.configFile;
    }
}
