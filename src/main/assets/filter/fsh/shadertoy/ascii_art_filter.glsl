precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 cell = 10.0 / iResolution.xy;
    vec4 c = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec2 f = fract(vTextureCoord / cell);
    gl_FragColor = vec4(vec3(step(1.0 - l, f.x * f.y * 2.0)), 1.0);
}
