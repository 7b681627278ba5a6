precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float temperature;
uniform float tint;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    vec3 rgb = color.rgb;
    rgb.r += temperature * 0.5;
    rgb.b -= temperature * 0.5;
    rgb.g += tint * 0.5;
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
