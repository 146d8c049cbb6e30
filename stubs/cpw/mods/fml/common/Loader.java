// Stand-in for FML 1.7.10's Loader: the indexed and active mod lists, filled by the host.
package cpw.mods.fml.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Loader
{
    private static final Loader instance = new Loader();
    private final Map<String, ModContainer> indexedMods = new HashMap<String, ModContainer>();
    private final List<ModContainer> activeMods = new ArrayList<ModContainer>();

    public static Loader instance()
    {
        return instance;
    }

    public Map<String, ModContainer> getIndexedModList()
    {
        return this.indexedMods;
    }

    public List<ModContainer> getActiveModList()
    {
        return this.activeMods;
    }

    /** The host loads a mod: indexed and active. */
    public void register(ModContainer mod)
    {
        this.indexedMods.put(mod.getModId(), mod);
        this.activeMods.add(mod);
    }
}
