precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec2 p = vTextureCoord * iResolution.xy;
    float ink = 1.0;
    if (l < 0.7 && mod(p.x + p.y, 10.0) < 1.0) ink = 0.0;
    if (l < 0.4 && mod(p.x - p.y, 10.0) < 1.0) ink = 0.0;
    gl_FragColor = vec4(vec3(ink), 1.0);
}
