// Stand-in for Forge 1.7.10's GuiOpenEvent: posted before a screen opens; a handler may put another in gui.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.client.gui.GuiScreen;

/**
 * Forge marks this event cancelable; this stub does not.
 */
public class GuiOpenEvent extends Event
{
    public GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui)
    {
        this.gui = gui;
    }
}
