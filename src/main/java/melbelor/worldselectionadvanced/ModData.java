package melbelor.worldselectionadvanced;

/**
 * A mod as recorded in a world's data/ModData.dat, with its status against the mods loaded now:
 * 0 missing, 1 active, 2 upgraded, 3 outdated, 4 new, 5 reactivated.
 */
public class ModData
{
    /** The tooltip colour of each status, indexed by status */
    public static final int[] MODSTATUS_COLORS = {0xFF0000, 0xFFFFFF, 0xFFFF00, 0xFF8000, 0x00FF00, 0x00CFFF};

    private String modId;
    private String name;
    private String version;
    /**
     * The ModActive flag as saved in the world.
     */
    private boolean active;
    /**
     * One of 0 to 5 as listed above, and the index into MODSTATUS_COLORS; indexing with any other
     * value throws.
     */
    private int status;

    /**
     * Values are kept as given, unchecked.
     */
    public ModData(String modId, String name, String version, boolean active, int status)
    {
        this.modId = modId;
        this.name = name;
        this.version = version;
        this.active = active;
        this.status = status;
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

    public int getStatus()
    {
        return this.status;
    }
}
