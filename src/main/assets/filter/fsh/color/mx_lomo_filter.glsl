precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp(clamp((c.rgb - 0.5) * 1.3 + 0.5, 0.0, 1.0) * (1.0 - distance(vTextureCoord, vec2(0.5)) * 0.8), 0.0, 1.0), c.a);
}
