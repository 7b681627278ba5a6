precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    float lines = step(0.5, fract(vTextureCoord.y * iResolution.y / 4.0 + l * 2.0));
    gl_FragColor = vec4(mix(vec3(0.1, 0.3, 0.1), vec3(0.8, 0.9, 0.7), lines * l + l * 0.5), 1.0);
}
