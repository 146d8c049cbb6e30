// Stand-in for Minecraft 1.7.10's GuiScreen (with Forge's drawHoveringText): buttons drawn each frame,
// a press on an enabled, visible button goes to actionPerformed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui implements GuiYesNoCallback
{
    protected Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height)
    {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        this.func_73866_w_();
    }

    public void func_73866_w_()
    {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        for (Object button : this.field_146292_n)
        {
            ((GuiButton)button).func_146112_a(this.field_146297_k, mouseX, mouseY);
        }
    }

    /** The host hands a left press at x, y to the screen. */
    public void handleMouseClick(int mouseX, int mouseY)
    {
        this.func_73864_a(mouseX, mouseY, 0);
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        if (mouseButton == 0)
        {
            for (Object button : new ArrayList(this.field_146292_n))
            {
                if (((GuiButton)button).func_146116_c(this.field_146297_k, mouseX, mouseY))
                {
                    this.func_146284_a((GuiButton)button);
                    return;
                }
            }
        }
    }

    protected void func_146284_a(GuiButton button)
    {
    }

    /**
     * Draws nothing here; Minecraft's version draws the default background.
     */
    public void func_146276_q_()
    {
    }

    public void func_73878_a(boolean result, int id)
    {
    }

    /**
     * Draws no tooltip box, never flips at the screen edge and adds no extra gap after the first
     * line, unlike Forge's version.
     */
    protected void drawHoveringText(List textLines, int x, int y, FontRenderer font)
    {
        for (int i = 0; i < textLines.size(); ++i)
        {
            font.func_78261_a((String)textLines.get(i), x + 12, y - 12 + i * 10, -1);
        }
    }
}
