precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 8.0 / iResolution.xy;
    vec4 c = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell);
    float dotSize = length(fract(vTextureCoord / cell) - 0.5);
    gl_FragColor = vec4(floor(c.rgb * 3.0) / 3.0 * step(dotSize, 0.45), 1.0);
}
