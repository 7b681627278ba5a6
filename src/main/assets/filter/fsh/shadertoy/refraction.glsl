precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
uniform float iGlobalTime;
void main() {
    vec2 offset = (texture2D(sTexture2, vTextureCoord + vec2(iGlobalTime * 0.02, 0.0)).rg - 0.5) * 0.05;
    gl_FragColor = texture2D(sTexture, vTextureCoord + offset);
}
