/*
 * Hands out a new VertexConsumer for each getBuffer call, tied to the requested render type, and
 * all of them append to one shared vertex list. Positions are stored already transformed by the
 * pose matrix. Colour and light are written onto the most recently added vertex, so they must
 * follow addVertex.
 */
package com.lormetia.legendreliclib.test.chain;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** A buffer source that keeps every vertex drawn into it, with the render type it went to. */
class RecordingBuffers implements MultiBufferSource {
    static final class Vertex {
        final RenderType type;
        final Vector3f pos;
        float[] color;
        /**
         * Stays -1 when no setLight call follows the vertex.
         */
        int light = -1;

        Vertex(RenderType type, Vector3f pos) {
            this.type = type;
            this.pos = pos;
        }
    }

    final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        return new VertexConsumer() {
            // Fails with an index error if setColor or setLight is called before any vertex has
            // been added.
            Vertex last() { return vertices.get(vertices.size() - 1); }

            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                // Applies the pose matrix so stored positions are in the space the test checks,
                // such as x near 2 for the first zombie.
                vertices.add(new Vertex(type, pose.transformPosition(x, y, z, new Vector3f())));
                return this;
            }

            public VertexConsumer setColor(float r, float g, float b, float a) {
                last().color = new float[]{r, g, b, a};
                return this;
            }

            public VertexConsumer setColor(int r, int g, int b, int a) {
                // Converts 0 to 255 channels to the 0 to 1 range, so 255 becomes 1.0.
                return setColor(r / 255F, g / 255F, b / 255F, a / 255F);
            }

            // UV, overlay and normal are not recorded; the returned consumer only keeps chaining.
            public VertexConsumer setUv(float u, float v) { return this; }

            public VertexConsumer setOverlay(int overlay) { return this; }

            public VertexConsumer setLight(int light) {
                last().light = light;
                return this;
            }

            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
        };
    }
}
