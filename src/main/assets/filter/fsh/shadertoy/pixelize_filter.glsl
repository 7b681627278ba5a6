precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 16.0 / iResolution.xy;
    gl_FragColor = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell);
}
