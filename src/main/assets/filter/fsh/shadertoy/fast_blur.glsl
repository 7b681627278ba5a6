precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    vec2 texel = 1.0 / iResolution.xy;
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * texel * 2.0);
        }
    }
    gl_FragColor = sum / 25.0;
}
