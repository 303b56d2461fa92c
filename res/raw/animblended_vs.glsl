uniform mat4 u_mvp;
uniform float u_frameBlend;
attribute vec4 a_position;
attribute vec4 a_position2;
attribute vec2 a_texcoord;
varying vec2 v_texcoord;

// Blends the current frame's vertices toward the next frame's.
void main() {
    v_texcoord = a_texcoord;
    gl_Position = u_mvp * mix(a_position, a_position2, u_frameBlend);
}
