/*
 * A world-list entry for the client's world selection screen. It draws the usual name, folder,
 * date, mode and version rows with a 32-pixel icon, and it also builds a detailed tooltip from the
 * save itself. On construction it loads the world's icon.png into a texture. It then reads seed,
 * time, generator and player position from level.dat into a WorldData, and sorts each mod recorded
 * in data/ModData.dat against the loaded mods into a ModData map with a numeric status.
 * getDataForTooltip turns these into newline-joined text, number and flag entries, grouped by
 * status, and shows extra detail while certain keys are held. Clicks join the world, and the other
 * entry actions open confirm, edit and re-create screens that lead back to the owning selection
 * screen.
 */
package melbelor.worldselectionadvanced;

import com.google.common.collect.Lists;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiCreateWorld;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.gui.GuiListWorldSelection;
import net.minecraft.client.gui.GuiListWorldSelectionEntry;
import net.minecraft.client.gui.GuiScreenWorking;
import net.minecraft.client.gui.GuiWorldEdit;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.WorldSummary;
import net.minecraftforge.common.ForgeVersion;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;

import melbelor.B3M.B3M_Core;

@SideOnly(Side.CLIENT)
public class GuiWorldSelectionEntry extends GuiListWorldSelectionEntry implements GuiListExtended.IGuiListEntry {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Day, month and hour are written without zero padding on a 24-hour clock; used for the second
    * row's last-played time.
    */
   private static final DateFormat DATE_FORMAT = new SimpleDateFormat("d/M/yyyy H:mm");
   /**
    * Drawn in place of the world icon whenever no texture was made from icon.png.
    */
   private static final ResourceLocation ICON_MISSING = new ResourceLocation("textures/misc/unknown_server.png");
   /**
    * The render pass picks 32x32 cells from this image, treating it as 256x256.
    */
   private static final ResourceLocation ICON_OVERLAY_LOCATION = new ResourceLocation("textures/gui/world_selection.png");
   private Minecraft mc;
   private final GuiWorldSelection worldSelScreen;
   private final WorldSummary worldSummary;
   private final ResourceLocation worldIconLocation;
   private final GuiListWorldSelection containingListSel;
   /**
    * Points at the save's icon.png only while that path is a regular file; it is set to null if
    * reading or checking the image fails.
    */
   private File worldIcon;
   /**
    * Registered under worldIconLocation; null means no texture is loaded, so rendering falls back
    * to ICON_MISSING with a dark overlay.
    */
   private DynamicTexture icon;
   /**
    * Time of the last press that did not join, compared with the next press for the 250 ms
    * double-click test.
    */
   private long lastClickTime;
   /**
    * Stays null when level.dat is absent or cannot be parsed; the tooltip then omits its type,
    * seed, time and position lines.
    */
   private WorldData worldData;
   /**
    * Keyed by mod id; each value's status, 0 to 5 as assigned in getModList, decides which tooltip
    * group lists it.
    */
   private HashMap<String, ModData> modData = new HashMap();
   /**
    * Set true by the render pass when the pointer is over an ordinary world's icon; nothing in
    * this class clears it.
    */
   protected boolean worldSaveTooltip;
   /**
    * Font flag read once at construction and restored after drawString forces unicode on.
    */
   private boolean unicodeEverywhere;
   /**
    * Key of the Forge entry in modData; it switches to "Forge" for good once a tooltip build finds
    * no lowercase key.
    */
   private String forgeModId;

   /**
    * Order matters: worldIcon must be resolved before getWorldIcon reads it. The save data and mod
    * list are read only here, so the tooltip reflects the disk as it was when the entry was built.
    */
   public GuiWorldSelectionEntry(GuiListWorldSelection listWorldSel, WorldSummary worldSummary, ISaveFormat saveFormat) {
      super(listWorldSel, worldSummary, saveFormat);
      forgeModId = "forge";
      mc = Minecraft.func_71410_x();
      containingListSel = listWorldSel;
      worldSelScreen = listWorldSel.func_186796_g();
      this.worldSummary = worldSummary;
      // The key is built from the folder name, so each world folder gets its own texture slot.
      worldIconLocation = new ResourceLocation("worlds/" + worldSummary.func_75786_a() + "/icon");
      worldIcon = saveFormat.func_186352_b(worldSummary.func_75786_a(), "icon.png");
      // A missing file and a directory at that path both leave the entry without an icon.
      if (!worldIcon.isFile()) {
         worldIcon = null;
      }


      getWorldIcon();
      unicodeEverywhere = WorldSelectionAdvanced.getMC().func_152349_b();
      getWorldData();
      getModList();
   }
   
   /**
    * Parses level.dat from this world's folder under the saves directory into worldData. Any
    * exception while reading is logged and leaves worldData null.
    */
   private void getWorldData() {
       File savesDirectory = FMLCommonHandler.instance().getSavesDirectory();
           String worldDir = worldSummary.func_75786_a();
           File worldDirFile = new File(savesDirectory, worldDir);
           if (worldDirFile.isDirectory()) {
               worldDirFile.getName();
               File levelDat = new File(worldDirFile, "level.dat");
               if (levelDat.exists()) {
                   try {
                       NBTTagCompound root = CompressedStreamTools.func_74796_a(new FileInputStream(levelDat));
                       NBTTagCompound data = root.func_74775_l("Data");
                       long seed = data.func_74763_f("RandomSeed");

                       long worldTime = data.func_74763_f("Time");
                       // DayTime, when present, is used instead of the total world time
                       if (data.func_150297_b("DayTime", 99)) {
                           worldTime = data.func_74763_f("DayTime");
                       }
                       // Default type name, used when the save stores no generator name.
                       String worldType = WorldType.field_77137_b.func_77128_b();

                       // A stored generator name is kept as written unless func_77130_a resolves
                       // it, in which case the resolved type's func_77128_b replaces it.
                       if (data.func_150297_b("generatorName", 8)) {
                           worldType = data.func_74779_i("generatorName");
                           if (WorldType.func_77130_a(worldType) != null)
                               worldType = WorldType.func_77130_a(worldType).func_77128_b();
                       }
                       // Position stays 0,0,0 when there is no Player compound, which later hides
                       // the coordinates line because Y must be above 0.
                       int[] pos = new int[3];
                       if (data.func_150297_b("Player", 10)) {
                           NBTTagCompound playerTag = data.func_74775_l("Player");
                           NBTTagList posList = playerTag.func_150295_c("Pos", 6);
                           // The casts truncate toward zero, so -3.7 becomes -3.
                           pos[0] = (int) posList.func_150309_d(0);
                           pos[1] = (int) posList.func_150309_d(1);
                           pos[2] = (int) posList.func_150309_d(2);
                       }
                       worldData = new WorldData(worldType, worldTime, pos, seed);
                   } catch (Exception ex) {
                       LOGGER.error("Exception reading " + levelDat, ex);
                   }
               }
           }
   }

   /**
    * Compares two version strings token by token. It returns 1 when the first is newer, -1 when
    * the second is, and 0 otherwise. The first v or V is removed, and - and _ become dots. For
    * example, "v1.12.2" against "1.12-1" gives tokens 1,12,2 and 1,12,1; these first differ at the
    * third token, so the result is 1.
    */
   private static int getVersionDelta(String modVersion1, String modVersion2) {
       String[] tokens1 = modVersion1.replaceFirst("[vV]", "").replace("-", ".").replace("_", ".").split("\\.");
       String[] tokens2 = modVersion2.replaceFirst("[vV]", "").replace("-", ".").replace("_", ".").split("\\.");

       // At most eight tokens are compared. A missing token counts as 0, so 1.0 and 1.0.0 are
       // equal.
       for (int i = 0; i < 8; i++) {
           if (i >= tokens1.length && i >= tokens2.length)
               return 0;
           int version1 = 0, version2 = 0;
           if (i < tokens1.length) {
               int pre = 0;
               // A token of letters followed by digits, such as rc2, is read as its number minus
               // 60 (here -58), so 1.0.rc2 sorts below 1.0.0.
               if (tokens1[i].matches("^[a-zA-Z]+[0-9]+$")) {
                   Pattern p = Pattern.compile("^[a-zA-Z]+([0-9]+)$");
                   Matcher m = p.matcher(tokens1[i]);
                   if (m.matches()) {
                       tokens1[i] = m.group(1);
                       pre = -60;
                   }
               }
               // Tokens that are not plain integers, such as beta, stay 0.
               try {
                   version1 = Integer.parseInt(tokens1[i]);
                   if (pre < 0)
                       version1 = pre + version1;
               } catch (NumberFormatException e){
               }
           }
           if (i < tokens2.length) {
               int pre = 0;
               if (tokens2[i].matches("^[a-zA-Z]+[0-9]+$")) {
                   Pattern p = Pattern.compile("^[a-zA-Z]+([0-9]+)$");
                   Matcher m = p.matcher(tokens2[i]);
                   if (m.matches()) {
                       tokens2[i] = m.group(1);
                       pre = -60;
                   }
               }
               try {
                   version2 = Integer.parseInt(tokens2[i]);
                   if (pre < 0)
                       version2 = pre + version2;
               } catch (NumberFormatException e){
               }
           }
           // The loop returns at the first token pair that differs.
           if (version2 > version1)
               return -1;
           if (version2 < version1)
               return 1;
       }
       return 0;
   }

   /**
    * Builds modData from the mod list saved in data/ModData.dat, comparing each recorded mod with
    * the loaded one, then adds each active mod the save never recorded. Ids mcp and FML are
    * skipped in both passes, and a later record with the same id overwrites an earlier one.
    */
   private void getModList() {
       File savesDirectory = FMLCommonHandler.instance().getSavesDirectory();
           String worldDir = worldSummary.func_75786_a();
           File worldDirFile = new File(savesDirectory, worldDir);
           if (worldDirFile.isDirectory()) {
               worldDirFile.getName();
               File modDataFile = new File(worldDirFile, "data/ModData.dat");

               // Returning here also skips the final loaded-mod pass, so a world without this file
               // gets an empty modData and no mod section in its tooltip.
               if (!modDataFile.exists()) {
                   return;
               }
               try {
                   NBTTagCompound root = CompressedStreamTools.func_74796_a(new FileInputStream(modDataFile));
                   NBTTagCompound data = root.func_74775_l("data");
                   if (data.func_150297_b("ModList", 9)) {
                       NBTTagList modList = data.func_150295_c("ModList", 10);
                       for (int i = 0; i < modList.func_74745_c(); ++i) {
                           NBTTagCompound mod = modList.func_150305_b(i);
                           String modId = mod.func_74779_i("ModId");
                           String modName = mod.func_74779_i("ModName");
                           String modVersion = mod.func_74779_i("ModVersion");
                           boolean modWasActive = mod.func_74767_n("ModActive");


                           // Looked up among all indexed mods, so a mod that is present but not in
                           // the active list still counts as found.
                           ModContainer container = (ModContainer)Loader.instance().getIndexedModList().get(modId);
                           if (!modId.equals("mcp") && !modId.equalsIgnoreCase("FML")) {

                               // Status 0 means recorded in the save but not loaded now.
                               if (container == null) {
                                   modData.put(modId, new ModData(modId, modName, modVersion, container != null, 0));
                               } else {
                                   // The loaded version goes first. A result of 1 means the loaded
                                   // copy is newer (status 2) and -1 means it is older (status 3).
                                   // Equal versions give 5 if the save marked the mod inactive,
                                   // else 1.
                                   int versionDelta = getVersionDelta(container.getVersion(), modVersion);
                                   if (versionDelta == 1)
                                       modData.put(modId, new ModData(modId, modName, modVersion, true, 2));
                                   else if (versionDelta == -1) {
                                       modData.put(modId, new ModData(modId, modName, modVersion, true, 3));
                                   }
                                   else if (!modWasActive)
                                       modData.put(modId, new ModData(modId, modName, modVersion, true, 5));
                                   else
                                       modData.put(modId, new ModData(modId, modName, modVersion, true, 1));
                               }
                           }
                       }
                   }
               } catch (Exception ex) {
                   LOGGER.error("Exception reading " + modDataFile, ex);
               }
           }

       // Status 4 means active now but absent from the save's list. The loop variable hides the mc
       // field only inside this loop.
       for (ModContainer mc : Loader.instance().getActiveModList())
         if ((modData.get(mc.getModId()) == null) && (!mc.getModId().equals("mcp")) && (!mc.getModId().equalsIgnoreCase("FML")))
           modData.put(mc.getModId(), new ModData(mc.getModId(), mc.getName(), mc.getVersion(), true, 4));
   }

   /**
    * Each entry holds text, a newline, a number (in decimal or 0x hex) and often a newline with S
    * or U. An entry made of a space and -1 separates groups. The first entry is the world's
    * display name; the rest depend on worldData, modData, configuration flags and the keys held at
    * call time.
    */
   public List<String> getDataForTooltip()
   {
     List<String> worldDataList = Lists.newArrayList();
     worldDataList.add(worldSummary.func_75788_b() + "\n" + 16764672);
     if (worldData != null) {
       String worldType = worldData.getWorldType();
           // The seed is shown when showSeed is set or while key 42 or 54 is held.
           if ((WorldSelectionAdvanced.showSeed) || (Keyboard.isKeyDown(42)) || (Keyboard.isKeyDown(54)))
             worldDataList.add("§f" + I18n.func_135052_a("selectWorld.tooltip.worldType", new Object[0]) + "§r " + I18n.func_135052_a(worldType, new Object[0]) + String.format("§7,§f  %s§r %s", new Object[] { I18n.func_135052_a("selectWorld.tooltip.seed", new Object[0]), Long.valueOf(worldData.getSeed()) }) + "\n0xFFCF00\nS");
           else {
             worldDataList.add("§f" + I18n.func_135052_a("selectWorld.tooltip.worldType", new Object[0]) + "§r " + I18n.func_135052_a(worldType, new Object[0]) + "\n0xFFCF00\nS");
           }

           long worldTime = worldData.getWorldTime();
           // The 6000 offset places time 0 at 6:00. For example, worldTime 18500 gives (24500 %
           // 24000) / 1000 = 0 hours, 500 * 60 / 1000 = 30 minutes and day 24500 / 24000 + 1 = 2,
           // shown as 0:30.
           int hours = (int)((worldTime + 6000L) % 24000L / 1000L);
           int minutes = (int)(worldTime % 1000L * 60L / 1000L);
           int day = (int)((worldTime + 6000L) / 24000L) + 1;
           // The calendar date is used only when B3M is loaded and the save recorded it, which
           // means its status is not 4.
           if ((Loader.instance().getIndexedModList().get("B3M") != null) && (modData.containsKey("B3M")) && (modData.get("B3M").getStatus() != 4)) {
             String date;
             try {
               date = B3M_Core.getInstance().getCurrentDate(worldTime);
             }
             catch (NoSuchMethodError ex)
             {
               // Fallback when B3M has no getCurrentDate: build the date from the day of the year
               day = (int)((worldTime + 6000L) / 24000L) % 365 + 1;
               // Calendar field 1 is the year and field 6 the day of year; 2014 has 365 days, so
               // days 1 to 365 each map to one date.
               Calendar cal = Calendar.getInstance();
               cal.set(1, 2014);
               cal.set(6, day);
               // The year counts whole 365-day years elapsed, from year 0001.
               date = String.format("%s%04d", new Object[] { new SimpleDateFormat("d MMMM ").format(cal.getTime()), Integer.valueOf((int)((worldTime + 6000L) / 24000L / 365L) + 1) });
             }
             // For ru_RU the middle word is replaced with the localized selectWorld.tooltip.monthN
             // key, N from 1 to 12. The date must split on spaces into at least three parts.
             if (this.mc.field_71474_y.field_74363_ab.equalsIgnoreCase("ru_RU")) {
               Calendar cal = Calendar.getInstance();
               cal.set(1, 2014);
               // Wraps a running day count into the range 1 to 365, so day 366 becomes 1.
               cal.set(6, (day - 1) % 365 + 1);
               String token = I18n.func_135052_a("selectWorld.tooltip.month" + (cal.get(2) + 1), new Object[0]);
               String[] tokens = date.split(" ");
               date = String.format("%s %s %s", new Object[] { tokens[0], token, tokens[2] });
             }
             worldDataList.add(String.format("§f%s§r %d:%02d§7,§f  %s§r %s", new Object[] { I18n.func_135052_a("selectWorld.tooltip.worldTime", new Object[0]), Integer.valueOf(hours), Integer.valueOf(minutes), I18n.func_135052_a("selectWorld.tooltip.date", new Object[0]), date }) + "\n0xFFCF00\nS");
           } else {
             // Without the calendar date, the plain day number computed above is shown.
             worldDataList.add(String.format("§f%s§r %d:%02d§7,§f  %s§r %d", new Object[] { I18n.func_135052_a("selectWorld.tooltip.worldTime", new Object[0]), Integer.valueOf(hours), Integer.valueOf(minutes), I18n.func_135052_a("selectWorld.tooltip.day", new Object[0]), Integer.valueOf(day) }) + "\n0xFFCF00\nS");
           }
           // Coordinates are shown unless hideCoords is set, or while key 42 or 54 is held.
           if ((!WorldSelectionAdvanced.hideCoords) || (Keyboard.isKeyDown(42)) || (Keyboard.isKeyDown(54))) {
           int[] pos = worldData.getPos();
          
           // Listed in the order X, Z, Y. The line is skipped when Y is 0 or below, which includes
           // saves with no player data.
           if (pos[1] > 0)
             worldDataList.add(String.format("§fX§r %d§f  Z§r %d§f  Y§r %d", new Object[] { Integer.valueOf(pos[0]), Integer.valueOf(pos[2]), Integer.valueOf(pos[1]) }) + "\n0xFFCF00\nS");
           }
         }
     // No mod section at all when modData is empty.
     if (modData.isEmpty()) {
       return worldDataList;
     }
     // Falls back to the capitalised key, and the field keeps whichever key was chosen.
     if (!modData.containsKey(forgeModId)) {
       forgeModId = "Forge";
     }
     if (modData.containsKey(forgeModId)) {
       // Status 1 keeps this fixed number; any other status takes its entry from
       // ModData.MODSTATUS_COLORS, indexed by status. The version shown is the running Forge
       // version, not the saved one.
       int color = 8355839;
       if (modData.get(forgeModId).getStatus() != 1) {
         color = ModData.MODSTATUS_COLORS[((ModData)modData.get(forgeModId)).getStatus()];
       }
       worldDataList.add(modData.get(forgeModId).getName() + " " + ForgeVersion.getVersion() + "\n" + color + "\nU");
     }

     // The mod groups are shown when showMods is set or while key 29 or 157 is held.
     if ((WorldSelectionAdvanced.showMods) || (Keyboard.isKeyDown(29)) || (Keyboard.isKeyDown(157))) {
       worldDataList.add(" \n-1");
       worldDataList.add(TextFormatting.BOLD + I18n.func_135052_a("selectWorld.tooltip.mods", new Object[0]) + TextFormatting.RESET + "\n0xFFCF00\nU");
       // i only marks whether the current group's header has been written. Each group gets its
       // separator and heading once, before its first mod, and empty groups add nothing.
       int i = 0;

       // Group order is fixed: new (4), missing (0), outdated (3), upgraded (2), reactivated (5),
       // then active (1). Within a group, order follows HashMap iteration, which is unspecified.
       // The Forge entry is left out of every group.
       for (Map.Entry<String, ModData> mc : modData.entrySet()) {
         if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 4)) continue;
         if (i == 0) {
           i++;
           worldDataList.add(" \n-1");
           worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.new", new Object[0]) + "\n0xFFCF00\nS");
         }
         worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + "\n" + 65280 + "\nU");
       }

       i = 0;

       for (Map.Entry<String, ModData> mc : modData.entrySet()) {
         if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 0)) continue;
         if (i == 0) {
           i++;
           worldDataList.add(" \n-1");
           worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.missing", new Object[0]) + "\n0xFFCF00\nS");
         }
         worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + "\n" + 16711680 + "\nU");
       }

       i = 0;

       for (Map.Entry<String, ModData> mc : modData.entrySet()) {
         if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 3)) continue;
         if (i == 0) {
           i++;
           worldDataList.add(" \n-1");
           worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.outdated", new Object[0]) + "\n0xFFCF00\nS");
         }
         // Shows saved version -> loaded version. Status 3 is only assigned when a loaded
         // container was found, so this lookup finds one.
         worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + " -> " + ((ModContainer)Loader.instance().getIndexedModList().get(((ModData)mc.getValue()).getModId())).getVersion() + "\n" + 16744192 + "\nU");
       }

       i = 0;

       for (Map.Entry<String, ModData> mc : modData.entrySet()) {
         if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 2)) continue;
         if (i == 0) {
           i++;
           worldDataList.add(" \n-1");
           worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.upgraded", new Object[0]) + "\n0xFFCF00\nS");
         }
         // Same form as the outdated group, for mods whose loaded version is newer than the saved
         // one.
         worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + " -> " + ((ModContainer)Loader.instance().getIndexedModList().get(((ModData)mc.getValue()).getModId())).getVersion() + "\n" + 16776960 + "\nU");
       }

       i = 0;

       for (Map.Entry<String, ModData> mc : modData.entrySet()) {
         if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 5)) continue;
         if (i == 0) {
           i++;
           worldDataList.add(" \n-1");
           worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.reactivated", new Object[0]) + "\n0xFFCF00\nS");
         }
         worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + "\n" + 53247 + "\nU");
       }

       // Active mods are hidden when hideActiveMods is set, unless key 15 is held.
       if ((!WorldSelectionAdvanced.hideActiveMods) || (Keyboard.isKeyDown(15))) {
         i = 0;

         for (Map.Entry<String, ModData> mc : modData.entrySet()) {
           if ((((String)mc.getKey()).equals(forgeModId)) || (((ModData)mc.getValue()).getStatus() != 1)) continue;
           if (i == 0) {
             i++;
             worldDataList.add(" \n-1");
             worldDataList.add(I18n.func_135052_a("selectWorld.tooltip.active", new Object[0]) + "\n0xFFCF00\nS");
           }
           worldDataList.add(((ModData)mc.getValue()).getName() + " " + ((ModData)mc.getValue()).getVersion() + "\n" + 16777215 + "\nU");
         }
       }

     }

     return worldDataList;
   }

   /**
    * Handles a press on this row. The row is always selected first. A press with relativeX below
    * 32, or a second press within 250 ms of the last recorded one, joins the world and returns
    * true. Any other press only records its time and returns false; presses that join leave
    * lastClickTime unchanged.
    */
   public boolean func_148278_a(int slotIndex, int mouseX, int mouseY, int mouseEvent, int relativeX, int relativeY)
   {
     containingListSel.func_186792_d(slotIndex);

     if ((relativeX <= 32) && (relativeX < 32)) {
       func_186774_a();
       return true;
     }

     if (Minecraft.func_71386_F() - lastClickTime < 250L)
     {
       func_186774_a();
       return true;
     }

     lastClickTime = Minecraft.func_71386_F();
     return false;
   }

   /**
    * Joins the world. When func_186356_m is true it first asks for confirmation with the version
    * warning; yes calls loadWorld and cancel returns to the selection screen.
    */
   public void func_186774_a()
   {
     if (worldSummary.func_186356_m())
     {
       mc.func_147108_a(new GuiYesNo(new GuiYesNoCallback() {
         public void func_73878_a(boolean result, int id) {
           if (result)
             GuiWorldSelectionEntry.this.loadWorld();
           else
             GuiWorldSelectionEntry.this.mc.func_147108_a(worldSelScreen);
         }
       }
       , I18n.func_135052_a("selectWorld.versionQuestion", new Object[0]), I18n.func_135052_a("selectWorld.versionWarning", new Object[] { worldSummary.func_186357_i() }), I18n.func_135052_a("selectWorld.versionJoinButton", new Object[0]), I18n.func_135052_a("gui.cancel", new Object[0]), 0));
     }
     else
     {
       loadWorld();
     }
   }

   /**
    * Asks before deleting. On yes it shows a working screen, runs func_75800_d and then
    * func_75802_e with this world's folder name, and calls func_186795_e on the containing list.
    */
   public void func_186776_b()
   {
     mc.func_147108_a(new GuiYesNo(new GuiYesNoCallback()
     {
       public void func_73878_a(boolean result, int id)
       {
         if (result)
         {
           mc.func_147108_a(new GuiScreenWorking());
           ISaveFormat isaveformat = mc.func_71359_d();
           isaveformat.func_75800_d();
           isaveformat.func_75802_e(worldSummary.func_75786_a());
           containingListSel.func_186795_e();
         }

         // Reached for both answers, so after a deletion the working screen is replaced by the
         // selection screen.
         mc.func_147108_a(worldSelScreen);
       }
     }
     , I18n.func_135052_a("selectWorld.deleteQuestion", new Object[0]), "'" + worldSummary.func_75788_b() + "' " + I18n.func_135052_a("selectWorld.deleteWarning", new Object[0]), I18n.func_135052_a("selectWorld.deleteButton", new Object[0]), I18n.func_135052_a("gui.cancel", new Object[0]), 0));
   }

   /**
    * Opens the edit screen for this folder, with the selection screen as its parent.
    */
   public void func_186778_c()
   {
     mc.func_147108_a(new GuiWorldEdit(worldSelScreen, worldSummary.func_75786_a()));
   }

   /**
    * Prefills a create-world screen from the saved WorldInfo. When none is read, the working
    * screen shown first stays up.
    */
   public void func_186779_d()
   {
     mc.func_147108_a(new GuiScreenWorking());
     GuiCreateWorld guicreateworld = new GuiCreateWorld(worldSelScreen);
     ISaveHandler isavehandler = mc.func_71359_d().func_75804_a(worldSummary.func_75786_a(), false);
     WorldInfo worldinfo = isavehandler.func_75757_d();
     isavehandler.func_75759_a();

     if (worldinfo != null) {
       guicreateworld.func_146318_a(worldinfo);
       mc.func_147108_a(guicreateworld);
     }
   }

   /**
    * Plays a sound, then loads through FML only when func_90033_f returns true for the folder
    * name.
    */
   private void loadWorld()
   {
     mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));

     if (mc.func_71359_d().func_90033_f(worldSummary.func_75786_a()))
       FMLClientHandler.instance().tryLoadExistingWorld(worldSelScreen, worldSummary);
   }

   /**
    * Loads icon.png into the texture registered under worldIconLocation, reusing that texture if
    * one exists. The image must be exactly 64 by 64. A read or size failure is logged and clears
    * worldIcon without touching any existing texture. With no icon file, the registered texture is
    * deleted and icon is set to null.
    */
   protected void getWorldIcon()
   {
     boolean hasIcon = (worldIcon != null) && (worldIcon.isFile());

     if (hasIcon)
     {
       BufferedImage bufferedimage;
       try
       {
         bufferedimage = ImageIO.read(worldIcon);
         Validate.validState(bufferedimage.getWidth() == 64, "Must be 64 pixels wide", new Object[0]);
         Validate.validState(bufferedimage.getHeight() == 64, "Must be 64 pixels high", new Object[0]);
       }
       catch (Throwable throwable)
       {
         LOGGER.error("Invalid icon for world " + worldSummary.func_75786_a(), throwable);
         worldIcon = null;
         return;
       }

       if (icon == null)
       {
         icon = new DynamicTexture(bufferedimage.getWidth(), bufferedimage.getHeight());
         mc.func_110434_K().func_110579_a(worldIconLocation, icon);
       }

       // Copies every pixel as an ARGB int into the array func_110565_c returns, with a row stride
       // equal to the width.
       bufferedimage.getRGB(0, 0, bufferedimage.getWidth(), bufferedimage.getHeight(), icon.func_110565_c(), 0, bufferedimage.getWidth());
       icon.func_110564_a();
     }
     else if (!hasIcon)
     {
       mc.func_110434_K().func_147645_c(worldIconLocation);
       icon = null;
     }
   }

   /**
    * At even GUI scale factors the text is drawn with the unicode flag forced on, and the flag is
    * then set back to unicodeEverywhere; odd scales draw with the current setting. The flag is set
    * on the fontRenderer argument while drawing uses mc's renderer; the only call in this class
    * passes that same renderer.
    */
   public void drawString(FontRenderer fontRenderer, String text, int left, int top, int color, boolean unicodeFlag) {
     int guiScale = WorldSelectionAdvanced.getScaledResolution().getScaleFactor();
     if (guiScale % 2 == 0)
     {
       fontRenderer.func_78264_a(true);
       mc.field_71466_p.func_78276_b(text, left, top, color);
       fontRenderer.func_78264_a(unicodeEverywhere);
     }
     else
     {
       mc.field_71466_p.func_78276_b(text, left, top, color);
     }
   }

   /**
    * Draws one row: three text lines starting 35 pixels right of x, then the 32 by 32 icon. The
    * overlay and button follow when the row is selected or mc.field_71474_y.field_85185_A is true.
    */
   public void func_192634_a(int slotIndex, int x, int y, int listWidth, int slotHeight, int mouseX, int mouseY, boolean isSelected, float partialTicks)
   {
     String name = worldSummary.func_75788_b();
     String desc = worldSummary.func_75786_a() + " (" + DATE_FORMAT.format(new Date(worldSummary.func_75784_e())) + ")";
     String bottomIndent = "";

     if (StringUtils.isEmpty(name)) {
       // Unnamed worlds show a localized word plus the 1-based slot, so slot 0 reads as 1.
       name = I18n.func_135052_a("selectWorld.world", new Object[0]) + " " + (slotIndex + 1);
     }

     if (worldSummary.func_75785_d()) {
       bottomIndent = I18n.func_135052_a("selectWorld.conversion", new Object[0]) + " " + bottomIndent;
     } else {
       // Hardcore replaces the game mode rather than adding to it; commands and version are then
       // appended.
       bottomIndent = I18n.func_135052_a("gameMode." + worldSummary.func_75790_f().func_77149_b(), new Object[0]);

       if (worldSummary.func_75789_g()) {
         bottomIndent = TextFormatting.DARK_RED + I18n.func_135052_a("gameMode.hardcore", new Object[0]) + TextFormatting.RESET;
       }

       if (worldSummary.func_75783_h()) {
         bottomIndent = bottomIndent + ", " + I18n.func_135052_a("selectWorld.commands", new Object[0]);
       }

       String versionName = worldSummary.func_186357_i();

       // The version is red when func_186356_m is also true, italic when only func_186355_l is
       // true, and plain otherwise.
       if (worldSummary.func_186355_l())
       {
         if (worldSummary.func_186356_m())
         {
           bottomIndent = bottomIndent + ", " + I18n.func_135052_a("selectWorld.version", new Object[0]) + " " + TextFormatting.RED + versionName + TextFormatting.RESET;
         }
         else
         {
           bottomIndent = bottomIndent + ", " + I18n.func_135052_a("selectWorld.version", new Object[0]) + " " + TextFormatting.ITALIC + versionName + TextFormatting.RESET;
         }
       }
       else
       {
         bottomIndent = bottomIndent + ", " + I18n.func_135052_a("selectWorld.version", new Object[0]) + " " + versionName;
       }
     }

     mc.field_71466_p.func_78276_b(name, x + 32 + 3, y + 1, 16777215);
     mc.field_71466_p.func_78276_b(desc, x + 32 + 3, y + mc.field_71466_p.field_78288_b + 3, 8421504);
     // Only this third line goes through drawString and its scale-dependent unicode handling.
     drawString(mc.field_71466_p, bottomIndent, x + 32 + 3, y + mc.field_71466_p.field_78288_b + mc.field_71466_p.field_78288_b + 3, 8421504, true);

     GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
     mc.func_110434_K().func_110577_a(icon != null ? worldIconLocation : ICON_MISSING);
     GlStateManager.func_179147_l();
     Gui.func_146110_a(x, y, 0.0F, 0.0F, 32, 32, 32.0F, 32.0F);
     GlStateManager.func_179084_k();

     if (icon == null) {
       // Darkens the fallback icon with a translucent fill.
       Gui.func_73734_a(x, y, x + 32, y + 32, -1069531072);
     }

     if ((mc.field_71474_y.field_85185_A) || (isSelected)) {
       // Records this entry as the highlighted world on the shared instance each time it is drawn
       // in this state.
       WorldSelectionAdvanced.getInstance().highlightedWorld = this;
       mc.func_110434_K().func_110577_a(ICON_OVERLAY_LOCATION);
       Gui.func_73734_a(x, y, x + 32, y + 32, -1601138544);
       GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
       int mouseOffsetX = mouseX - x;
       // A v of 32 is used while the pointer is within the icon's 32 pixels, else 0. The u value
       // chooses the cell: 0 for ordinary worlds, or 32 as a base plus 64 or 96 for the flagged
       // cases.
       int iconV = mouseOffsetX < 32 ? 32 : 0;

       if (worldSummary.func_186355_l())
       {
         Gui.func_146110_a(x, y, 32.0F, iconV, 32, 32, 256.0F, 256.0F);

         if (worldSummary.func_186356_m())
         {
           Gui.func_146110_a(x, y, 96.0F, iconV, 32, 32, 256.0F, 256.0F);

           if (mouseOffsetX < 32)
           {
             // While the icon is hovered, sets a two-line red tooltip on the selection screen.
             worldSelScreen.func_184861_a(TextFormatting.RED + I18n.func_135052_a("selectWorld.tooltip.fromNewerVersion1", new Object[0]) + "\n" + TextFormatting.RED + I18n.func_135052_a("selectWorld.tooltip.fromNewerVersion2", new Object[0]));
           }
         }
         else
         {
           Gui.func_146110_a(x, y, 64.0F, iconV, 32, 32, 256.0F, 256.0F);

           if (mouseOffsetX < 32)
           {
             // The other flagged case sets a gold two-line tooltip instead.
             worldSelScreen.func_184861_a(TextFormatting.GOLD + I18n.func_135052_a("selectWorld.tooltip.snapshot1", new Object[0]) + "\n" + TextFormatting.GOLD + I18n.func_135052_a("selectWorld.tooltip.snapshot2", new Object[0]));
           }
         }
       }
       else
       {
         // Ordinary worlds raise worldSaveTooltip instead of setting a tooltip directly.
         Gui.func_146110_a(x, y, 0.0F, iconV, 32, 32, 256.0F, 256.0F);

         if (mouseOffsetX < 32)
           worldSaveTooltip = true; 
       } 
     } 
   }
 }
