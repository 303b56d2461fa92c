precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform float u_intensity;
varying vec2 v_texcoord;
varying vec2 v_overlay;

void main() {
    vec4 color = texture2D(u_texture0, v_texcoord) * texture2D(u_texture1, v_overlay);
    gl_FragColor = vec4(color.rgb, color.a * u_intensity);
}
