precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float rOffset;
uniform float gOffset;
uniform float bOffset;
void main() {
    vec2 o = vec2(0.004, 0.0);
    float r = texture2D(sTexture, vTextureCoord + o * rOffset).r;
    float g = texture2D(sTexture, vTextureCoord - o * gOffset * 2.0).g;
    float b = texture2D(sTexture, vTextureCoord + o.yx * bOffset).b;
    gl_FragColor = vec4(r, g, b, 1.0);
}
