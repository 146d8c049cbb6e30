// Stand-in for Minecraft 1.7.10's TextureManager: registers and deletes dynamic textures and records each bind;
// a location neither registered nor under assets/<domain>/<path> on the classpath logs a warning.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager
{
    private static final Logger logger = LogManager.getLogger();
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<ResourceLocation, DynamicTexture>();
    public final List<ResourceLocation> bound = new ArrayList<ResourceLocation>();

    /**
     * Always true here; the game's returns false when the texture fails to load.
     */
    public boolean func_110579_a(ResourceLocation location, DynamicTexture texture)
    {
        this.textures.put(location, texture);
        return true;
    }

    public void func_147645_c(ResourceLocation location)
    {
        this.textures.remove(location);
    }

    public void func_110577_a(ResourceLocation location)
    {
        this.bound.add(location);

        if (!this.textures.containsKey(location) && TextureManager.class.getResource("/assets/" + location.func_110624_b() + "/" + location.func_110623_a()) == null)
        {
            logger.warn("Failed to load texture: " + location);
        }
    }
}
