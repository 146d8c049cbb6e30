/*
 * Pairs a dynamic texture with the resource location it goes with, keeping both exactly as given
 * at construction with no setters, so callers read the icon and its location together.
 */
package melbelor.worldselectionadvanced;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

public class WorldDataTexture {

    private DynamicTexture worldIcon;
    private ResourceLocation worldTexture;

    public WorldDataTexture(DynamicTexture worldIcon, ResourceLocation worldTexture) {
        this.worldIcon = worldIcon;
        this.worldTexture = worldTexture;
    }

    public DynamicTexture getWorldIcon() {
        return this.worldIcon;
    }

    public ResourceLocation getWorldTexture() {
        return this.worldTexture;
    }
}
