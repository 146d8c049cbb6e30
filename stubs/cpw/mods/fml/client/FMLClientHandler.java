// Stand-in for FML 1.7.10's FMLClientHandler: starting a world is logged and recorded, not played.
package cpw.mods.fml.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiSelectWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLClientHandler
{
    private static final FMLClientHandler instance = new FMLClientHandler();
    private static final Logger logger = LogManager.getLogger();
    /** Each world started, as "folder/name". */
    public final List<String> startedWorlds = new ArrayList<String>();

    public static FMLClientHandler instance()
    {
        return instance;
    }

    /**
     * Only logs and records, unlike FML, which loads the world.
     */
    public void tryLoadExistingWorld(GuiSelectWorld selectWorld, String dirName, String saveName)
    {
        logger.info("Starting world " + dirName + " (" + saveName + ")");
        this.startedWorlds.add(dirName + "/" + saveName);
    }
}
