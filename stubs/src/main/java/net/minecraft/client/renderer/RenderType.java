// Stand-in for Minecraft (RenderType, no GL here): only the members this mod calls; a type is known by its name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private static final RenderType LIGHTNING = create("lightning", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS,
            1536, false, true, CompositeState.builder().createCompositeState(false));

    private RenderType(String name) {
        super(name, () -> {}, () -> {});
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Only the name is kept. The format, mode, buffer size, flags and composite state are all
        // ignored, whereas Minecraft's render type uses them when drawing.
        return new RenderType(name);
    }

    public static final class CompositeState {
        private CompositeState() {
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            /**
             * Each setter ignores its shard and returns the builder, so the built state holds
             * nothing, unlike Minecraft's builder.
             */
            public CompositeStateBuilder setShaderState(ShaderStateShard shader) {
                return this;
            }

            public CompositeStateBuilder setOutputState(OutputStateShard output) {
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard cull) {
                return this;
            }

            public CompositeStateBuilder setTextureState(TextureStateShard texture) {
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard transparency) {
                return this;
            }

            public CompositeStateBuilder setLightmapState(LightmapStateShard lightmap) {
                return this;
            }

            public CompositeStateBuilder setOverlayState(OverlayStateShard overlay) {
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard writeMask) {
                return this;
            }

            public CompositeState createCompositeState(boolean affectsOutline) {
                return new CompositeState();
            }
        }
    }
}
