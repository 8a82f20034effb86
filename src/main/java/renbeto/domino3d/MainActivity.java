/*
 * Hosts the game's GL view: onCreate builds a GLRenderer on this activity, hands it to a new
 * GLSurfaceView and makes that view the whole content; onPause and onResume pass the lifecycle on
 * to the view.
 */
package renbeto.domino3d;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Game screen: a GLSurfaceView that draws the table through GLRenderer.
 */
public class MainActivity extends Activity {
	GLSurfaceView vistaGL;
	GLRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renderer = new GLRenderer(this);
		vistaGL = new GLSurfaceView(this);
		// GLSurfaceView allows setRenderer only once per view, before the view is shown.
		vistaGL.setRenderer(renderer);
		setContentView(vistaGL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		vistaGL.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		vistaGL.onResume();
	}
}
