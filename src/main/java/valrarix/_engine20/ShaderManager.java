/*
 * Builds GLSL programs from vertex and fragment sources read from res/raw, and keeps each under a
 * name for getProgram. createProgram compiles both shaders, fixes attribute slots to Mesh's
 * indices and links them. It throws with the GL info log if compiling or linking fails.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/** Compiles the GLSL sources in res/raw into named programs. */
public class ShaderManager {
	private final Context context;
	private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

	public ShaderManager(Context context) {
		this.context = context;
	}

	public ShaderProgram createProgram(GL10 gl, String name, String vertexRawName, String fragmentRawName) {
		int id = GLES20.glCreateProgram();
		GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, vertexRawName));
		GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, fragmentRawName));
		// These must come before glLinkProgram to take effect; they let Mesh.draw feed attributes
		// by its fixed indices.
		GLES20.glBindAttribLocation(id, Mesh.POSITION, "a_position");
		GLES20.glBindAttribLocation(id, Mesh.TEXCOORD, "a_texcoord");
		GLES20.glBindAttribLocation(id, Mesh.POSITION_BLEND, "a_position2");
		GLES20.glLinkProgram(id);
		int[] status = new int[1];
		GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Program " + name + " did not link: " + GLES20.glGetProgramInfoLog(id));
		}
		ShaderProgram program = new ShaderProgram(id);
		// A second program under the same name replaces the first in the map.
		programs.put(name, program);
		return program;
	}

	/**
	 * Null for a name never created.
	 */
	public ShaderProgram getProgram(String name) {
		return programs.get(name);
	}

	private int compile(int type, String rawName) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, Utility.readRaw(context, rawName));
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Shader " + rawName + " did not compile: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
