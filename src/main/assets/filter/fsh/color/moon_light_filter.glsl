precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))) * vec3(0.85, 0.95, 1.15), 0.0, 1.0), c.a);
}
