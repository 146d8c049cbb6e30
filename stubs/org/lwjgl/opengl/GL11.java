// Stand-in for LWJGL 2's GL11 (part of the renderer): the calls the mod makes, drawing nothing.
package org.lwjgl.opengl;

public class GL11
{
    public static final int GL_BLEND = 3042;

    public static void glColor4f(float red, float green, float blue, float alpha)
    {
    }

    public static void glEnable(int cap)
    {
    }

    public static void glDisable(int cap)
    {
    }
}
