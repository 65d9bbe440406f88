/*
 * Base for a shader program that draws video as textures on a full-screen quad. A subclass
 * supplies the shader sources and finds its attributes. buildProgram compiles and links them, and
 * it needs the GL thread with a current context. createBuffers fills the vertex and
 * texture-coordinate buffers that the subclass binds when drawing. Both buildTextures variants do
 * nothing here and are overridden for a frame format.
 */
package com.lanberio.modulecommon.view.video_opengl;

import android.opengl.GLES20;

import com.lanberio.modulecommon.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class GLProgramBase {

	protected int _program;
	protected int _positionHandle = -1; // handle for vPosition
	protected int _coordHandle = -1; // handle for a_texCoord
	protected int _video_width = -1; // texture width
	protected int _video_height = -1; // texture height

	/**
	 * Both flags turn true only after initShaderField returns. initSuccess is volatile so that
	 * threads other than the GL thread read its latest value.
	 */
	private boolean isProgBuilt = false;
	private volatile boolean initSuccess = false;

	protected ByteBuffer _vertice_buffer; // vertex coordinates
	protected ByteBuffer _coord_buffer; // texture coordinates

	/**
	 * The four corners of clip space in triangle-strip order: bottom-left, bottom-right, top-left,
	 * top-right.
	 */
	private float squareVertices[] = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f,
			1.0f, 1.0f, };

	/**
	 * Matching texture coordinates with t flipped, so the first row of the uploaded plane appears
	 * at the top.
	 */
	private float coordVertices[] = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
			0.0f, };

	protected abstract String getVertexShader();

	protected abstract String getFragmentShader();

	protected abstract void initShaderField();

	void buildTextures(Buffer buffer, int video_width, int video_height) {
	}


	 public abstract void drawFrame();

	 
	 void buildTextures(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer , int video_width, int video_height) {
	}

	public void buildProgram() {
		_program = createProgram(getVertexShader(), getFragmentShader());
		initShaderField();
		isProgBuilt = true;
		initSuccess =true;
	}

	public boolean isProgramBuilt() {
		return isProgBuilt;
	}

	public boolean isInitSuccess(){
		return initSuccess;
	}

	/**
	 * Each array is 8 floats, which is 32 bytes in native order. The vertex buffer is rebuilt on
	 * every call, but the coordinate buffer is made only once. Position is reset to 0 because GL
	 * reads from the buffer's position.
	 */
	public void createBuffers() {
		_vertice_buffer = ByteBuffer.allocateDirect(squareVertices.length * 4);
		_vertice_buffer.order(ByteOrder.nativeOrder());
		_vertice_buffer.asFloatBuffer().put(squareVertices);
		_vertice_buffer.position(0);

		if (_coord_buffer == null) {
			_coord_buffer = ByteBuffer.allocateDirect(coordVertices.length * 4);
			_coord_buffer.order(ByteOrder.nativeOrder());
			_coord_buffer.asFloatBuffer().put(coordVertices);
			_coord_buffer.position(0);
		}
	}

	/**
	 * 
	 * @param vertexSource
	 *            顶点着色器程序
	 * @param fragmentSource
	 *            片段着色器程序
	 * @return 返回OpenGL程序的句柄，链接失败时为0
	 */
	public int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);// 加载顶点着色器
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);// 加载片段着色器
		int program = GLES20.glCreateProgram();// 获取OpenGL 程序的句柄
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);// 给程序添加顶点着色器
			checkGlError("glAttachShader");
			GLES20.glAttachShader(program, pixelShader);// 给程序添加片段着色器
			checkGlError("glAttachShader");
			GLES20.glLinkProgram(program);// 链接程序
			int[] linkStatus = new int[1];
			// 获取程序链接状态
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		// Attached shaders are only flagged, and go with their program.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(pixelShader);
		return program;
	}

	/**
	 * Returns 0 when the shader cannot be created or fails to compile.
	 */
	private int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);// 创建一个着色器的句柄
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);// 将着色器代码托管到openGL程序
			GLES20.glCompileShader(shader);// 编译着色器
			int[] compiled = new int[1];
			// 获取着色器编译状态信息
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * Logs one pending error flag and does not throw, so drawing continues after a failure.
	 */
	protected void checkGlError(String op) {
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			LogUtils.e("--> " + op + ": glError " + error);
		}
	}

}
