precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp(mix(c.rgb, vec3(0.9, 0.8, 0.6) * dot(c.rgb, vec3(0.299, 0.587, 0.114)), 0.6), 0.0, 1.0), c.a);
}
