precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float strength;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    float d = distance(vTextureCoord, vec2(0.5));
    float shade = smoothstep(0.8, 0.3, d * (0.5 + strength));
    gl_FragColor = vec4(color.rgb * mix(1.0 - strength, 1.0, shade), color.a);
}
