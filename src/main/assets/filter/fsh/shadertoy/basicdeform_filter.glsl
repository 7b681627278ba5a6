precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec2 uv = vTextureCoord + vec2(sin(vTextureCoord.y * 20.0 + iGlobalTime * 2.0), 0.0) * 0.01;
    gl_FragColor = texture2D(sTexture, uv);
}
