precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform float u_blend;
varying vec2 v_texcoord;

void main() {
    gl_FragColor = mix(texture2D(u_texture0, v_texcoord), texture2D(u_texture1, v_texcoord), u_blend);
}
