/*
 * Runs the app's start under Robolectric. The splash shows its logo with a fade animation and its
 * loading text, then starts MainActivity once SPLASH_SCREEN_TIME_IN_MILLIS has passed on the main
 * looper. The splash does not start it while it is stopped, only after it comes back. MainActivity
 * shows a GLSurfaceView that draws with the activity's own renderer. Time moves only through
 * idleFor on the paused main looper, so each test decides when the delayed start may fire.
 */
package renbeto.domino3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The splash and the game screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	public void splashMuestraLogoYTextoYTrasTresSegundosAbreMainActivity() {
		// create() alone runs only onCreate, so the views are checked here before
		// start().resume().
		ActivityController<Splash> controlador = Robolectric.buildActivity(Splash.class).create();
		Splash splash = controlador.get();
		ImageView logo = splash.findViewById(R.id.logo);
		assertNotNull(logo.getDrawable());
		assertTrue(logo.getAnimation() instanceof AlphaAnimation);
		TextView titulo = splash.findViewById(R.id.titulocargando);
		assertEquals(splash.getString(R.string.cargando), titulo.getText().toString());
		controlador.start().resume();

		// One millisecond short of the splash time must start nothing, and the next millisecond
		// must start MainActivity, so the delay is exact: with 3000 ms, 2999 ms then 1 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.SPLASH_SCREEN_TIME_IN_MILLIS - 1));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
		// Back from MainActivity leaves the app rather than resuming the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashQueSeDejaAntesDeTresSegundosNoAbreMainActivityHastaVolver() {
		// setup() runs create, start and resume. The splash is left one second in, and five more
		// seconds, well past the splash time, must still start nothing.
		ActivityController<Splash> controlador = Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		controlador.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(controlador.get()).getNextStartedActivity());

		// After restart and resume, one full splash time must be enough to start the next
		// activity.
		controlador.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(controlador.get().SPLASH_SCREEN_TIME_IN_MILLIS));
		assertNotNull(shadowOf(controlador.get()).getNextStartedActivity());
	}

	@Test
	public void mainActivityMuestraUnGLSurfaceViewQueDibujaConSuGLRenderer() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup contenido = actividad.findViewById(android.R.id.content);
		// setContentView made the GLSurfaceView the only child of android.R.id.content.
		GLSurfaceView vista = (GLSurfaceView) contenido.getChildAt(0);
		assertNotNull(actividad.renderer);
		// GLSurfaceView keeps its renderer in the private field mRenderer, read here by
		// reflection; assertSame demands the very object the activity holds.
		assertSame(actividad.renderer, ReflectionHelpers.getField(vista, "mRenderer"));
	}
}
