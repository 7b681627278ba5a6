precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float tone;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    vec3 warm = color.rgb * vec3(1.0 + tone * 0.5, 1.0 + tone * 0.2, 1.0 - tone * 0.3);
    gl_FragColor = vec4(clamp(warm, 0.0, 1.0), color.a);
}
