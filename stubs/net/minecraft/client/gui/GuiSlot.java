// Stand-in for Minecraft 1.7.10's GuiSlot, the scrolling list: draws each visible row through
// func_148126_a and, as the game's list does, turns a press of the mouse on a row into func_148144_a.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.input.Mouse;

public abstract class GuiSlot
{
    protected int field_148155_a;
    protected int field_148153_b;
    protected int field_148154_c;
    protected int field_148151_d;
    protected int field_148152_e;
    protected final int field_148149_f;
    protected int field_148150_g;
    protected int field_148162_h;
    protected int field_148160_j;
    private float amountScrolled;
    private int scrollUpButtonID;
    private int scrollDownButtonID;
    private int selectedElement = -1;
    private long lastClicked;
    private boolean pressed;

    /**
     * The mc and height arguments are ignored in this stub; the game's list keeps both.
     */
    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight)
    {
        this.field_148155_a = width;
        this.field_148153_b = top;
        this.field_148154_c = bottom;
        this.field_148149_f = slotHeight;
        this.field_148152_e = 0;
        this.field_148151_d = width;
    }

    protected abstract int func_148127_b();

    protected abstract void func_148144_a(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY);

    protected abstract boolean func_148131_a(int index);

    protected int func_148138_e()
    {
        return this.func_148127_b() * this.field_148149_f + this.field_148160_j;
    }

    protected abstract void func_148123_a();

    protected abstract void func_148126_a(int index, int x, int y, int slotHeight, Tessellator tessellator, int mouseX, int mouseY);

    protected int func_148137_d()
    {
        return this.field_148155_a / 2 + 124;
    }

    public int func_148139_c()
    {
        return 220;
    }

    public int func_148148_g()
    {
        return (int)this.amountScrolled;
    }

    public void func_148134_d(int scrollUpButtonID, int scrollDownButtonID)
    {
        this.scrollUpButtonID = scrollUpButtonID;
        this.scrollDownButtonID = scrollDownButtonID;
    }

    public void func_148147_a(GuiButton button)
    {
        if (button.field_146124_l && (button.field_146127_k == this.scrollUpButtonID || button.field_146127_k == this.scrollDownButtonID))
        {
            this.amountScrolled += (button.field_146127_k == this.scrollUpButtonID ? -1 : 1) * this.field_148149_f * 2 / 3;
            this.bindAmountScrolled();
        }
    }

    private void bindAmountScrolled()
    {
        int max = Math.max(0, this.func_148138_e() - (this.field_148154_c - this.field_148153_b - 4));
        this.amountScrolled = Math.max(0, Math.min(this.amountScrolled, max));
    }

    /**
     * Only the rows are drawn here, with no background, scroll bar, bar dragging or mouse wheel,
     * all of which the game's list handles in this method.
     */
    public void func_148128_a(int mouseX, int mouseY, float partialTicks)
    {
        this.field_148150_g = mouseX;
        this.field_148162_h = mouseY;
        this.func_148123_a();
        this.bindAmountScrolled();
        int size = this.func_148127_b();

        if (Mouse.isButtonDown(0))
        {
            if (!this.pressed && mouseY >= this.field_148153_b && mouseY <= this.field_148154_c)
            {
                int left = this.field_148155_a / 2 - this.func_148139_c() / 2;
                int right = this.field_148155_a / 2 + this.func_148139_c() / 2;
                int offsetY = mouseY - this.field_148153_b - this.field_148160_j + (int)this.amountScrolled - 4;
                int slot = offsetY / this.field_148149_f;

                if (mouseX >= left && mouseX <= right && slot >= 0 && offsetY >= 0 && slot < size)
                {
                    boolean doubleClick = slot == this.selectedElement && Minecraft.func_71386_F() - this.lastClicked < 250L;
                    this.func_148144_a(slot, doubleClick, mouseX, mouseY);
                    this.selectedElement = slot;
                    this.lastClicked = Minecraft.func_71386_F();
                }
            }

            this.pressed = true;
        }
        else
        {
            this.pressed = false;
        }

        int x = this.field_148152_e + this.field_148155_a / 2 - this.func_148139_c() / 2 + 2;
        int y = this.field_148153_b + 4 - (int)this.amountScrolled;

        for (int i = 0; i < size; ++i)
        {
            int rowTop = y + i * this.field_148149_f + this.field_148160_j;
            int rowHeight = this.field_148149_f - 4;

            if (rowTop <= this.field_148154_c && rowTop + rowHeight >= this.field_148153_b)
            {
                this.func_148126_a(i, x, rowTop, rowHeight, Tessellator.field_78398_a, mouseX, mouseY);
            }
        }
    }
}
