precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 24.0 / iResolution.xy;
    vec2 f = fract(vTextureCoord / cell);
    vec2 base = floor(vTextureCoord / cell) + (f.x > f.y ? vec2(0.66, 0.33) : vec2(0.33, 0.66));
    gl_FragColor = texture2D(sTexture, base * cell);
}
