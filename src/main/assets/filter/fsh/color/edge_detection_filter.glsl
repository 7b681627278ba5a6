precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float stepSizeX;
uniform float stepSizeY;
void main() {
    vec2 s = vec2(stepSizeX, stepSizeY);
    vec4 c = texture2D(sTexture, vTextureCoord);
    vec3 dx = texture2D(sTexture, vTextureCoord + vec2(s.x, 0.0)).rgb - texture2D(sTexture, vTextureCoord - vec2(s.x, 0.0)).rgb;
    vec3 dy = texture2D(sTexture, vTextureCoord + vec2(0.0, s.y)).rgb - texture2D(sTexture, vTextureCoord - vec2(0.0, s.y)).rgb;
    float edge = length(dx) + length(dy);
    gl_FragColor = vec4(vec3(edge), c.a);
}
