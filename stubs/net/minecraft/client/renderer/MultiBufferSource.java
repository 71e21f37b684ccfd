package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for the game's MultiBufferSource: one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Vertices wait in their type's buffer until endBatch draws them. Each vertex is
     * {x, y, z, red, green, blue, alpha}; what was drawn stays readable until the next frame.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<float[]>> pending = new HashMap<>();
        private final Map<RenderType, List<float[]>> drawn = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            List<float[]> vertices = pending.computeIfAbsent(renderType, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.add(new float[] {x, y, z, 1, 1, 1, 1});
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    float[] last = vertices.get(vertices.size() - 1);
                    last[3] = red;
                    last[4] = green;
                    last[5] = blue;
                    last[6] = alpha;
                    return this;
                }
            };
        }

        public void endBatch(RenderType renderType) {
            List<float[]> vertices = pending.remove(renderType);
            if (vertices != null) {
                drawn.computeIfAbsent(renderType, t -> new ArrayList<>()).addAll(vertices);
            }
        }

        public void endBatch() {
            List.copyOf(pending.keySet()).forEach(this::endBatch);
        }

        /** Stand-in only: what this frame drew of the type. */
        public List<float[]> drawn(RenderType renderType) {
            return drawn.getOrDefault(renderType, List.of());
        }

        /** Stand-in only: a new frame starts with nothing drawn. */
        public void clearDrawn() {
            drawn.clear();
        }
    }
}
