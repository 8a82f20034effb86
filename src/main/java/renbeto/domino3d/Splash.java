package renbeto.domino3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends Activity {
	Context contexto;
	Handler handlerSplash;
	// Define la duración del splash en milisegundos
	long SPLASH_SCREEN_TIME_IN_MILLIS = 3000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto=this;
		// Sets the transition used when this activity opens.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Asignamos el layout con la imagen de presentacion
		setContentView(R.layout.activity_splash);
		
		ImageView logo = findViewById(R.id.logo);
		Animation animacion = AnimationUtils.loadAnimation(this,R.anim.fade_in);
		logo.startAnimation(animacion);
		TextView titulo=findViewById(R.id.titulocargando);
		titulo.setText(getResources().getString(R.string.cargando));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Creamos un nuevo handler para poder saltar a la siguiente pantalla
		handlerSplash = new Handler();
		// Lanzamos al siguiente pantalla MainActivity
		Runnable tasksplash = new Runnable() {
			@Override
			public void run() {
				goToNextScreen();
			}
		};
		// Lanzamos al siguiente pantalla depues de los milesegundos
		// preestablecidos
		handlerSplash.postDelayed(tasksplash, SPLASH_SCREEN_TIME_IN_MILLIS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving before the delay ends cancels the jump; onResume posts it again.
		handlerSplash.removeCallbacksAndMessages(null);
	}

	/**
	 * Starts MainActivity and finishes the splash, so back from MainActivity leaves the app.
	 */
	protected void goToNextScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		// Call the next activity
		startActivity(intent);
		finish();
	}
}
