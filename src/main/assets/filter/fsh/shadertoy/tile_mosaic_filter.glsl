precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 32.0 / iResolution.xy;
    vec2 f = fract(vTextureCoord / cell);
    vec4 c = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell);
    gl_FragColor = vec4(c.rgb * (0.8 + 0.2 * step(0.08, min(f.x, f.y))), 1.0);
}
