/*
 * A shader program that draws a planar YUV frame as RGB. buildProgram in the base compiles the
 * shaders returned here and calls initShaderField to find the attribute and uniform locations.
 * Each buildTextures call then binds the program, uploads Y at full size and U and V at half width
 * and height into single-channel textures on units 0 to 2, and draws the quad at once. Textures
 * are made lazily and remade when the frame size changes. drawFrame does nothing, so all drawing
 * happens inside buildTextures.
 */
package com.lanberio.modulecommon.view.video_opengl;

import android.opengl.GLES20;

import com.lanberio.modulecommon.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GLProgram extends GLProgramBase {

	/**
	 * Passes the 2D position through as clip space and forwards the texture coordinate.
	 */
	private String VERTEX_SHADER = "attribute vec4 vPosition;\n"
			+ "attribute vec2 a_texCoord;                         \n"
			+ "varying vec2 v_texCoord;                           \n"
			+ "void main(){                                       \n"
			+ "   gl_Position = vPosition;                       \n"
			+ "   v_texCoord = a_texCoord;                        \n"
			+ "}                                                  \n";
	/**
	 * Samples each plane's single channel and shifts U and V by 0.5 so they centre on zero. It
	 * then multiplies by a column-major matrix: R = Y + 1.13983 V, G = Y - 0.39465 U - 0.58060 V,
	 * B = Y + 2.03211 U. A sample with U = V = 0.5 comes out grey, with R = G = B = Y.
	 */
	private String FRAGMENT_SHADER = "#ifdef GL_ES                                       \n"
			+ "precision highp float;                             \n"
			+ "#endif                                             \n"
			+ "varying vec2 v_texCoord;                           \n"
			+ "uniform sampler2D y_texture;                       \n"
			+ "uniform sampler2D u_texture;                      \n"
			+ "uniform sampler2D v_texture;                      \n"
			+ "void main (void){                                  \n"
			+ "vec3 yuv;vec3 rgb;yuv.r = texture2D(y_texture,v_texCoord).r;\n"
			+ "yuv.g = texture2D(u_texture,v_texCoord).r - 0.5;yuv.b = texture2D(v_texture,v_texCoord).r - 0.5; rgb = mat3(1.0,     1.0,    1.0,0.0,-0.39465,2.03211,1.13983,-0.58060,0.0)*yuv;gl_FragColor = vec4(rgb, 1.0);}                                                  \n";

	/**
	 * Texture names, -1 until generated; a negative textureY is what makes buildTextures create
	 * all three.
	 */
	private int textureY = -1;// texture id in OpenGl ES
	private int textureU = -1;
	private int textureV = -1;
	/**
	 * Locations of the three sampler uniforms, set in initShaderField.
	 */
	private int textureShaderY=-1 ;//corresponding to the shader
	private int textureShaderU =-1;
	private int textureShaderV =-1;


	/**
	 * Only prognum values 0 to 4 are accepted, and the value is not stored.
	 */
	public GLProgram(int prognum) {
		super();
		if (prognum < 0 || prognum > 4)
			throw new RuntimeException("Index can only be 0 to 4");
		setup();
	}

	public void setup() {

	}

	@Override
	public void drawFrame() {

	}

	@Override
	protected String getVertexShader() {
		return VERTEX_SHADER;
	}

	@Override
	protected String getFragmentShader() {
		return FRAGMENT_SHADER;
	}

	@Override
	public void initShaderField() {
		// A new program means a new GL context, which holds none of the old textures.
		textureY = textureU = textureV = -1;
		_positionHandle = GLES20.glGetAttribLocation(_program, "vPosition");
		LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "_positionHandle = " + _positionHandle);
		checkGlError("glGetAttribLocation vPosition");
		// Nothing can be drawn without the position attribute, so building throws; a missing
		// a_texCoord is not checked.
		if (_positionHandle == -1) {
			throw new RuntimeException(
					"Could not get attribute location for vPosition");
		}
		_coordHandle = GLES20.glGetAttribLocation(_program, "a_texCoord");
		LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "_coordHandle = " + _coordHandle);
		checkGlError("glGetAttribLocation a_texCoord");
		
		textureShaderY = GLES20.glGetUniformLocation(_program, "y_texture");
		checkGlError("glGetUniformLocation");
		textureShaderU = GLES20.glGetUniformLocation(_program, "u_texture");
		checkGlError("glGetUniformLocation");
		textureShaderV = GLES20.glGetUniformLocation(_program, "v_texture");
		checkGlError("glGetUniformLocation");
	}


	@Override
	public void buildTextures(ByteBuffer yBuf,ByteBuffer uBuf, ByteBuffer vBuf, int w, int h) {
		//将程序加入到OpenGLES2.0环境  
		GLES20.glUseProgram(_program);
		checkGlError("glUseProgram");
		// The base fields start at -1, so the first call always counts as a size change.
		boolean videoSizeChanged = (w != _video_width || h != _video_height);
		if (videoSizeChanged) {
			_video_width = w;
			_video_height = h;
			 LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "buildTextures videoSizeChanged: w=" + _video_width + " h=" + _video_height);
		}
		// Old textures are deleted before new ones are made, so a size change does not keep
		// orphaned texture memory. After a context loss textureY is back at -1, so the dead names
		// are not deleted.
		if (textureY < 0 || videoSizeChanged) {
			if (textureY >= 0) {
				LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "glDeleteTextures YUV");

				GLES20.glDeleteTextures(3, new int[] { textureY, textureU,textureV }, 0);
				checkGlError("glDeleteTextures");
			}
			int textures[] = new int[3];
			GLES20.glGenTextures(3, textures, 0);
			checkGlError("glGenTextures");
			
			textureY = textures[0];
			LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "glGenTextures Y = " + textureY);

			textureU = textures[1];
			LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "glGenTextures U = " + textureU);

			textureV = textures[2];
			LogUtils.d(LogUtils.TYPE_REMOTE_VIDEO, "glGenTextures V = " + textureV);
		}
		// Each vertex is two floats, 8 bytes apart, read from the buffers that createBuffers
		// fills; those buffers must exist before the first frame.
		GLES20.glVertexAttribPointer(_positionHandle, 2, GLES20.GL_FLOAT,
				false, 2 * 4, _vertice_buffer);//给 属性赋值
		checkGlError("glVertexAttribPointer _positionHandle");
		GLES20.glEnableVertexAttribArray(_positionHandle);
		checkGlError("glEnableVertexAttribArray");
		GLES20.glVertexAttribPointer(_coordHandle, 2, GLES20.GL_FLOAT, false,
				2 * 4, _coord_buffer);//给 属性赋值
		checkGlError("glVertexAttribPointer _coordHandle");
		GLES20.glEnableVertexAttribArray(_coordHandle);
		checkGlError("glEnableVertexAttribArray");

		//纹理和像素对象捆绑
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0); //选中第0个纹理
		// The sampler uniform gets the texture unit index, not the texture name: unit 0 for Y, 1
		// for U, 2 for V.
		bindTexture(textureY,yBuf,w,h);
		GLES20.glUniform1i(textureShaderY, 0);
		checkGlError("textureShaderY");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1); //选中第1个纹理U
		// Chroma planes hold a quarter of the pixels: 640x480 gives 320x240 U and V textures, and
		// an odd size rounds down.
		bindTexture(textureU,uBuf,w/2,h/2);
		GLES20.glUniform1i(textureShaderU, 1);
		checkGlError("textureShaderUV");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2); //选中第2个纹理V
		bindTexture(textureV,vBuf,w/2,h/2);
		GLES20.glUniform1i(textureShaderV, 2);
		checkGlError("textureShaderV");
		
		// Four strip vertices form the two triangles of the full-screen quad.
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4);

		checkGlError("glDrawArrays");
		// Blocks until the GPU has finished this draw, then the attribute arrays are disabled.
		GLES20.glFinish();
		GLES20.glDisableVertexAttribArray(_positionHandle);
		GLES20.glDisableVertexAttribArray(_coordHandle);
	}

	/**
	 * Uploads the buffer as a luminance image with one byte per texel, replacing the texture
	 * storage on every frame. The buffer must hold at least w*h bytes.
	 */
	private void bindTexture(int textureid, Buffer buffer, int w, int h) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureid);
		checkGlError("glBindTexture");
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
				GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, buffer);
		checkGlError("glTexImage2D");
		//参数为线性变化。
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		  checkGlError("glTexParameteri");
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		  checkGlError("glTexParameteri");
		//边界处理类似纹理边缘处拉伸，和OpenGL边界拉伸效果类似。
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameteri");
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameteri");
	}
}
