/*
 * The start, not a test: the host's part, run only when named (mvn -q test -Dtest=Arranque).
 * It starts Splash through Robolectric as a device would, prints what the splash shows, lets its
 * 3 s pass on the main looper and follows the intent that Splash started into MainActivity. Then
 * it does what GLSurfaceView's GL thread does on a phone: it hands the renderer the GLSimulado
 * stand-in, calls onSurfaceCreated, onSurfaceChanged and a few onDrawFrame, and prints what each
 * frame drew; after a game state is sent, the tiles too.
 */
package renbeto.domino3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arranca() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ImageView logo = splash.findViewById(R.id.logo);
		TextView titulo = splash.findViewById(R.id.titulocargando);
		System.out.println("Splash: logo " + logo.getDrawable() + ", texto \"" + titulo.getText() + "\"");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.SPLASH_SCREEN_TIME_IN_MILLIS));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash inicia: " + intent);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ViewGroup contenido = main.findViewById(android.R.id.content);
		System.out.println("MainActivity muestra: " + contenido.getChildAt(0) + " con " + main.renderer);

		GLSimulado simulado = new GLSimulado();
		GLRenderer renderer = main.renderer;
		renderer.onSurfaceCreated(simulado.gl, null);
		renderer.onSurfaceChanged(simulado.gl, contenido.getChildAt(0).getWidth(), contenido.getChildAt(0).getHeight());
		System.out.println("Superficie creada: " + renderer.width + "x" + renderer.height + ", "
				+ simulado.enlaces.size() + " texturas cargadas");
		for (int cuadro = 0; cuadro < 3; cuadro++) {
			dibujaCuadro(renderer, simulado, "cuadro " + cuadro);
		}
		renderer.EnviaEstadoPartida(new ArrayList<Integer>(Arrays.asList(12, 27, 26)),
				new ArrayList<Integer>(Arrays.asList(1, 6, 6)), 1);
		dibujaCuadro(renderer, simulado, "con fichas 1:6, 6:6, 5:6");
	}

	private static void dibujaCuadro(GLRenderer renderer, GLSimulado simulado, String nombre) {
		simulado.dibujos.clear();
		renderer.onDrawFrame(simulado.gl);
		Map<Integer, Integer> porTextura = new TreeMap<Integer, Integer>();
		for (GLSimulado.Dibujo dibujo : simulado.dibujos) {
			porTextura.merge(dibujo.textura, 1, Integer::sum);
		}
		float[] ojo = simulado.ojo();
		System.out.printf("%s: %d dibujos, por textura %s, ojo (%.1f, %.1f, %.1f)%n", nombre,
				simulado.dibujos.size(), porTextura, ojo[0], ojo[1], ojo[2]);
	}
}
