precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(clamp(vec3(step(0.5, dot(c.rgb, vec3(0.299, 0.587, 0.114)))), 0.0, 1.0), c.a);
}
