precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
const float smoothing = 0.20;
void main() {
    vec4 center = texture2D(sTexture, vTextureCoord);
    vec2 step = vec2(texelWidthOffset, texelHeightOffset);
    vec3 sum = center.rgb;
    float weight = 1.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec3 c = texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * step).rgb;
            float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);
            sum += c * w;
            weight += w;
        }
    }
    vec3 smoothed = sum / weight;
    vec3 result = mix(center.rgb, smoothed, smoothing);
    gl_FragColor = vec4(result + vec3(0.02) * smoothing, center.a);
}
