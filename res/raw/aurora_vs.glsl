uniform mat4 u_mvp;
uniform vec3 u_scroll;
attribute vec4 a_position;
attribute vec2 a_texcoord;
varying vec2 v_texcoord;
varying vec2 v_overlay;

void main() {
    v_texcoord = a_texcoord;
    v_overlay = a_texcoord + u_scroll.xy;
    gl_Position = u_mvp * a_position;
}
