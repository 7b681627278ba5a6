precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 center;
uniform float radius;
uniform float aspectRatio;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
void main() {
    vec4 sharp = texture2D(sTexture, vTextureCoord);
    vec2 step = vec2(texelWidthOffset, texelHeightOffset) * 3.0;
    vec4 blur = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            blur += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * step);
        }
    }
    blur /= 25.0;
    float d = abs(vTextureCoord.y - center.y);
    gl_FragColor = mix(sharp, blur, smoothstep(radius * 0.5, radius, d));
}
