/*
 * Holds a world's version id, name and snapshot flag, plus its world type, time, position and
 * seed; every value is fixed at construction and only read back through the getters.
 */
package melbelor.worldselectionadvanced;

public class WorldDataVersion {
    /**
     * The three-argument constructor keeps the other fields' defaults: type "default", time and
     * seed zero, and a zero-filled three-element pos.
     */
    private int versionId = 17;
    private String versionName = "1.7.10";
    private boolean versionSnapshot = false;
    private long worldTime = 0;
    private String worldType = "default";
    private int[] pos = new int[3];
    private long seed = 0;

    public WorldDataVersion(int versionId, String versionName, boolean versionSnapshot) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.versionSnapshot = versionSnapshot;
    }

    public WorldDataVersion(int versionId, String versionName, boolean versionSnapshot, String worldType, long worldTime, int[] pos, long seed) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.versionSnapshot = versionSnapshot;
        this.worldType = worldType;
        this.worldTime = worldTime;
        // The caller's array is kept by reference, not copied, so getPos returns that same array.
        this.pos = pos;
        this.seed = seed;
    }

    public int getVersionId() {
        return this.versionId;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isVersionSnapshot() {
        return this.versionSnapshot;
    }

    public String getWorldType(){ return this.worldType; }

    public long getWorldTime(){ return this.worldTime; }

    public int[] getPos(){ return this.pos; }

    public long getSeed(){ return this.seed; }
}
