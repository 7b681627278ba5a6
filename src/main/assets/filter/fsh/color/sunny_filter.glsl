precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp(c.rgb * vec3(1.15, 1.05, 0.85), 0.0, 1.0), c.a);
}
