/*
 * Drives the GLRenderer that MainActivity builds against GLSimulado, which records each
 * glDrawArrays with the texture bound and the modelview, and reports the eye from its projection.
 * Before each test, creaSuperficie makes the surface calls in the order the GL thread makes them,
 * onSurfaceCreated then onSurfaceChanged. cuadro clears the records and draws one frame, so each
 * check sees only that frame. Tests set renderer fields directly, draw, and compare positions
 * taken from the recorded modelviews within E.
 */
package renbeto.domino3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GLRenderer, as MainActivity builds it, drawing on the GLSimulado stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {
	/**
	 * Positions are compared to a hundredth, since they come out of float rotations and sums.
	 */
	private static final float E = 0.01f;
	private GLRenderer renderer;
	private GLSimulado simulado;

	@Before
	public void creaSuperficie() {
		// Taking the renderer from a real MainActivity gives it the activity's context, from which
		// it reads the display size and its textures.
		renderer = Robolectric.buildActivity(MainActivity.class).setup().get().renderer;
		simulado = new GLSimulado();
		renderer.onSurfaceCreated(simulado.gl, null);
		// The size passed is the one onSurfaceCreated already read, so viewport and perspective
		// match the display.
		renderer.onSurfaceChanged(simulado.gl, renderer.width, renderer.height);
	}

	private void cuadro() {
		simulado.dibujos.clear();
		renderer.onDrawFrame(simulado.gl);
	}

	/** Sends a chain of tiles, each with the value 0, and draws a frame. */
	private void cadena(int primera, Integer... fichas) {
		renderer.EnviaEstadoPartida(new ArrayList<Integer>(Arrays.asList(fichas)),
				new ArrayList<Integer>(Collections.nCopies(fichas.length, 0)), primera);
		cuadro();
	}

	/** The modelviews of the faces drawn with the tile's own texture (pieza's names 1 to 28). */
	private List<float[]> caras(int ficha) {
		List<float[]> caras = new ArrayList<float[]>();
		// The same texture can be drawn several times in one frame, as with two face-down tiles in
		// flight, so every match is kept in draw order.
		for (GLSimulado.Dibujo dibujo : simulado.dibujos)
			if (dibujo.textura == ficha + 1) caras.add(dibujo.modelview);
		return caras;
	}

	private float[] cara(int ficha) {
		List<float[]> caras = caras(ficha);
		assertTrue("ficha " + ficha + " no dibujada", caras.size() > 0);
		// The last match is the one drawn latest in the frame.
		return caras.get(caras.size() - 1);
	}

	private GLRenderer.XYZ punto(float x, float y, float z) {
		// XYZ is an inner class of GLRenderer, so it is created through the renderer instance.
		GLRenderer.XYZ p = renderer.new XYZ();
		p.x = x;
		p.y = y;
		p.z = z;
		return p;
	}

	private GLRenderer.XYZ en(float[] modelview) {
		// In a column-major 4x4 matrix, elements 12 to 14 are the translation, where the model's
		// origin lands.
		return punto(modelview[12], modelview[13], modelview[14]);
	}

	private static void assertEn(float x, float y, float z, GLRenderer.XYZ p) {
		assertEquals(x, p.x, E);
		assertEquals(y, p.y, E);
		assertEquals(z, p.z, E);
	}

	/** A tile's face lies 18 below the point it is placed at, as pieza.draw moves it. */
	private void assertCaraEn(GLRenderer.XYZ p, float[] cara) {
		assertEn(p.x, p.y - 18, p.z, en(cara));
	}

	private GLRenderer.XYZ ojo() {
		// The eye comes from the projection because the renderer puts its look-at there, not in
		// the modelview.
		float[] ojo = simulado.ojo();
		return punto(ojo[0], ojo[1], ojo[2]);
	}

	@Test
	public void onSurfaceCreatedCargaLas39TexturasYTomaElTamanoDeLaPantalla() {
		DisplayMetrics dm = renderer.context.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels, renderer.width);
		assertEquals(dm.heightPixels, renderer.height);
		// A name can be bound many times, so distinct names are counted.
		assertEquals(39, new HashSet<Integer>(simulado.enlaces).size());
		assertEquals(-17, renderer.objetivo.y, 0);
	}

	@Test
	public void onSurfaceChangedDaSuTamanoAlViewportYALaPerspectiva() {
		renderer.onSurfaceChanged(simulado.gl, 200, 100);
		cuadro();
		int[] viewport = new int[4];
		((GL11) simulado.gl).glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
		assertEquals("[0, 0, 200, 100]", Arrays.toString(viewport));
		float[] proyeccion = new float[16];
		((GL11) simulado.gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, proyeccion, 0);
		// The projection holds the perspective times the look-at rotation: its first two rows
		// keep the ratio 1/aspect to 1 in length.
		float fila0 = Matrix.length(proyeccion[0], proyeccion[4], proyeccion[8]);
		float fila1 = Matrix.length(proyeccion[1], proyeccion[5], proyeccion[9]);
		// With aspect 200/100 = 2, row 0 has length f/2 and row 1 length f, a ratio of 2.
		assertEquals(2, fila1 / fila0, E);
	}

	@Test
	public void cuadroDibujaParedesSueloYMesaDesdeLaCamaraActiva() {
		renderer.tipomesa = 1;
		renderer.objetivo.x = 4;
		renderer.objetivo.z = 10;
		renderer.pos2Dx = renderer.width / 2;
		renderer.pos2Dy = renderer.height / 2;
		cuadro();
		// pieza has names 1-31, suelo 32-34 and mesa 35-39; walls are mesa 3 and 4
		int[] texturas = new int[simulado.dibujos.size()];
		for (int i = 0; i < texturas.length; i++) texturas[i] = simulado.dibujos.get(i).textura;
		// Walls 38, 38, 39, 39, then floor 33, then the table with 36 while tipomesa is 1.
		assertEquals(Arrays.toString(new int[] {38, 38, 39, 39, 33, 36}), Arrays.toString(texturas));
		// The sixth draw is the table, at the origin and height -18.7.
		assertEn(0, -18.7f, 0, en(simulado.dibujos.get(5).modelview));
		// With numcamara 0 the eye's x follows objetivo.x = 4.
		assertEn(4, 80, -15, ojo());
		// The centre of the screen looks along x=4; pos3Dx is in the table's frame, scaled by 12.
		assertEquals(4 / 12f, renderer.pos3Dx, E);

		renderer.numcamara = 1;
		renderer.pos2Dx = renderer.width - 1;
		cuadro();
		assertEn(4, 35, -30, ojo());
		// The right edge of the screen lies toward -x, seen from this camera.
		assertTrue(renderer.pos3Dx < 4 / 12f);

		renderer.numcamara = 2;
		cuadro();
		// One frame of camera 2 moves posbez from 0 by 0.0005 and sets objetivo.z back to 0.
		assertEquals(0.0005, renderer.posbez, 1e-9);
		assertEquals(0, renderer.objetivo.z, 0);
	}

	@Test
	public void camarasEstaticasLimitanSuAltura() {
		// pbezierEstatico[1] is clamped on each frame: 500 drops to 130 with Orientacion 0 and to
		// 80 with Orientacion 1, and -50 rises to -4.
		renderer.pbezierEstatico[1] = 500;
		cuadro();
		assertEquals(130, renderer.pbezierEstatico[1], 0);
		renderer.Orientacion = 1;
		cuadro();
		assertEquals(80, renderer.pbezierEstatico[1], 0);
		renderer.pbezierEstatico[1] = -50;
		cuadro();
		assertEquals(-4, renderer.pbezierEstatico[1], 0);

		renderer.numcamara = 1;
		// Camera 1 keeps pbezierEstaticoFP[1] between -2 and 35.
		renderer.pbezierEstaticoFP[1] = 500;
		cuadro();
		assertEquals(35, renderer.pbezierEstaticoFP[1], 0);
		renderer.pbezierEstaticoFP[1] = -50;
		cuadro();
		assertEquals(-2, renderer.pbezierEstaticoFP[1], 0);
	}

	@Test
	public void vuelosSeAlternanAlAcabarSuCurva() {
		renderer.numcamara = 2;
		// 0.9495 plus the 0.0005 step reaches 0.95. That ends the flight: camera 2 passes to 3
		// with posbez back at 0, and the same from 3 returns to 2.
		renderer.posbez = 0.9495;
		cuadro();
		assertEquals(3, renderer.numcamara);
		assertEquals(0, renderer.posbez, 0);
		renderer.posbez = 0.9495;
		cuadro();
		assertEquals(2, renderer.numcamara);
	}

	@Test
	public void cadenaDibujaCadaFichaConSuCaraYGuardaLosExtremos() {
		// 1:6, 6:6 (the first), 5:6
		cadena(1, 12, 27, 26);
		// The first tile, 27, is at x -1.5; 12 goes toward +x at 3.1 and 26 toward -x at -6, all
		// at height -18 and z 2.
		assertEn(-1.5f, -18, 2, en(cara(27)));
		assertEn(3.1f, -18, 2, en(cara(12)));
		assertEn(-6, -18, 2, en(cara(26)));
		// Each end lies 6.05 past its last tile, at height 0: 3.1 + 6.05 = 9.15 and -6 - 6.05 =
		// -12.05.
		assertEn(9.15f, 0, 2, renderer.MaxIzquierda);
		assertEn(-12.05f, 0, 2, renderer.MaxDerecha);
	}

	@Test
	public void cadenaGiraTrasMaxJugadasGiroPeroNoAntesDeUnDoble() {
		// Eight tiles toward +x from the first (6:6), ten toward -x with the double 4:4 eighth.
		cadena(8, 20, 23, 6, 12, 17, 21, 24, 26, 27, 19, 14, 8, 1, 2, 3, 4, 22, 15);
		// Tile 20 is the outermost toward +x. Its modelview's element 2, the z part of the model's
		// x axis, has magnitude 20, so it now runs along z, and MaxIzquierda lies 6.05 beyond it
		// in z: 3.5 + 6.05 = 9.55.
		float[] trasGiro = cara(20);
		assertEn(43.95f, -18, 3.5f, en(trasGiro));
		assertEquals(20, Math.abs(trasGiro[2]), E); // lengthwise along z
		assertEn(43.95f, 0, 9.55f, renderer.MaxIzquierda);

		// 22, the double, is drawn crosswise at -46.85, and 15, the tile after it, still runs
		// along x at -51.45.
		float[] doble = cara(22);
		assertEn(-46.85f, -18, 2, en(doble));
		assertEquals(20, Math.abs(doble[2]), E); // crosswise
		float[] ultima = cara(15);
		assertEn(-51.45f, -18, 2, en(ultima));
		assertEquals(20, Math.abs(ultima[0]), E); // still along x
		assertEn(-56, 0, 0.5f, renderer.MaxDerecha);
	}

	@Test
	public void animacionesLlevanLaFichaPorSuCurva() {
		cadena(0, 27);
		renderer.activamovimiento = 1;
		renderer.numerorobadas = 2;
		cuadro();
		List<float[]> robadas = caras(0);
		assertEquals(2, robadas.size());
		// Two face-down tiles fly along pbezierrobarobot with degree 27, at t 0.02 and 0.06 in the
		// first frame.
		assertCaraEn(renderer.Curva(renderer.pbezierrobarobot, 27, 0.02), robadas.get(0));
		assertCaraEn(renderer.Curva(renderer.pbezierrobarobot, 27, 0.06), robadas.get(1));
		// Element 9 is the y part of the model's z axis; positive here goes with the tile lying
		// face down.
		assertTrue(robadas.get(0)[9] > 0); // face down

		renderer.activamovimiento = 2;
		renderer.fichamostrada = 5;
		renderer.numcamara = 1;
		renderer.objetivo.x = 7;
		cuadro();
		// The shown tile 5 sits at t 0.04 on pbezierrobajugador, and its end point lies 20 short
		// of objetivo.x in x.
		assertCaraEn(renderer.Curva(renderer.pbezierrobajugador, 9, 0.04), cara(5));
		// t just under 1 reads the curve's end point, as in the Curva test.
		assertEn(7 - 20, 0, -67, renderer.Curva(renderer.pbezierrobajugador, 9, 1 - 1e-9));

		renderer.activamovimiento = 3;
		cuadro();
		// Type 3 moves the tile along pbeziertiradaizq with degree 6, to t 0.065 in this frame.
		assertCaraEn(renderer.Curva(renderer.pbeziertiradaizq, 6, 0.065), cara(5));
	}

	@Test
	public void tiradasAcabanEnLosExtremosYLimpianElEstado() {
		cadena(1, 12, 27, 26);
		for (int tipo = 3; tipo <= 4; tipo++) {
			renderer.activamovimiento = tipo;
			renderer.fichamostrada = 5;
			int pasos = 0;
			while (renderer.activamovimiento != 0) {
				simulado.dibujos.clear();
				renderer.MueveFicha(simulado.gl, renderer.activamovimiento);
				pasos++;
			}
			// Each throw takes 40 MueveFicha steps before activamovimiento returns to 0.
			assertEquals(40, pasos);
			GLRenderer.XYZ d = renderer.MaxDerecha;
			// Type 3 ends at MaxIzquierda, type 4 at 10 past MaxDerecha in x.
			GLRenderer.XYZ extremo = tipo == 3 ? renderer.MaxIzquierda : punto(d.x + 10, d.y, d.z);
			assertCaraEn(extremo, cara(5));
			assertEquals(0, renderer.valorbezficha, 0);
		}
		renderer.activamovimiento = 1;
		renderer.numerorobadas = 3;
		// 49 steps with three tiles drawn are enough to clear both activamovimiento and
		// numerorobadas.
		for (int pasos = 0; pasos < 49; pasos++) renderer.MueveFicha(simulado.gl, 1);
		assertEquals(0, renderer.activamovimiento);
		assertEquals(0, renderer.numerorobadas);
	}

	@Test
	public void curvaEmpiezaEnSuPrimerPuntoYAcabaEnElDeSuGrado() {
		// Four points: degree 2 uses only the first three, so t = 0.5 gives 0.25·(1,2,3) +
		// 0.5·(4,5,6) + 0.25·(7,8,9) = (4,5,6), and the point (100,100,100) never counts.
		float[] p = {1, 2, 3, 4, 5, 6, 7, 8, 9, 100, 100, 100};
		assertEn(1, 2, 3, renderer.Curva(p, 2, 0));
		assertEn(7, 8, 9, renderer.Curva(p, 2, 1 - 1e-9));
		assertEn(4, 5, 6, renderer.Curva(p, 2, 0.5));
	}
}
