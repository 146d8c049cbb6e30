/*
 * Replaces the world selection screen with one that lists saves in sorted order. Each row shows an
 * icon, the last-played details and a version line, and hovering a row's icon shows a tooltip of
 * world data and mod changes. Opening the screen calls getSaveList, which reloads and sorts the
 * saves and rebuilds two maps keyed by position: versionList from each level.dat and textureList
 * from each 64x64 icon.png. The inner List draws each row from those maps; while the mouse is over
 * an icon it sets versionTooltip, worldSaveTooltip and highlightedIndex, which func_73863_a clears
 * at the start of each frame and reads after the list is drawn. getDataForTooltip combines
 * versionList with getModList, which uses getVersionDelta to compare the mods recorded in the
 * save's data/ModData.dat with those loaded now.
 */
package melbelor.worldselectionadvanced;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.AnvilConverterException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiCreateWorld;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.client.gui.GuiRenameWorld;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.I18n;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;
import net.minecraft.util.StringUtils;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.SaveFormatComparator;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import melbelor.B3M.B3M_Core;

@SideOnly(Side.CLIENT)
public class GuiWorldSelection extends GuiSelectWorld implements GuiYesNoCallback
{
    private static final Logger logger = LogManager.getLogger();
    /**
     * Formats each row's last-played timestamp as day/month/year and 24-hour time, without
     * zero-padding the day, month or hour.
     */
    private final DateFormat datePattern = new SimpleDateFormat("d/M/yyyy H:mm");
    /** The screen to return to */
    protected GuiScreen parent;
    /**
     * Client instance captured in the constructor; every screen switch, texture bind and save
     * access in this class goes through it.
     */
    private Minecraft mc;
    /** The screen title */
    protected String textTitle = "Select world";
    /** Indicate if a world is in the process of being joined */
    private boolean field_146634_i;
    /** The index of the selected world */
    private int selectionIndex;
    /** The index of the highlighted world */
    private int highlightedIndex;
    /** The list of saves */
    private java.util.List saveList;
    /** The List GUI Element */
    private List selectionList;
    /**
     * Translated labels cached by func_73866_w_ for the row drawer.
     */
    private String textWorld;
    private String textConversion;
    /**
     * Translated game mode names indexed by each GameType's id. func_73866_w_ fills the survival,
     * creative and adventure ids, which must fall within the three slots.
     */
    private String[] gameModes = new String[3];
    /** Set while the delete confirmation screen is shown */
    private boolean field_146643_x;
    /**
     * These buttons are kept in fields so the list's click handler can enable them once a valid
     * row is selected.
     */
    private GuiButton deleteButton;
    private GuiButton selectButton;
    private GuiButton renameButton;
    private GuiButton recreateButton;
    /**
     * Drawn in place of a world icon when textureList has no entry for the row.
     */
    private static final ResourceLocation noImage = new ResourceLocation("worldselectionadvanced:textures/unknown_server.png");
    /**
     * Per-world level.dat data keyed by sorted save index. A world with no folder, no level.dat or
     * an unreadable file has no entry.
     */
    private HashMap<Integer, WorldDataVersion> versionList = new HashMap<Integer, WorldDataVersion>();
    /**
     * Per-world icon textures keyed by sorted save index; getSaveList deletes each registered
     * texture before clearing the map.
     */
    private HashMap<Integer, WorldDataTexture> textureList = new HashMap<Integer, WorldDataTexture>();
    /**
     * Atlas for the hover overlays, sampled as 32x32 cells of a 256x256 texture: u selects the
     * overlay kind and v selects whether the icon is hovered.
     */
    private static final ResourceLocation worldSelectionTexture = new ResourceLocation("worldselectionadvanced:textures/world_selection.png");
    /**
     * Multi-line text, split on \n, drawn at the cursor. It is reset to null each frame and set by
     * the row drawer when the icon of a version-flagged world is hovered.
     */
    private String versionTooltip;
    /**
     * Set by the row drawer when the icon of an ordinary world is hovered; reset at the start of
     * each frame.
     */
    private boolean worldSaveTooltip;
    /**
     * Font mode that drawString restores after forcing the unicode font.
     */
    private boolean unicodeEverywhere;

    public GuiWorldSelection(GuiScreen parentScreen)
    {
        super(parentScreen);
        this.parent = parentScreen;
        this.mc = Minecraft.func_71410_x();
        // Read once here, so drawString does not see a change to this setting made after the
        // screen is built.
        this.unicodeEverywhere = WorldSelectionAdvanced.getMC().func_152349_b();
    }

    /**
     * Adds the buttons (and other controls) to the screen in question. Called when the GUI is displayed and when the
     * window resizes, the buttonList is cleared beforehand.
     */
    public void func_73866_w_()
    {
        this.textTitle = I18n.func_135052_a("selectWorld.title");

        // If listing fails, an error screen replaces this one and the method returns before the
        // labels, the list and the buttons are built.
        try
        {
            this.getSaveList();
        }
        catch (AnvilConverterException anvilconverterexception)
        {
            logger.error("Couldn\'t load level list", anvilconverterexception);
            this.mc.func_147108_a(new GuiErrorScreen("Unable to load worlds", anvilconverterexception.getMessage()));
            return;
        }

        this.textWorld = I18n.func_135052_a("selectWorld.world");
        this.textConversion = I18n.func_135052_a("selectWorld.conversion");
        this.gameModes[WorldSettings.GameType.SURVIVAL.func_77148_a()] = I18n.func_135052_a("gameMode.survival");
        this.gameModes[WorldSettings.GameType.CREATIVE.func_77148_a()] = I18n.func_135052_a("gameMode.creative");
        this.gameModes[WorldSettings.GameType.ADVENTURE.func_77148_a()] = I18n.func_135052_a("gameMode.adventure");
        // Rebuilt on every call, including window resizes, so its bounds follow the current width
        // and height.
        this.selectionList = new List();
        // Registers ids 4 and 5 with the list; func_146284_a forwards any button id it does not
        // handle to the list.
        this.selectionList.func_148134_d(4, 5);
        // getSaveList has just reset the selection, so the selection-dependent buttons start
        // disabled to match.
        this.func_146618_g();
    }

    /**
     * Loads the sorted list of saves with their version data and clears the selection
     */
    private void getSaveList() throws AnvilConverterException
    {
        // func_75799_b can throw AnvilConverterException, which is left to the callers:
        // func_73866_w_ shows an error screen, while func_73878_a only logs it.
        ISaveFormat isaveformat = this.mc.func_71359_d();
        this.saveList = isaveformat.func_75799_b();
        // Sorting must happen before getVersionList and before any index is used, because every
        // per-world map is keyed by position in this sorted list and is emptied before refilling;
        // the icons' textures are deleted with it.
        Collections.sort(this.saveList);
        this.versionList.clear();
        for (WorldDataTexture texture : this.textureList.values())
        {
            this.mc.func_110434_K().func_147645_c(texture.getWorldTexture());
        }
        this.textureList.clear();
        // Refills both maps for the new order, after which the old selection and highlight indexes
        // no longer point at a valid row.
        this.getVersionList(isaveformat);
        // Clearing both indexes keeps later button actions and the tooltip from using a position
        // in the old list.
        this.selectionIndex = -1;
        this.highlightedIndex = -1;
    }
    
    /**
     * Walks the sorted saves and, for each world folder holding level.dat, loads its icon and
     * reads the Data compound into a WorldDataVersion stored under the same index. A read failure
     * is logged and leaves that index without an entry, so the row shows an unknown version and
     * its tooltip has no world data; the other worlds are still read.
     */
    private void getVersionList(ISaveFormat saveFormat)
    {
        File savesDirectory = FMLCommonHandler.instance().getSavesDirectory();

        for (int i = 0; i < this.saveList.size(); ++i)
        {
            // The folder name, not the display name, locates the save on disk.
            String worldDir = this.func_146621_a(i);
            File worldFolder = new File(savesDirectory, worldDir);
            if (worldFolder.isDirectory())
            {
                File levelFile = new File(worldFolder, "level.dat");

                if (levelFile.exists())
                {
                    File icon = new File(worldFolder, "icon.png");
                    // The icon is loaded before level.dat is read, so a world with a broken
                    // level.dat can still show its icon.
                    this.getWorldIcon(icon, i);

                    try {
                        NBTTagCompound rootTag = CompressedStreamTools.func_74796_a(new FileInputStream(levelFile));
                        NBTTagCompound dataTag = rootTag.func_74775_l("Data");

                        // Version info
                        boolean versionSnapshot = false;
                        // Defaults used when the save has no Version compound: id 0 and a null
                        // name, which getVersionName shows as unknown and
                        // wasSavedWithHigherVersion2 treats as not newer.
                        int versionId = 0;
                        String versionName = null;
                        if (dataTag.func_150297_b("Version", 10)) {
                            NBTTagCompound versionTag = dataTag.func_74775_l("Version");
                            versionSnapshot = versionTag.func_74767_n("Snapshot");
                            versionId = versionTag.func_74762_e("Id");
                            versionName = versionTag.func_74779_i("Name");
                        }

                        // World seed
                        long seed = dataTag.func_74763_f("RandomSeed");

                        // Day time
                        long worldTime = dataTag.func_74763_f("Time");
                        // When present, DayTime replaces Time as the clock value; Time stays as
                        // the fallback.
                        if (dataTag.func_150297_b("DayTime", 99)) {
                            worldTime = dataTag.func_74763_f("DayTime");
                        }

                        // World type
                        String worldType = WorldType.field_77137_b.func_77128_b();
                        // The value starts as the default WorldType's name. A stored generatorName
                        // replaces it and is normalised to the registered type's name when one
                        // matches, or kept as stored otherwise. getDataForTooltip later passes the
                        // result to StatCollector as a translation key.
                        if (dataTag.func_150297_b("generatorName", 8)) {
                            worldType = dataTag.func_74779_i("generatorName");
                            if (WorldType.func_77130_a(worldType) != null) {
                                worldType = WorldType.func_77130_a(worldType).func_77128_b();
                            }
                        }

                        // Player position
                        int[] pos = new int[3];
                        // Without a Player compound the position stays 0,0,0, and
                        // getDataForTooltip hides the position line unless Y is above 0.
                        if (dataTag.func_150297_b("Player", 10)) {
                            NBTTagCompound playerTag = dataTag.func_74775_l("Player");
                            NBTTagList posList = playerTag.func_150295_c("Pos", 6);
                            // The int cast truncates toward zero, so an X of -3.7 is stored as -3.
                            pos[0] = (int) posList.func_150309_d(0);
                            pos[1] = (int) posList.func_150309_d(1);
                            pos[2] = (int) posList.func_150309_d(2);
                        }

                        this.versionList.put(i, new WorldDataVersion(versionId, versionName, versionSnapshot, worldType, worldTime, pos, seed));
                    }
                    catch (Exception exception) {
                        logger.error("Exception reading " + levelFile, exception);
                    }
                }
            }
        }
    }

    /**
     * Reads a world's icon.png into a DynamicTexture registered under worlds/<folder>/icon and
     * stores it in textureList under index. Only a readable 64x64 image is accepted. A missing
     * file, a read error, a null image from ImageIO.read (which then fails on getWidth) or any
     * other size leaves no entry, so the row draws noImage.
     */
    protected void getWorldIcon(File icon, int index)
    {
        boolean hasIcon = icon != null && icon.isFile();
        DynamicTexture worldIcon = null;
        ResourceLocation worldTexture = new ResourceLocation("worlds/" + this.func_146621_a(index) + "/icon");

        if (hasIcon)
        {
            BufferedImage image;

            try
            {
                image = ImageIO.read(icon);
                Validate.validState(image.getWidth() == 64, "Must be 64 pixels wide");
                Validate.validState(image.getHeight() == 64, "Must be 64 pixels high");
            }
            catch (Throwable throwable)
            {
                // Catching Throwable keeps a bad icon from stopping the level.dat read that
                // follows in getVersionList.
                logger.error("Invalid icon for world " + this.func_146621_a(index), throwable);
                return;
            }

            worldIcon = new DynamicTexture(image.getWidth(), image.getHeight());
            mc.func_110434_K().func_110579_a(worldTexture, worldIcon);
            // Pixels are copied into the texture's int array with a scan width equal to the image
            // width, then func_110564_a is called so the copied pixels take effect.
            image.getRGB(0, 0, image.getWidth(), image.getHeight(), worldIcon.func_110565_c(), 0, image.getWidth());
            worldIcon.func_110564_a();
            this.textureList.put(index, new WorldDataTexture(worldIcon, worldTexture));
        }
    }

    /**
     * Very simple comparator for versions
     * If version can't be compared - return 0
     * 
     * @param modVersion1 first version to compare
     * @param modVersion2 version to compare with first one
     * @return -1 if second > first
     *         1 if second < first
     *         0 if equal or can't be compared
     */
    private static int getVersionDelta(final String modVersion1, final String modVersion2) 
    {
        // Drops the first v or V anywhere in the string and treats '-' and '_' as dots, so
        // v1.7.10-10.13 becomes the tokens 1, 7, 10, 10, 13.
        final String[] tokens1 = modVersion1.replaceFirst("[vV]", "").replace("-", ".").replace("_", ".").split("\\.");
        final String[] tokens2 = modVersion2.replaceFirst("[vV]", "").replace("-", ".").replace("_", ".").split("\\.");
        
        // At most eight tokens are compared; versions equal through the eighth token count as
        // equal.
        for(int i = 0; i < 8; i++) // Should be enough
        {
            // When both versions have run out of tokens they are equal. If only one has run out,
            // its missing tokens count as 0, so 1.2 equals 1.2.0.
            if( i >= tokens1.length && i >= tokens2.length) // tokens2 has same versions as tokens1 
            {
                return 0;
            }
            
            int version1 = 0;
            int version2 = 0;
            if (i < tokens1.length)
            {
                int pre = 0;
                
                // A letters-then-digits token such as beta2 keeps its digits minus 60. So
                // 1.0.beta2 compares as 1.0.-58 and sorts below 1.0.0.
                if (tokens1[i].matches("^[a-zA-Z]+[0-9]+$")) // test alpha1/beta1/RC1/pre1/...
                {
                    Pattern pattern = Pattern.compile("^[a-zA-Z]+([0-9]+)$");
                    Matcher matcher = pattern.matcher(tokens1[i]);
                    if (matcher.matches())
                    {
                        tokens1[i] = matcher.group(1);
                        pre = -60; // pre-release < release
                    }
                }
                
                // A token that is still not a number, such as 1a or SNAPSHOT, leaves the value at
                // 0 instead of failing.
                try
                {
                    version1 = Integer.parseInt(tokens1[i]);
                    if (pre < 0)
                    {
                        version1 = pre + version1;
                    }
                }
                catch (NumberFormatException e) {}
            }

            // The second version gets the same normalisation as the first.
            if (i < tokens2.length)
            {
                int pre = 0;
                
                if (tokens2[i].matches("^[a-zA-Z]+[0-9]+$")) // test alpha1/beta1/RC1/pre1/...
                {
                    Pattern pattern = Pattern.compile("^[a-zA-Z]+([0-9]+)$");
                    Matcher matcher = pattern.matcher(tokens2[i]);
                    if (matcher.matches())
                    {
                        tokens2[i] = matcher.group(1);
                        pre = -60; // pre-release < release
                    }
                }
                
                try
                {
                    version2 = Integer.parseInt(tokens2[i]);
                    if (pre < 0)
                    {
                        version2 = pre + version2;
                    }
                }
                catch (NumberFormatException e) {}
            }
            
            // The first differing token decides. Worked: 1.7.10 against 1.7.2 differs at the third
            // token, and 2 < 10, so the result is 1.
            if (version2 > version1)
            {
                return -1;
            }
            else if (version2 < version1)
            {
                return 1;
            }
        }
        
        return 0;
    }
    
    /**
     * Status codes: 0 missing, 1 active, 2 upgraded, 3 outdated, 4 new, 5 reactivated
     */
    private HashMap<String, ModData> getModList(int index)
    {
        // Builds a map from mod id to ModData for the world at index. Each mod recorded in
        // data/ModData.dat gets a status from a comparison with the loaded mods, then each active
        // mod not yet in the map is added as new (4); mcp and FML are left out in both passes. A
        // world with no ModData.dat returns an empty map at once, before new mods are added, so
        // its tooltip shows no mod information. An unreadable file is logged and the active mods
        // are still added.
        File savesDirectory = FMLCommonHandler.instance().getSavesDirectory();
        HashMap<String, ModData> modData = new HashMap<String, ModData>();
        
        String worldDir = this.func_146621_a(index);
        File worldFolder = new File(savesDirectory, worldDir);
        if (worldFolder.isDirectory())
        {
            File modDataFile = new File(worldFolder, "data/ModData.dat");
            if (!modDataFile.exists())
            {
                return modData;
            }
            
            try {
                NBTTagCompound rootTag = CompressedStreamTools.func_74796_a(new FileInputStream(modDataFile));
                NBTTagCompound dataTag = rootTag.func_74775_l("data");
                // ModList must be a list tag, and its elements are read as compounds.
                if (dataTag.func_150297_b("ModList", 9))
                {
                    NBTTagList modList = dataTag.func_150295_c("ModList", 10);
                    for (int i = 0; i < modList.func_74745_c(); i++)
                    {
                        NBTTagCompound mod = modList.func_150305_b(i);
                        String modId = mod.func_74779_i("ModId");
                        String modName = mod.func_74779_i("ModName");
                        String modVersion = mod.func_74779_i("ModVersion");
                        boolean modWasActive = mod.func_74767_n("ModActive");

                        ModContainer container = Loader.instance().getIndexedModList().get(modId);
                        // These ids are skipped before any status is given, so they never appear
                        // in the map.
                        if (modId.equals("mcp") || modId.equals("FML") )
                            continue;

                        // The mod is in the save but not loaded now, so its status is missing (0).
                        if (container == null)
                        {
                            modData.put(modId, new ModData(modId, modName, modVersion, false, 0));
                            continue;
                        }

                        // The loaded version goes first. A result of 1 means the saved version is
                        // lower (upgraded, 2) and -1 means it is higher (outdated, 3). For equal
                        // or incomparable versions, a false ModActive flag gives reactivated (5),
                        // otherwise active (1). Worked: loaded 1.2 and saved 1.1 give 1, so status
                        // 2.
                        int versionDelta = getVersionDelta(container.getVersion(), modVersion);
                        if (versionDelta == 1)
                        {
                            modData.put(modId, new ModData(modId, modName, modVersion, true, 2));
                        }
                        else if (versionDelta == -1)
                        {
                            modData.put(modId, new ModData(modId, modName, modVersion, true, 3));
                        }
                        else if (!modWasActive)
                        {
                            modData.put(modId, new ModData(modId, modName, modVersion, true, 5));
                        }
                        else
                        {
                            modData.put(modId, new ModData(modId, modName, modVersion, true, 1));
                        }
                    }
                }
            }
            catch (Exception exception) {
                logger.error("Exception reading " + modDataFile, exception);
            }
        }
        
        // Add new mods
        for (ModContainer modContainer : Loader.instance().getActiveModList())
        {
            // Only mods with no entry yet are added, so a mod listed in the save keeps the status
            // found above.
            if (modData.get(modContainer.getModId()) != null || modContainer.getModId().equals("mcp") || modContainer.getModId().equals("FML"))
                continue;

            modData.put(modContainer.getModId(), 
                        new ModData(modContainer.getModId(), modContainer.getName(), modContainer.getVersion(), true, 4));
        }
        
        return modData;
    }

    /**
     * Builds the lines of the fixed world tooltip. Each entry is text, a newline and a color
     * number (decimal or 0x-prefixed), usually followed by a newline and an S or U marker. Entries
     * made of a single space with -1 mark a category break. The world-data lines appear only when
     * versionList has an entry for index, and the Forge line and mod categories appear only when
     * getModList returned mods.
     */
    protected java.util.List<String> getDataForTooltip(int index)
    {
        java.util.List<String> worldDataList = Lists.newArrayList();

        SaveFormatComparator saveFormatComparator = (SaveFormatComparator)this.saveList.get(index);
        // Uses the stored display name directly, without the numbered fallback that func_146614_d
        // applies.
        worldDataList.add(saveFormatComparator.func_75788_b() + "\n" + 16764672);

        // Find out mods for tooltip only
        HashMap<String, ModData> modData = getModList(index);

        // WorldType, WorldTime, Position
        if (this.versionList.containsKey(index))
        {
            String worldType = this.versionList.get(index).getWorldType();
            
            // With showSeed set the seed is always shown; otherwise holding either Shift key adds
            // it to the world-type line.
            boolean shiftPressed = WorldSelectionAdvanced.showSeed || Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
            if (!shiftPressed)
            {
                worldDataList.add(EnumChatFormatting.WHITE +
                                  StatCollector.func_74838_a("selectWorld.tooltip.worldType") + EnumChatFormatting.RESET +
                                  " " + StatCollector.func_74838_a(worldType)
                                  + "\n" + "0xFFCF00" + "\n" + "S");
            }
            else
            {
                worldDataList.add(EnumChatFormatting.WHITE + StatCollector.func_74838_a("selectWorld.tooltip.worldType") + EnumChatFormatting.RESET +
                        " " + StatCollector.func_74838_a(worldType) + EnumChatFormatting.GRAY + "," + EnumChatFormatting.WHITE + "  " +
                        String.format("%s" + EnumChatFormatting.RESET + " %s", StatCollector.func_74838_a("selectWorld.tooltip.seed"), this.versionList.get(index).getSeed()) +
                        "\n" + "0xFFCF00" + "\n" + "S");
            }
            
            long worldTime = this.versionList.get(index).getWorldTime();
            // Tick 0 shows as 6:00, hence the +6000 offset before taking the hour within the
            // 24000-tick day; minutes come from the ticks within the current 1000-tick hour.
            // Worked: worldTime 1500 gives h = 7500/1000 = 7 and m = 500*60/1000 = 30, so 7:30 on
            // day 1; worldTime 30000 gives 12:00 on day 2.
            int h = (int)(((worldTime + 6000) % 24000) / 1000);
            int m = (int)((worldTime % 1000) * 60 / 1000);
            int d = (int)((worldTime + 6000) / 24000) + 1;

            // A calendar date replaces the day count only when B3M is loaded now and the save
            // already recorded it. A world where B3M has status 4 (new) keeps the plain day
            // number.
            if ((Loader.instance().getIndexedModList().get("B3M") != null) && (modData.containsKey("B3M")) && (modData.get("B3M").getStatus() != 4))
            {
                String date;
                try
                {
                    date = B3M_Core.getInstance().getCurrentDate(worldTime);
                }
                catch (NoSuchMethodError exception)
                {
                    // If the loaded B3M lacks getCurrentDate, the date is built here. d becomes
                    // the day within a 365-day year, and a fixed non-leap calendar year maps it to
                    // a day and month name. Worked: worldTime 18000 is one whole day, so d = 2 in
                    // year 0001; 365 whole days give d = 1 in year 0002.
                    d = (int) (((worldTime + 6000) / 24000) % 365) + 1;
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, 2014);
                    cal.set(Calendar.DAY_OF_YEAR, d);
                    // The year counts whole 365-day years elapsed, from year 0001.
                    date = String.format("%s%04d", new SimpleDateFormat("d MMMM ").format(cal.getTime()), (int)((worldTime + 6000) / 24000 / 365) + 1);
                }
                
                // Check RU locale
                if (this.mc.field_71474_y.field_74363_ab.equalsIgnoreCase("ru_RU"))
                {
                    // Replaces the month name with the selectWorld.tooltip.monthN translation. (d
                    // - 1) % 365 + 1 folds d into one year, so d = 400 gives day 35, which is in
                    // month 2. The date must split on spaces into at least three parts, with the
                    // day first and the year third.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, 2014);
                    cal.set(Calendar.DAY_OF_YEAR, (d - 1) % 365 + 1);
                    String token = StatCollector.func_74838_a("selectWorld.tooltip.month" + (cal.get(Calendar.MONTH) + 1));
                    String[] tokens = date.split(" ");
                    date = String.format("%s %s %s", tokens[0], token, tokens[2]);
                }

                // The hour is not padded and the minutes are padded to two digits, so ten past
                // eight reads 8:10.
                worldDataList.add(String.format(EnumChatFormatting.WHITE + "%s" + EnumChatFormatting.RESET + " %d:%02d" + 
                        EnumChatFormatting.GRAY + "," + EnumChatFormatting.WHITE + "  %s" + EnumChatFormatting.RESET + " %s", 
                        StatCollector.func_74838_a("selectWorld.tooltip.worldTime"), h, m, StatCollector.func_74838_a("selectWorld.tooltip.date"), date) + 
                        "\n" + "0xFFCF00" + "\n" + "S");
            }
            else
            {
                // Without a calendar date, the 1-based day count d is shown.
                worldDataList.add(String.format(EnumChatFormatting.WHITE + "%s" + EnumChatFormatting.RESET + " %d:%02d" + 
                        EnumChatFormatting.GRAY + "," + EnumChatFormatting.WHITE + "  %s" + EnumChatFormatting.RESET + " %d", 
                        StatCollector.func_74838_a("selectWorld.tooltip.worldTime"), h, m, StatCollector.func_74838_a("selectWorld.tooltip.day"), d) + 
                        "\n" + "0xFFCF00"  + "\n" + "S");
            }

            // The line shows only when Y is above 0, which also hides it for saves without a
            // Player compound. Coordinates are listed in the order X, Z, Y.
            int[] pos = this.versionList.get(index).getPos();
            if (pos[1] > 0) 
            {
                worldDataList.add(String.format(EnumChatFormatting.WHITE + "X" + EnumChatFormatting.RESET + " %d" + EnumChatFormatting.WHITE +
                                  "  Z" + EnumChatFormatting.RESET + " %d" + EnumChatFormatting.WHITE + "  Y" + EnumChatFormatting.RESET + " %d", pos[0], pos[2], pos[1])
                                  + "\n" + "0xFFCF00" + "\n" + "S");
            }
        }

        // Without mod data the tooltip ends here, before the Forge line.
        if (modData.isEmpty())
            return worldDataList;

        // Forge gets its own line showing the current branding version, in 0x7F7FFF while active
        // or in its status color otherwise. Its entry is then removed so it is not listed again
        // among the mod categories.
        if (modData.containsKey("Forge"))
        {
            int forgeColor = 0x7F7FFF;
            if (modData.get("Forge").getStatus() != 1)
            {
                forgeColor = ModData.MODSTATUS_COLORS[modData.get("Forge").getStatus()];
            }
            worldDataList.add(MinecraftForge.getBrandingVersion() + "\n" + forgeColor + "\n" + "U");
            modData.remove("Forge");
        }

        // With showMods set the mod list is always shown; otherwise it appears while either
        // Control key is held.
        boolean controlPressed = WorldSelectionAdvanced.showMods || Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
        if (controlPressed)
        {
            // Category separator
            worldDataList.add(" " + "\n" + String.valueOf(-1));
            // Category name
            worldDataList.add(EnumChatFormatting.BOLD + StatCollector.func_74838_a("selectWorld.tooltip.mods") +
                              EnumChatFormatting.RESET + "\n" + "0xFFCF00" + "\n" + "U");

            // i only records whether the current category's header was added. The same pattern
            // repeats for each status in the order new, missing, outdated, upgraded, reactivated,
            // active; entries within a category follow HashMap order.
            int i = 0;
            for (Map.Entry<String, ModData> entry : modData.entrySet())
            {
                if (entry.getValue().getStatus() != 4)
                    continue;
                
                if (i == 0)
                {
                    i++;
                    // Category separator
                    worldDataList.add(" " + "\n" + String.valueOf(-1));
                    // Category name
                    worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.new") + "\n" + "0xFFCF00" + "\n" + "S");
                }
                
                worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + "\n" + ModData.MODSTATUS_COLORS[4] + "\n" + "U");
            }
            
            i = 0;
            for (Map.Entry<String, ModData> entry : modData.entrySet())
            {
                if (entry.getValue().getStatus() != 0)
                    continue;

                if (i == 0)
                {
                    i++;
                    // Category separator
                    worldDataList.add(" " + "\n" + String.valueOf(-1));
                    // Category name
                    worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.missing") + "\n" + "0xFFCF00" + "\n" + "S");
                }
                
                worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + "\n" + ModData.MODSTATUS_COLORS[0] + "\n" + "U");
            }

            i = 0;
            for (Map.Entry<String, ModData> entry : modData.entrySet())
            {
                if (entry.getValue().getStatus() != 3)
                    continue;

                if (i == 0)
                {
                    i++;
                    // Category separator
                    worldDataList.add(" " + "\n" + String.valueOf(-1));
                    // Category name
                    worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.outdated")  + "\n" + "0xFFCF00" + "\n" + "S");
                }

                // Outdated and upgraded entries show the saved version, an arrow and the loaded
                // version. The lookup finds a container because getModList gives these statuses
                // only to mods found in the loaded mod list.
                worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + " -> " +
                        Loader.instance().getIndexedModList().get(entry.getValue().getModId()).getVersion() + "\n" + 16744192 + "\n" + "U");
            }

            i = 0;
            for (Map.Entry<String, ModData> entry : modData.entrySet())
            {
                if (entry.getValue().getStatus() != 2)
                    continue;

                if (i == 0)
                {
                    i++;
                    // Category separator
                    worldDataList.add(" " + "\n" + String.valueOf(-1));
                    // Category name
                    worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.upgraded")  + "\n" + "0xFFCF00" + "\n" + "S");
                }

                worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + " -> " +
                        Loader.instance().getIndexedModList().get(entry.getValue().getModId()).getVersion() + "\n" + ModData.MODSTATUS_COLORS[2] + "\n" + "U");
            }

            i = 0;
            for (Map.Entry<String, ModData> entry : modData.entrySet())
            {
                if (entry.getValue().getStatus() != 5)
                    continue;

                if (i == 0)
                {
                    i++;
                    // Category separator
                    worldDataList.add(" " + "\n" + String.valueOf(-1));
                    // Category name
                    worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.reactivated") + "\n" + "0xFFCF00" + "\n" + "S");
                }

                worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + "\n" + ModData.MODSTATUS_COLORS[5] + "\n" + "U");
            }

            // Active mods are listed unless hideActiveMods is set; in that case holding Tab shows
            // them.
            boolean showActive = !WorldSelectionAdvanced.hideActiveMods || Keyboard.isKeyDown(Keyboard.KEY_TAB);
            if (showActive)
            {
                i = 0;
                for (Map.Entry<String, ModData> entry : modData.entrySet())
                {
                    if (entry.getValue().getStatus() != 1)
                        continue;
    
                    if (i == 0)
                    {
                        i++;
                        // Category separator
                        worldDataList.add(" " + "\n" + String.valueOf(-1));
                        // Category name
                        worldDataList.add(StatCollector.func_74838_a("selectWorld.tooltip.active") + "\n" + "0xFFCF00" + "\n" + "S");
                    }
    
                    worldDataList.add(entry.getValue().getName() + " " + entry.getValue().getVersion() + "\n" + ModData.MODSTATUS_COLORS[1] + "\n" + "U");
                }
            }
        }
        
        return worldDataList;
    }

    /**
     * Returns the save's folder name, which every disk access, texture path and load call here
     * uses.
     */
    protected String func_146621_a(int index)
    {
        return ((SaveFormatComparator)this.saveList.get(index)).func_75786_a();
    }

    /**
     * Returns the display name, or a translated World label with the 1-based position when the
     * stored name is null or fails MathHelper.func_76139_a; index 0 becomes World 1.
     */
    protected String func_146614_d(int index)
    {
        String worldName = ((SaveFormatComparator)this.saveList.get(index)).func_75788_b();

        if (worldName == null || MathHelper.func_76139_a(worldName))
        {
            worldName = I18n.func_135052_a("selectWorld.world") + " " + (index + 1);
        }

        return worldName;
    }

    /**
     * Adds the buttons (and other controls) to the screen in question.
     */
    public void func_146618_g()
    {
        // Button ids drive func_146284_a: 1 select, 3 create, 6 rename, 2 delete, 7 recreate, 0
        // cancel. Positions are relative to the screen centre and bottom, so a resize that reruns
        // func_73866_w_ lays them out again.
        this.field_146292_n.add(this.selectButton = new GuiButton(1, this.field_146294_l / 2 - 154, this.field_146295_m - 52, 150, 20, I18n.func_135052_a("selectWorld.select")));
        this.field_146292_n.add(new GuiButton(3, this.field_146294_l / 2 + 4, this.field_146295_m - 52, 150, 20, I18n.func_135052_a("selectWorld.create")));
        this.field_146292_n.add(this.renameButton = new GuiButton(6, this.field_146294_l / 2 - 154, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("selectWorld.rename")));
        this.field_146292_n.add(this.deleteButton = new GuiButton(2, this.field_146294_l / 2 - 76, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("selectWorld.delete")));
        this.field_146292_n.add(this.recreateButton = new GuiButton(7, this.field_146294_l / 2 + 4, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("selectWorld.recreate")));
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 + 82, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("gui.cancel")));
        // Buttons that act on a row stay disabled until the list's click handler finds a valid
        // selection.
        this.selectButton.field_146124_l = false;
        this.deleteButton.field_146124_l = false;
        this.renameButton.field_146124_l = false;
        this.recreateButton.field_146124_l = false;
    }

    /**
     * Handles clicks on the screen's buttons
     */
    protected void func_146284_a(GuiButton button)
    {
        // Only enabled buttons act, and the row actions rely on this because they use
        // selectionIndex directly.
        if (button.field_146124_l)
        {
            if (button.field_146127_k == 2)
            {
                // Delete sets field_146643_x before showing the dialog. The answer comes back
                // through func_73878_a with the selected index as the dialog id.
                String worldName = this.func_146614_d(this.selectionIndex);

                if (worldName != null)
                {
                    this.field_146643_x = true;
                    this.mc.func_147108_a(func_152129_a(this, worldName, this.selectionIndex));
                }
            }
            else if (button.field_146127_k == 1)
            {
                this.func_146615_e(this.selectionIndex);
            }
            else if (button.field_146127_k == 3)
            {
                this.mc.func_147108_a(new GuiCreateWorld(this));
            }
            else if (button.field_146127_k == 6)
            {
                this.mc.func_147108_a(new GuiRenameWorld(this, this.func_146621_a(this.selectionIndex)));
            }
            else if (button.field_146127_k == 0)
            {
                this.mc.func_147108_a(this.parent);
            }
            else if (button.field_146127_k == 7)
            {
                // Recreate opens a save handler for the selected folder, reads its WorldInfo,
                // calls func_75759_a on the handler, and passes the info to the new create-world
                // screen through func_146318_a before showing it.
                GuiCreateWorld createWorld = new GuiCreateWorld(this);
                ISaveHandler isavehandler = mc.func_71359_d().func_75804_a(func_146621_a(this.selectionIndex), false);
                WorldInfo worldinfo = isavehandler.func_75757_d();
                isavehandler.func_75759_a();
                createWorld.func_146318_a(worldinfo);
                mc.func_147108_a(createWorld);
            }
            else
            {
                // Any other id, including the ids 4 and 5 registered with the list, goes to the
                // list.
                this.selectionList.func_148147_a(button);
            }
        }
    }

    /**
     * Loads the world at the given index
     */
    public void func_146615_e(int index)
    {
        // The current screen is closed before anything else, even when a load is already under way
        // and nothing more happens.
        this.mc.func_147108_a(null);

        // field_146634_i is set here and never cleared, so at most one load starts per screen
        // instance.
        if (!this.field_146634_i)
        {
            this.field_146634_i = true;
            String folderName = this.func_146621_a(index);
            // If the folder name or the display name is null, World plus the index is used
            // instead.
            if (folderName == null)
            {
                folderName = "World" + index;
            }
            String worldName = this.func_146614_d(index);
            if (worldName == null)
            {
                worldName = "World" + index;
            }
            // A load is attempted only when func_90033_f accepts the folder; otherwise no screen
            // is shown after the close above.
            if (this.mc.func_71359_d().func_90033_f(folderName))
                FMLClientHandler.instance().tryLoadExistingWorld(this, folderName, worldName);
        }
    }

    /**
     * Called when the confirmation screen is unloaded. Arg0: true if OK was pressed, false if canceled; Arg1:
     * index of the world to delete
     */
    public void func_73878_a(boolean confirmed, int index)
    {
        // Answers that arrive while no delete is pending are ignored. The flag is cleared first so
        // each answer is handled once.
        if (this.field_146643_x)
        {
            this.field_146643_x = false;

            if (confirmed)
            {
                // On confirm, func_75800_d runs on the save format before func_75802_e removes the
                // folder at index. The list is then reloaded, which resets the selection and
                // rebuilds both index maps for the new positions.
                ISaveFormat isaveformat = this.mc.func_71359_d();
                isaveformat.func_75800_d();
                isaveformat.func_75802_e(this.func_146621_a(index));

                try
                {
                    this.getSaveList();
                }
                catch (AnvilConverterException anvilconverterexception)
                {
                    logger.error("Couldn\'t load level list", anvilconverterexception);
                }
            }

            // This screen is shown again whether or not the delete was confirmed, which rebuilds
            // the list and buttons.
            this.mc.func_147108_a(this);
        }
    }

    /**
     * Draws the screen and all the components in it. Args : mouseX, mouseY, renderPartialTicks 
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        // Both tooltip triggers are cleared before the list draws, because the row drawer sets
        // them only while the mouse is over an icon in this frame.
        this.worldSaveTooltip = false;
        this.versionTooltip = null;
        this.selectionList.func_148128_a(mouseX, mouseY, partialTicks);
        this.func_73732_a(this.field_146289_q, this.textTitle, this.field_146294_l / 2, 20, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // A row index on its own is not enough; worldSaveTooltip must also have been set while the
        // list was drawn in this frame.
        if (this.worldSaveTooltip && this.highlightedIndex > -1)
        {
            // The world tooltip is anchored at a fixed point, x = width / 2 - 133 and y = 36, not
            // at the cursor.
            int left = this.field_146294_l / 2 - 135 + 2;
            WorldSelectionAdvanced.getTooltip().drawFixedTooltip(getDataForTooltip(this.highlightedIndex), left, 36, field_146294_l, field_146295_m, this.field_146289_q);
        }

        if (this.versionTooltip != null)
        {
            // The version tooltip follows the cursor, with one line for each \n-separated part.
            this.drawHoveringText(Lists.newArrayList(Splitter.on("\n").split(this.versionTooltip)), mouseX, mouseY, this.field_146289_q);
        }
    }
    
    /**
     * When the GUI scale factor is even, text is drawn with the unicode font forced on and the
     * font is then set back to unicodeEverywhere; at odd factors the text is drawn with the font
     * as it is. Worked: scales 2 and 4 switch the font, scales 1 and 3 do not. The row drawer uses
     * this for the game-mode line.
     */
    public void drawString(FontRenderer fontRenderer, String text, int left, int top, int color, boolean unicodeFlag)
    {
        int scaleFactor = WorldSelectionAdvanced.getScaledResolution().getScaleFactor();
        if (scaleFactor % 2 == 0) // even scale factors draw with the unicode font
        {
            fontRenderer.func_78264_a(true);
            this.func_73731_b(fontRenderer, text, left, top, color);
            fontRenderer.func_78264_a(unicodeEverywhere);
        }
        else 
        {
            this.func_73731_b(fontRenderer, text, left, top, color);
        }
    }

    /**
     * Gives back GuiYesNo object for World Deletion with appropriated strings from the .lang files
     */
    public static GuiYesNo func_152129_a(GuiYesNoCallback callback, String worldName, int index)
    {
        // The index is passed as the GuiYesNo id, so it reaches func_73878_a as the second
        // argument.
        String title = I18n.func_135052_a("selectWorld.deleteQuestion");
        String message = "\'" + worldName + "\' " + I18n.func_135052_a("selectWorld.deleteWarning");
        String deleteText = I18n.func_135052_a("selectWorld.deleteButton");
        String cancelText = I18n.func_135052_a("gui.cancel");
        return new GuiYesNo(callback, title, message, deleteText, cancelText, index);
    }

    /**
     * Called by the row drawer; func_73863_a clears the value at the start of each frame and draws
     * it after the list.
     */
    public void setVersionTooltip(String tooltip)
    {
        this.versionTooltip = tooltip;
    }

    /**
     * Returns null when the index has no icon entry, which makes the row draw noImage with an
     * extra filled rectangle over it.
     */
    private DynamicTexture getWorldIcon(int index) 
    {
        if (this.textureList.containsKey(index))
        {
            return this.textureList.get(index).getWorldIcon();
        }

        return null;
    }

    /**
     * Used only after getWorldIcon has found an entry for the same index, so it does not return
     * null there.
     */
    private ResourceLocation getWorldTexture(int index)
    {
        if (this.textureList.containsKey(index))
        {
            return this.textureList.get(index).getWorldTexture();
        }

        return null;
    }

    /**
     * Falls back to the translated selectWorld.versionUnknown for a row with no level.dat data or
     * a name flagged by StringUtils.func_151246_b.
     */
    private String getVersionName(int index)
    {
        if (this.versionList.containsKey(index))
        {
            String versionName = this.versionList.get(index).getVersionName();

            return StringUtils.func_151246_b(versionName) ? StatCollector.func_74838_a("selectWorld.versionUnknown") : versionName;
        }

        return StatCollector.func_74838_a("selectWorld.versionUnknown");
    }

    private boolean wasSavedWithHigherVersion(int index)
    {
        return wasSavedWithHigherVersion2(index);
    }
    
    /**
     * True only when level.dat data exists and its version id is above 17. A world without a
     * Version compound has id 0 and gives false.
     */
    private boolean wasSavedWithHigherVersion2(int index)
    {
        if (this.versionList.containsKey(index))
        {
            int versionId = this.versionList.get(index).getVersionId();

            return versionId > 17;
        }

        return false;
    }

    /**
     * Scrolling list of saves, with rows 36 pixels high between y = 32 and height - 64. It reads
     * row data from the outer screen's saveList and index maps and writes hover state back to it.
     */
    @SideOnly(Side.CLIENT)
    class List extends GuiSlot
    {
        public List()
        {
            super(GuiWorldSelection.this.mc, GuiWorldSelection.this.field_146294_l, GuiWorldSelection.this.field_146295_m, 32, GuiWorldSelection.this.field_146295_m - 64, 36);
        }

        protected int func_148127_b()
        {
            return GuiWorldSelection.this.saveList.size();
        }

        /**
         * Gets the x position of the scroll bar
         */
        @Override
        protected int func_148137_d()
        {
            // Moves the scroll bar 20 pixels right of the default; getSlotIndexFromScreenCoords
            // uses this position as the right limit for hits.
            return super.func_148137_d() + 20;
        }

        @Override
        public int func_148139_c()
        {
            // Rows are 50 pixels wider than the default, and hit testing centres the rows on this
            // width.
            return super.func_148139_c() + 50;
        }

        /**
         * Click handler: it stores the index, enables the four row buttons only for an index
         * within 0..size-1, and loads the world on a double click of a valid row.
         */
        protected void func_148144_a(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY)
        {
            GuiWorldSelection.this.selectionIndex = slotIndex;
            boolean hasSelection = GuiWorldSelection.this.selectionIndex >= 0 && GuiWorldSelection.this.selectionIndex < this.func_148127_b();
            GuiWorldSelection.this.selectButton.field_146124_l = hasSelection;
            GuiWorldSelection.this.deleteButton.field_146124_l = hasSelection;
            GuiWorldSelection.this.renameButton.field_146124_l = hasSelection;
            GuiWorldSelection.this.recreateButton.field_146124_l = hasSelection;

            if (isDoubleClick && hasSelection)
            {
                GuiWorldSelection.this.func_146615_e(slotIndex);
            }
        }

        protected boolean func_148131_a(int index)
        {
            return index == GuiWorldSelection.this.selectionIndex;
        }

        /**
         * Total content height, matching the 36-pixel row height given to the constructor.
         */
        protected int func_148138_e()
        {
            return GuiWorldSelection.this.saveList.size() * 36;
        }

        /**
         * The outer screen draws the background.
         */
        protected void func_148123_a()
        {
            GuiWorldSelection.this.func_146276_q_();
        }

        /**
         * Maps a mouse position to a row index, or -1 when it is outside the centred row area or
         * not left of the scroll bar. Worked: with field_148153_b = 32, field_148160_j = 0 and no
         * scroll, mouseY = 100 gives offsetY = 64 and slot 64/36 = 1.
         */
        public int getSlotIndexFromScreenCoords(int mouseX, int mouseY)
        {
            int left = this.field_148152_e + this.field_148155_a / 2 - this.func_148139_c() / 2;
            int right = this.field_148152_e + this.field_148155_a / 2 + this.func_148139_c() / 2;
            int offsetY = mouseY - this.field_148153_b - this.field_148160_j + this.func_148148_g() - 4;
            int slot = offsetY / this.field_148149_f;

            // offsetY >= 0 is checked as well as slot >= 0 because integer division truncates
            // toward zero: an offsetY of -10 would give slot 0.
            return mouseX < this.func_148137_d() && mouseX >= left && mouseX <= right && slot >= 0 && offsetY >= 0 && slot < this.func_148127_b() ? slot : -1;
        }
        
        /**
         * Used with getSlotIndexFromScreenCoords by the row drawer to decide whether a row counts
         * as hovered.
         */
        public boolean isMouseYWithinSlotBounds(int mouseY)
        {
            return mouseY >= this.field_148153_b && mouseY <= this.field_148154_c && this.field_148150_g >= this.field_148152_e && this.field_148150_g <= this.field_148151_d;
        }

        /**
         * Draws one row: the name, the folder and last-played line, the game-mode and version
         * line, the 32x32 icon, and on hover an overlay plus the tooltip triggers that
         * func_73863_a reads after the list is drawn.
         */
        protected void func_148126_a(int index, int left, int top, int listWidth, Tessellator tessellator, int mouseX, int mouseY)
        {
            SaveFormatComparator saveFormatComparator = (SaveFormatComparator)GuiWorldSelection.this.saveList.get(index);
            String worldName = saveFormatComparator.func_75788_b();

            // Same fallback as func_146614_d, but using the label cached by func_73866_w_.
            if (worldName == null || MathHelper.func_76139_a(worldName))
            {
                worldName = GuiWorldSelection.this.textWorld + " " + (index + 1);
            }

            String details = saveFormatComparator.func_75786_a();
            // func_75784_e is formatted with datePattern as a millisecond timestamp.
            details = details + " (" + datePattern.format(new Date(saveFormatComparator.func_75784_e()));
            details = details + ")";
            String gameModeText = "";

            // Worlds needing conversion show only the conversion label, with no game mode or
            // version.
            if (saveFormatComparator.func_75785_d())
            {
                gameModeText = GuiWorldSelection.this.textConversion + " " + gameModeText;
            }
            else
            {
                gameModeText = GuiWorldSelection.this.gameModes[saveFormatComparator.func_75790_f().func_77148_a()];

                if (saveFormatComparator.func_75789_g())
                {
                    // Hardcore replaces the game mode name instead of adding to it.
                    gameModeText = EnumChatFormatting.DARK_RED + I18n.func_135052_a("gameMode.hardcore") + EnumChatFormatting.RESET;
                }

                if (saveFormatComparator.func_75783_h())
                {
                    gameModeText = gameModeText + ", " + I18n.func_135052_a("selectWorld.commands");
                }

                String versionText = GuiWorldSelection.this.getVersionName(index);

                // A world whose version id is above 17 shows its version in red; any other world
                // shows it plain.
                if (GuiWorldSelection.this.wasSavedWithHigherVersion(index))
                {
                    if (GuiWorldSelection.this.wasSavedWithHigherVersion2(index))
                    {
                        gameModeText = gameModeText + ", " + I18n.func_135052_a("selectWorld.version") + " " + EnumChatFormatting.RED + versionText + EnumChatFormatting.RESET;
                    }
                    else
                    {
                        gameModeText = gameModeText + ", " + I18n.func_135052_a("selectWorld.version") + " " + EnumChatFormatting.ITALIC + versionText + EnumChatFormatting.RESET;
                    }
                }
                else
                {
                    gameModeText = gameModeText + ", " + I18n.func_135052_a("selectWorld.version") + " " + versionText;
                }
            }

            GuiWorldSelection.this.func_73731_b(GuiWorldSelection.this.field_146289_q, worldName, left + 32 + 3, top + 1, 16777215);
            GuiWorldSelection.this.func_73731_b(GuiWorldSelection.this.field_146289_q, details, left + 32 + 3, top + 12, 8421504);
            GuiWorldSelection.this.drawString(GuiWorldSelection.this.field_146289_q, gameModeText, left + 32 + 3, top + 12 + 10, 8421504, true);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Binds the world's icon texture, or noImage when it has none; blending is enabled
            // only for this icon draw.
            GuiWorldSelection.this.mc.func_110434_K().func_110577_a(GuiWorldSelection.this.getWorldIcon(index) != null ? GuiWorldSelection.this.getWorldTexture(index) : GuiWorldSelection.noImage);
            GL11.glEnable(GL11.GL_BLEND);           
            Gui.func_146110_a(left, top, 0.0F, 0.0F, 32, 32, 32.0F, 32.0F);
            GL11.glDisable(GL11.GL_BLEND);

            // Rows without an icon get an extra filled rectangle over noImage.
            if (GuiWorldSelection.this.getWorldIcon(index) == null)
                Gui.func_73734_a(left, top, left + 32, top + 32, -1069531072);
            
            // A row counts as hovered only when the mouse is within the list bounds and maps to
            // this row.
            boolean isHighlighted = this.isMouseYWithinSlotBounds(mouseY) && this.getSlotIndexFromScreenCoords(mouseX, mouseY) == index;
            // With the game setting field_85185_A on, every row is treated as hovered.
            if (GuiWorldSelection.this.mc.field_71474_y.field_85185_A || isHighlighted)
            {
                // Records this row for the world tooltip that func_73863_a draws.
                GuiWorldSelection.this.highlightedIndex = index;
                GuiWorldSelection.this.mc.func_110434_K().func_110577_a(GuiWorldSelection.worldSelectionTexture);
                Gui.func_73734_a(left, top, left + 32, top + 32, -1601138544);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                int relativeX = mouseX - left;
                // The overlay sprite uses v = 32 while the cursor is over the icon (relativeX
                // below 32) and v = 0 elsewhere on the row; the tooltips are set only in the first
                // case. Worked: mouseX = left + 10 gives relativeX 10, so v = 32.
                int textureRow = relativeX < 32 ? 32 : 0;
                
                if (GuiWorldSelection.this.wasSavedWithHigherVersion(index))
                {
                    // A world flagged by wasSavedWithHigherVersion draws the sprite at u = 32,
                    // then a second sprite at u = 96 or 64 chosen by wasSavedWithHigherVersion2,
                    // each with its own version tooltip. Other worlds draw u = 0.
                    Gui.func_146110_a(left, top, 32.0F, textureRow, 32, 32, 256.0F, 256.0F);
                    if (GuiWorldSelection.this.wasSavedWithHigherVersion2(index))
                    {
                        Gui.func_146110_a(left, top, 96.0F, textureRow, 32, 32, 256.0F, 256.0F);
                        if (relativeX < 32)
                        {
                            GuiWorldSelection.this.setVersionTooltip(EnumChatFormatting.RED + I18n.func_135052_a("selectWorld.tooltip.fromNewerVersion1") + "\n" + EnumChatFormatting.RED + I18n.func_135052_a("selectWorld.tooltip.fromNewerVersion2"));
                        }
                    }
                    else
                    {
                        Gui.func_146110_a(left, top, 64.0F, textureRow, 32, 32, 256.0F, 256.0F);
                        if (relativeX < 32)
                        {
                            GuiWorldSelection.this.setVersionTooltip(EnumChatFormatting.GOLD + I18n.func_135052_a("selectWorld.tooltip.snapshot1") + "\n" + EnumChatFormatting.GOLD + I18n.func_135052_a("selectWorld.tooltip.snapshot2"));
                        }
                    }
                }
                else
                {
                    Gui.func_146110_a(left, top, 0.0F, textureRow, 32, 32, 256.0F, 256.0F);
                    if (relativeX < 32)
                    {
                        // Ordinary worlds raise the world data tooltip instead of a version
                        // tooltip.
                        GuiWorldSelection.this.worldSaveTooltip = true;
                    }
                }
            }
        }
    }
}
