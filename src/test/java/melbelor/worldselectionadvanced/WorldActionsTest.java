/*
 * Drives the replacement world list through mouse clicks at fixed points on the 427 x 240 screen.
 * Each test checks which screen ends up shown, which worlds FMLClientHandler recorded as started,
 * and the label colours that tell enabled buttons from disabled ones. Worlds are written first,
 * then start opens the list, and the list screen is kept so later asserts can compare it with the
 * screen shown after each action.
 */
package melbelor.worldselectionadvanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import cpw.mods.fml.client.FMLClientHandler;
import net.minecraft.client.gui.GuiCreateWorld;
import net.minecraft.client.gui.GuiRenameWorld;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

/** Selecting a row and the buttons Play, Create, Rename, Delete, Re-Create and Cancel, each pressed through the screen as a player does it. */
class WorldActionsTest extends ScreenTestBase
{
    /** Button centres on the 427 x 240 screen; yes and no are those of the delete question. */
    static final int[] PLAY = {134, 198}, CREATE = {292, 198}, RENAME = {95, 222}, DELETE = {173, 222}, RECREATE = {253, 222}, CANCEL = {331, 222};
    /**
     * These points only hit buttons after Delete has opened the yes/no question.
     */
    static final int[] YES = {133, 146}, NO = {293, 146};

    GuiScreen list;

    /** Two worlds, "alpha" (newest, row 0) and "bravo" (row 1), and the world list open. */
    void startWithTwoWorlds() throws Exception
    {
        // LastPlayed 2000 is above 1000, so alpha is row 0 in the newest-first list.
        world("alpha", level("Alpha", 2000L).putLong("RandomSeed", 11L));
        world("bravo", level("Bravo", 1000L).putLong("RandomSeed", 22L));
        start();
        // Kept right after start so later asserts can tell the list apart from a new screen or
        // from none.
        this.list = this.mc.field_71462_r;
    }

    void press(int[] at)
    {
        this.mc.click(at[0], at[1]);
    }

    static int count(String drawn, String part)
    {
        // A limit of -1 keeps trailing empty pieces, so a match at the very end still counts; "a x
        // a" splits into 3 pieces, giving 2.
        return drawn.split(part, -1).length - 1;
    }

    @Test
    void clickOnARowEnablesTheButtonsThatActOnTheSelection() throws Exception
    {
        startWithTwoWorlds();
        // With no row selected, these four presses must change nothing.
        for (int[] button : new int[][] {PLAY, RENAME, DELETE, RECREATE})
        {
            press(button);
        }

        assertSame(this.list, this.mc.field_71462_r);
        // a0a0a0 and e0e0e0 are the label colours GuiButton uses for disabled and enabled buttons;
        // four start disabled, and all six are enabled once a row is picked.
        assertEquals(4, count(frame(0, 0), " a0a0a0 "));
        clickRow(1);
        String drawn = frame(0, 0);
        assertEquals(0, count(drawn, " a0a0a0 "), drawn);
        assertEquals(6, count(drawn, " e0e0e0 "), drawn);
        assertSame(this.list, this.mc.field_71462_r);
        // startedWorlds holds "folder/name" for each world launched; empty means none was.
        assertTrue(FMLClientHandler.instance().startedWorlds.isEmpty());
    }

    @Test
    void playStartsTheSelectedWorldOnce() throws Exception
    {
        startWithTwoWorlds();
        clickRow(1);
        press(PLAY);
        // The second press comes after the list has closed, so only one start is recorded.
        press(PLAY);

        // No screen shown means the game went into the world.
        assertNull(this.mc.field_71462_r);
        assertEquals(Collections.singletonList("bravo/Bravo"), FMLClientHandler.instance().startedWorlds);
    }

    @Test
    void doubleClickOnARowStartsThatWorldOnce() throws Exception
    {
        startWithTwoWorlds();
        clickRow(0);
        // Two clicks on the same row act as a double click and launch that world.
        clickRow(0);

        assertNull(this.mc.field_71462_r);
        assertEquals(Collections.singletonList("alpha/Alpha"), FMLClientHandler.instance().startedWorlds);
    }

    @Test
    void createOpensTheCreateScreenOverThisOne() throws Exception
    {
        startWithTwoWorlds();
        press(CREATE);

        GuiCreateWorld create = (GuiCreateWorld)this.mc.field_71462_r;
        assertSame(this.list, create.parent);
        // A null worldInfo marks a blank create screen, unlike Re-Create's.
        assertNull(create.worldInfo);
    }

    @Test
    void renameOpensTheRenameScreenForTheSelectedFolder() throws Exception
    {
        startWithTwoWorlds();
        clickRow(1);
        press(RENAME);

        GuiRenameWorld rename = (GuiRenameWorld)this.mc.field_71462_r;
        assertSame(this.list, rename.parent);
        // The rename screen gets the folder, not the display name "Bravo".
        assertEquals("bravo", rename.worldFolder);
    }

    @Test
    void recreateOpensTheCreateScreenFilledFromTheSelectedLevelDat() throws Exception
    {
        startWithTwoWorlds();
        clickRow(1);
        press(RECREATE);

        GuiCreateWorld create = (GuiCreateWorld)this.mc.field_71462_r;
        assertSame(this.list, create.parent);
        assertEquals("Bravo", create.worldInfo.getWorldName());
        // 22 is bravo's RandomSeed, so the create screen was filled from bravo's level.dat.
        assertEquals(22L, create.worldInfo.getSeed());
    }

    @Test
    void cancelGoesBackToTheScreenThatOpenedTheList() throws Exception
    {
        startWithTwoWorlds();
        press(CANCEL);

        assertSame(this.menu, this.mc.field_71462_r);
    }

    @Test
    void deleteAsksByNameAndOnYesRemovesTheWorldAndRedrawsTheRowsLeft() throws Exception
    {
        // first gets a 64-pixel icon and a version, so its row draws and binds what second's does
        // not.
        File first = world("first", level("First", 2000L).put("Version", version(17, "1.7.10")));
        icon(first, 64);
        File second = world("second", level("Second", 1000L));
        start();
        this.list = this.mc.field_71462_r;

        clickRow(0);
        press(DELETE);
        // The question quotes the display name between single quotes.
        assertTrue(((GuiYesNo)this.mc.field_71462_r).message.startsWith("'First' "));
        press(NO);
        assertSame(this.list, this.mc.field_71462_r);
        assertTrue(first.isDirectory());

        clickRow(0);
        press(DELETE);
        press(YES);
        assertSame(this.list, this.mc.field_71462_r);
        assertFalse(first.exists());
        assertTrue(second.isDirectory());

        // Drops the binds recorded so far, so only the redrawn frame's textures are compared.
        this.mc.func_110434_K().bound.clear();
        String drawn = frame(0, 0);
        // second has moved up to row 0; the only texture bound is unknown_server, so first's icon
        // is gone with its row.
        assertTrue(drawn.startsWith("115 37 ffffff Second\n"), drawn);
        assertTrue(drawn.contains("\n115 58 808080 U gameMode.survival, Version: unknown\n"), drawn);
        assertFalse(drawn.contains("First"), drawn);
        assertEquals(Arrays.asList(new ResourceLocation("worldselectionadvanced:textures/unknown_server.png")), this.mc.func_110434_K().bound);
    }
}
