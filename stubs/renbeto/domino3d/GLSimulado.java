/*
 * Stand-in for the OpenGL ES 1.x device (GL10 and GL11) that a phone's GLSurfaceView hands to
 * GLRenderer on its GL thread; Robolectric has none. It is not a renderer: it keeps the
 * modelview and projection matrices with their stacks and the viewport, which the renderer reads
 * back, hands out texture names, and records each glBindTexture and each glDrawArrays with the
 * texture bound and the modelview at that moment; ojo() tells where the projection puts the eye.
 * Every other call does nothing.
 */
package renbeto.domino3d;

import android.opengl.Matrix;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLSimulado implements InvocationHandler {
	/** One glDrawArrays: the texture bound and the modelview when it was called. */
	public static class Dibujo {
		public final int textura;
		public final float[] modelview;

		Dibujo(int textura, float[] modelview) {
			this.textura = textura;
			this.modelview = modelview;
		}
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] {GL10.class, GL11.class}, this);
	public final List<Dibujo> dibujos = new ArrayList<Dibujo>();
	public final List<Integer> enlaces = new ArrayList<Integer>();
	// 0 modelview, 1 projection
	private final float[][] matrices = {new float[16], new float[16]};
	private final List<ArrayDeque<float[]>> pilas = List.of(new ArrayDeque<float[]>(), new ArrayDeque<float[]>());
	private final int[] viewport = new int[4];
	private int modo = 0;
	private int siguienteTextura = 1;
	private int texturaActual = 0;

	public GLSimulado() {
		Matrix.setIdentityM(matrices[0], 0);
		Matrix.setIdentityM(matrices[1], 0);
	}

	@Override
	public Object invoke(Object proxy, Method metodo, Object[] a) {
		float[] m = matrices[modo];
		switch (metodo.getName()) {
			// Any mode but GL_PROJECTION, GL_TEXTURE included, edits the modelview here; GL keeps
			// a separate texture matrix.
			case "glMatrixMode": modo = (Integer) a[0] == GL10.GL_PROJECTION ? 1 : 0; break;
			case "glLoadIdentity": Matrix.setIdentityM(m, 0); break;
			case "glTranslatef": Matrix.translateM(m, 0, f(a[0]), f(a[1]), f(a[2])); break;
			case "glRotatef": Matrix.rotateM(m, 0, f(a[0]), f(a[1]), f(a[2]), f(a[3])); break;
			case "glScalef": Matrix.scaleM(m, 0, f(a[0]), f(a[1]), f(a[2])); break;
			case "glMultMatrixf": multiplica(m, (float[]) a[0], (Integer) a[1]); break;
			case "glFrustumf":
				float[] frustum = new float[16];
				Matrix.frustumM(frustum, 0, f(a[0]), f(a[1]), f(a[2]), f(a[3]), f(a[4]), f(a[5]));
				multiplica(m, frustum, 0);
				break;
			case "glPushMatrix": pilas.get(modo).push(m.clone()); break;
			// Popping an empty stack throws NoSuchElementException here; GL raises
			// GL_STACK_UNDERFLOW and leaves the matrix unchanged.
			case "glPopMatrix": matrices[modo] = pilas.get(modo).pop(); break;
			case "glViewport": for (int i = 0; i < 4; i++) viewport[i] = (Integer) a[i]; break;
			case "glGetIntegerv":
				if ((Integer) a[0] == GL11.GL_VIEWPORT) System.arraycopy(viewport, 0, a[1], (Integer) a[2], 4);
				break;
			case "glGetFloatv":
				int cual = (Integer) a[0] == GL11.GL_MODELVIEW_MATRIX ? 0 : (Integer) a[0] == GL11.GL_PROJECTION_MATRIX ? 1 : -1;
				if (cual >= 0) System.arraycopy(matrices[cual], 0, a[1], (Integer) a[2], 16);
				break;
			case "glGenTextures":
				for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = siguienteTextura++;
				break;
			case "glBindTexture": texturaActual = (Integer) a[1]; enlaces.add(texturaActual); break;
			case "glDrawArrays": dibujos.add(new Dibujo(texturaActual, matrices[0].clone())); break;
			case "equals": return proxy == a[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return "GLSimulado";
		}
		Class<?> tipo = metodo.getReturnType();
		return tipo.isPrimitive() && tipo != void.class ? Array.get(Array.newInstance(tipo, 1), 0) : null;
	}

	/** The eye: the point that the projection sends to (0,0,1,0), where nothing lies ahead. */
	public float[] ojo() {
		float[] inversa = new float[16], ojo = new float[4];
		Matrix.invertM(inversa, 0, matrices[1], 0);
		Matrix.multiplyMV(ojo, 0, inversa, 0, new float[] {0, 0, 1, 0}, 0);
		return new float[] {ojo[0] / ojo[3], ojo[1] / ojo[3], ojo[2] / ojo[3]};
	}

	private static float f(Object valor) {
		return (Float) valor;
	}

	private static void multiplica(float[] m, float[] otra, int desde) {
		float[] producto = new float[16];
		Matrix.multiplyMM(producto, 0, m, 0, otra, desde);
		System.arraycopy(producto, 0, m, 0, 16);
	}
}
