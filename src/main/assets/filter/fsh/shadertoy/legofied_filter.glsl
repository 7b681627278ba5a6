precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 20.0 / iResolution.xy;
    vec2 f = fract(vTextureCoord / cell) - 0.5;
    vec4 c = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell);
    gl_FragColor = vec4(c.rgb * (1.0 - 0.3 * smoothstep(0.3, 0.35, length(f))), 1.0);
}
