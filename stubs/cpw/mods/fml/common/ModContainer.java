// Stand-in for FML 1.7.10's ModContainer: a loaded mod's id, name and version.
package cpw.mods.fml.common;

/**
 * This is a class with a constructor here; FML's ModContainer is an interface.
 */
public class ModContainer
{
    private final String modId;
    private final String name;
    private final String version;

    public ModContainer(String modId, String name, String version)
    {
        this.modId = modId;
        this.name = name;
        this.version = version;
    }

    public String getModId()
    {
        return this.modId;
    }

    public String getName()
    {
        return this.name;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String toString()
    {
        return this.modId;
    }
}
