/*
 * Renders a 3D domino table with OpenGL ES 1.x, drawing the walls, floor, table, the played chain
 * of tiles and any tile in flight on each frame. Game state arrives through EnviaEstadoPartida as
 * tile ids and matched pip values. PonFichas lays these out as two arms that run straight and then
 * turn, and records each arm's end in MaxIzquierda and MaxDerecha. Camera eyes and tile animations
 * are points on Bezier curves from Curva, driven by posbez and valorbezficha. MueveFicha aims the
 * throwing curves at the recorded arm ends, so it runs after both arms are laid out. Meshes are
 * built in onSurfaceCreated, so no frame can be drawn before it.
 */
package renbeto.domino3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLRenderer implements GLSurfaceView.Renderer {
	private static final int MAX_FPS = 50;
	/**
	 * Target frame length in milliseconds: onDrawFrame sleeps off whatever part of these 30 ms the
	 * drawing did not use, which holds the rate to at most about 33 frames per second.
	 */
	private static final int FRAME_PERIOD = 30;
	
	pieza piezadomino;
	suelo elsuelo;
	mesa lamesa;
	/**
	 * The double-six set is added as pairs (0,0), (0,1) ... (6,6), 28 in all, and the third
	 * argument repeats the list index; tile ids from listapartida are looked up here by that
	 * index.
	 */
	ArrayList<ficha> fichas=new ArrayList<ficha>();
	/**
	 * Parallel to listapartida: entry n is the pip value compared with valor1 of tile
	 * listapartida[n] to pick that tile's turn when drawn.
	 */
	ArrayList<Integer> partidavalores=new ArrayList<Integer>();
	/**
	 * Ids of the chained tiles in order; while this is null, PonFichas draws no tiles.
	 */
	ArrayList<Integer> listapartida=null;
	int tipomesa=0;
	/**
	 * Index in listapartida of the opening tile; -1 makes PonFichas draw no tiles.
	 */
	int posicionprimeraficha=-1;
	private XYZ o=new XYZ();
	/**
	 * Result buffer reused by every Curva call, so a returned point is overwritten by the next
	 * call and must be read first.
	 */
	private XYZ b=new XYZ();
	
	/**
	 * Point every camera looks at; onSurfaceCreated sets it to (0,-17,0), just above the table top
	 * drawn at -18.7.
	 */
	XYZ objetivo= new XYZ();
	/**
	 * Eye curve parameter; only flying cameras 2 and 3 advance it, and the degree-0 curves of
	 * cameras 0 and 1 ignore it.
	 */
	public double posbez=0.0;
	double increbez=0.0;
		
	int numcamara=0;
	private long timercuenta=0;
	private long timerpasado=0;
	/**
	 * An arm must hold more than this many tiles before PonFichas may turn it onto the z axis.
	 */
	static int MAXJUGADASGIRO=6;
	/**
	 * World position just past the far end of each chain arm; the throwing curves in MueveFicha
	 * end there.
	 */
	XYZ MaxDerecha=new XYZ();
	XYZ MaxIzquierda=new XYZ();
	/**
	 * 28 control points as x,y,z triples, matching the degree 27 that MueveFicha passes for this
	 * curve.
	 */
	float pbezierrobarobot[]={-67,10,66,-39,10,40,-28,10,36,-16,10,32,-4,10,28,8,10,25,19,10,22,30,10,19,40,10,16,40,10,2,40,10,-14,38,10,-29,26,10,-42,14,10,-42,1,10,-42,-13,10,-42,-28,10,-42,-40,10,-42,-40,10,-27,-40,10,-9,-33,10,5,-22,10,8,-11,10,14,3,10,19,13,10,25,26,10,32,38,10,40,67,10,67};
	/**
	 * Read at degree 9, so only the first ten points count; the tenth, floats 27 to 29, is
	 * rewritten each frame as the curve's end.
	 */
	float pbezierrobajugador[]={-67,10,66,-40,10,41,-32,10,18,-25,10,23,-17,10,20,-5,10,15,2,10,16,9,10,8,19,10,32,28,10,32,34,10,30,36,10,21,36,10,14,34,10,4,29,10,0,20,10,-6,10,10,-11,3,10,-20,0,10,-30,0,10,-39,-30,10,-67};
	/**
	 * Read at degree 6, so only the first seven points count; floats 18 to 20, the seventh and end
	 * point, are rewritten each frame.
	 */
	float pbeziertiradaizq[]={67,10,66,35,10,42,24,10,40,16,10,37,6,10,35,-2,10,34,-11,10,34,-21,10,32,-31,10,29,-37,10,22,-39,10,11,-39,10,0,-39,10,-11,-33,10,-20,-26,10,-26,-16,10,-29,-8,10,-30,0,10,-30,8,10,-30,16,10,-30,22,10,-26,28,10,-21,31,10,-10,31,10,0,25,10,8,20,10,15,14,10,21,5,10,26,-6,10,22,-15,10,13,-19,10,1,-12,10,-9,-4,10,-16,4,10,-12,10,10,-4,7,10,3,0,10,2};
	float pbeziertiradader[]={67,10,67,41,10,36,39,10,23,39,10,12,38,10,1,38,10,-9,33,10,-19,27,10,-25,18,10,-26,11,10,-28,5,10,-28,-2,10,-28,-10,10,-27,-16,10,-25,-21,10,-23,-25,10,-18,-30,10,-13,-30,10,-7,-30,10,3,-30,10,9,-30,10,14,-26,10,22,-19,10,24,-12,10,24,-6,10,22,0,10,17,4,10,9,8,10,0};

	/**
	 * Animation parameter shared by all MueveFicha curves, reset to 0 once it reaches 0.98.
	 */
	double valorbezficha=0.0;
	/**
	 * Animation picked by MueveFicha: 1 to 4 run one, 0 draws none; reset to 0 when the animation
	 * ends.
	 */
	int activamovimiento=0;
	int numerorobadas=0;
	/**
	 * Tile id drawn by animations 2, 3 and 4.
	 */
	int fichamostrada=0;
	/**
	 * Sets camera 0's height limit: 130 when it is 2, otherwise 80.
	 */
	int Orientacion=2;
	
	/**
	 * Screen point unprojected every frame; only the x of the result is kept, in pos3Dx.
	 */
	int pos2Dx=0,pos2Dy=0;
	float pos3Dx=0;

	int width = 0;
	int height = 0;

	/**
	 * Single-point eye paths for fixed cameras 1 and 0; onDrawFrame rewrites x and z each frame to
	 * follow objetivo and clamps y.
	 */
	float pbezierEstaticoFP[]={0,35,-35};
	float pbezierEstatico[]={0,80,-20};
	/**
	 * Eye paths for flying cameras 2 and 3, read at degrees 69 and 99, which take 210 and 300
	 * floats.
	 */
	private float pbezierVuela[]={-35,-10,-3,-23,-14,3,-26,-9,6,-23,-13,10,-20,-3,14,-10,-10,22,-9,-9,18,3,-6,20,4,-12,19,31,-9,15,26,-10,13,30,-3,12,20,-9,19,32,-10,8,25,-14,1,24,-11,-6,24,-12,-9,23,-12,-45,27,-6,-22,21,-7,-45,43,-9,-48,31,-1,-33,7,5,-42,2,-14,-47,-3,-8,-42,-28,-10,-27,-23,-15,-44,-30,-12,-47,-30,-9,-31,-25,-7,-25,-22,-15,-19,-24,-12,-11,-27,-11,-5,-26,-8,2,-27,-12,9,-28,-10,14,-28,-11,32,-31,-9,26,-25,-7,51,-9,-6,50,-4,-11,47,-8,-9,42,0,-16,47,-23,-8,72,-4,-5,33,3,-8,17,3,-8,7,-29,-9,24,-19,-9,-51,-8,-10,-27,-18,-7,-8,-10,-9,-19,-3,-3,-21,12,-10,-22,-1,-24,1,-5,-9,-29,-11,-7,-4,32,-15,-28,36,-10,-24,37,-7,-17,37,-9,-11,37,-6,-5,32,-8,-9,25,-6,1,21,-6,1,15,-9,1,6,-11,1,1,-8,1,-6,-6,1,-14,-10,-1,-19,-8,-1,-25,-8,2,-31,-7,-1,-35,-6,0};
	private float pbezierVuela2[]={-36,-9,-30,-33,-6,-27,-33,-2,-23,-30,1,-19,-27,2,-16,-24,3,-12,-21,5,-8,-17,5,-4,-17,5,0,-17,5,4,-14,5,9,-13,5,13,-11,5,17,-9,0,22,-4,1,27,0,-2,30,2,-1,28,5,0,24,9,-6,20,12,-12,17,16,-14,13,20,-12,9,23,-13,6,27,-12,2,29,-13,1,29,-12,-1,30,-12,-6,28,-11,-8,26,-12,-10,25,-12,-12,21,-13,-14,18,-13,-18,14,-12,-20,10,-13,-18,6,-12,-17,2,-15,-16,-2,-11,-14,-4,-3,-11,-7,0,-7,-10,0,-4,-13,4,-1,-16,4,2,-19,4,5,-22,5,8,-26,5,11,-28,5,13,-31,5,15,-32,5,18,-32,5,22,-32,5,25,-30,-2,30,-26,-4,33,-24,-9,35,-20,-8,35,-17,-9,35,-13,-10,35,-9,-8,35,-6,-10,35,-2,-9,35,0,-9,33,3,-11,33,4,-12,33,9,-10,33,14,-9,33,15,-10,30,20,-9,22,22,-8,19,25,-8,15,30,-9,15,33,-8,12,37,-16,8,37,-8,3,37,-5,-2,37,-4,-5,37,-2,-11,35,-3,-16,31,-3,-20,26,-3,-25,22,1,-30,16,4,-32,14,5,-29,10,5,-26,6,5,-29,2,5,-32,-1,5,-29,-5,5,-26,-8,5,-23,-12,-5,-19,-15,-4,-16,-18,-5,-13,-21,-7,-10,-25,-10,-7,-26,-12,-3,-26,-10,2,-29,-10,6,-33,-11,11,-34,-10,14,-34,-10,20,-38,-9,11,-35,-10,1,-36,-9,1};

	Context context=null;
	
	/**
	 * Builds the tile set only; meshes need a GL context and are made later in onSurfaceCreated.
	 */
	public GLRenderer(Context ctx){
		context=ctx;
		fichas.clear();
		fichas.add(new ficha(0, 0,0));
		fichas.add(new ficha(0, 1,1));
		fichas.add(new ficha(0, 2,2));
		fichas.add(new ficha(0, 3,3));
		fichas.add(new ficha(0, 4,4));
		fichas.add(new ficha(0, 5,5));
		fichas.add(new ficha(0, 6,6));
		
		fichas.add(new ficha(1, 1,7));
		fichas.add(new ficha(1, 2,8));
		fichas.add(new ficha(1, 3,9));
		fichas.add(new ficha(1, 4,10));
		fichas.add(new ficha(1, 5,11));
		fichas.add(new ficha(1, 6,12));
		
		fichas.add(new ficha(2, 2,13));
		fichas.add(new ficha(2, 3,14));
		fichas.add(new ficha(2, 4,15));
		fichas.add(new ficha(2, 5,16));
		fichas.add(new ficha(2, 6,17));
		
		fichas.add(new ficha(3, 3,18));
		fichas.add(new ficha(3, 4,19));
		fichas.add(new ficha(3, 5,20));
		fichas.add(new ficha(3, 6,21));

		fichas.add(new ficha(4, 4,22));
		fichas.add(new ficha(4, 5,23));
		fichas.add(new ficha(4, 6,24));

		fichas.add(new ficha(5, 5,25));
		fichas.add(new ficha(5, 6,26));

		fichas.add(new ficha(6, 6,27));

	}

	/**
	 * The lists are kept by reference, so changes the caller later makes to them are seen by later
	 * frames.
	 */
	void EnviaEstadoPartida(ArrayList<Integer> listapartidaenv,ArrayList<Integer> listavaloresenv,int numposicionprimeraficha){
		listapartida=listapartidaenv;
		if(listapartida!=null)
			Log.v("fichas en renderer","num fichas: "+listapartida.size());
		else
			Log.v("fichas en renderer","nulo");
		posicionprimeraficha=numposicionprimeraficha;
		partidavalores=listavaloresenv;
	}
	
	
	// Point of the Bezier curve of degree n (control points packed as x,y,z in p) at parameter mu
	public XYZ Curva(float p[],int n,double mu)
	{
		int k,kn,nn,nkn;
		double blend,muk,munk;

		XYZ pbez=new XYZ();

		b.x=0;b.y=0;b.z=0;
		// muk starts at mu^0 and munk at (1-mu)^n; each step multiplies muk by mu and divides munk
		// by 1-mu, so step k holds mu^k and (1-mu)^(n-k).
		muk=1;munk=Math.pow(1-mu,n);
		// cont walks the packed array three floats per point, so p needs at least 3*(n+1) entries.
		int cont=0;
		for (k=0;k<=n;k++)
		{
		    pbez.x = p[cont];pbez.y = p[cont+1];pbez.z = p[cont+2];
		    cont+=3;
		    nn=n;kn=k;nkn=n-k;
		    blend=muk*munk;
		    muk *= mu;
		    munk /= (1-mu);
		    // Multiplies in n!/(k!(n-k)!) one factor at a time, dividing as it goes. Example n=2,
		    // mu=0.5: the blends are 0.25, 0.5 and 0.25, so the result is p0/4 + p1/2 + p2/4.
		    while (nn>=1)
		    {
				blend*=nn;
				nn--;
				if (kn>1)
				{
				    blend/=kn;
				    kn--;
				}
				if (nkn>1)
				{
				    blend/=nkn;
				    nkn--;
				}
		    }
		    b.x += (float)(pbez.x*blend);
		    b.y += (float)(pbez.y*blend);
		    b.z += (float)(pbez.z*blend);
	
		}
		// With n=0 the blend is 1 and the result is the first point, which is how fixed cameras
		// get a still eye.
		return b;
	}


	/**
	 * Places the eye on pcontrol at posbez using tam points (degree tam-1) and aims it at objetivo
	 * with y up; perspective and look-at both go into the projection matrix, leaving modelview for
	 * the scene.
	 */
	public int camara(GL10 gl,float pcontrol[],double desfase, int tam){

		XYZ p=Curva(pcontrol, tam-1, posbez);
		
		gl.glLoadIdentity();
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // 60-degree field of view, aspect from the stored surface size, depth 1 to 1000, enough to
        // reach walls placed 450 out.
        GLU.gluPerspective(gl,  60.0f, (float)width / height, 1f, 1000.0f);
        GLU.gluLookAt(gl, p.x,p.y,p.z, objetivo.x,objetivo.y,objetivo.z, 0.0f, 1.0f, 0.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
		return 0;
	}
	
	/**
	 * Lays the table quad flat by turning it -90 degrees about x, at height -18.7, scaled 12 in
	 * its plane.
	 */
	void PonMesa(GL10 gl){
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, -18.7f,0.0f);	
		gl.glRotatef(-90, 1f, 0f, 0f);
		gl.glScalef(12, 12, 1);
		lamesa.draw(gl,tipomesa);
	}
	/**
	 * Same as the table, but 100 down and scaled 50.
	 */
	void PonSuelo(GL10 gl){
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, -100f,0.0f);	
		gl.glRotatef(-90, 1f, 0f, 0f);
		gl.glScalef(50, 50, 1);
		elsuelo.draw(gl,tipomesa);
	}
	/**
	 * Four walls, 450 from the centre and 200 up, turned 0, 180, 90 and -90 degrees about y; front
	 * and back use mesa type 3, the sides type 4.
	 */
	void PonParedes(GL10 gl){
		float escalapared=65;
		float distancia3=450;
		float altura3=200;
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f,altura3,-distancia3);
		gl.glScalef(escalapared, escalapared, 1);
		lamesa.draw(gl,3);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f,altura3,distancia3);
		gl.glRotatef(180, 0f, 1f, 0f);
		gl.glScalef(escalapared, escalapared, 1);
		lamesa.draw(gl,3);
		gl.glLoadIdentity();
		gl.glTranslatef(-distancia3,altura3,0.0f);
		gl.glRotatef(90, 0f, 1f, 0f);
		gl.glScalef(escalapared, escalapared, 1);
		lamesa.draw(gl,4);
		gl.glLoadIdentity();
		gl.glTranslatef(distancia3,altura3,0.0f);
		gl.glRotatef(-90, 0f, 1f, 0f);
		gl.glScalef(escalapared, escalapared, 1);
		lamesa.draw(gl,4);

	}
	
	/**
	 * True when the tile with this id has equal pips.
	 */
	boolean EsDoble(int numeroficha){
		return fichas.get(numeroficha).valor1==fichas.get(numeroficha).valor2;
			
	}
	/**
	 * Moves along the chain's current axis: 0 is x, 1 is z; any other value does nothing.
	 */
	void DesplazaDireccion(GL10 gl,float valor,int direccion){
		switch(direccion){
			case 0:
				gl.glTranslatef(valor, 0.0f, 0f);
			break;
			case 1:
				gl.glTranslatef(0.0f, 0.0f,valor);
			break;
		}
	}
	
	/**
	 * Draws the opening tile, the lower-index arm growing toward +x, the higher-index arm growing
	 * toward -x from a second anchor, and last any running animation.
	 */
	void PonFichas(GL10 gl){
		try{
			if(listapartida!=null)
				if(posicionprimeraficha!=-1)
				{
					int direccion=0;
					gl.glLoadIdentity();
					gl.glTranslatef(-1.5f, 0.0f,2f);
		
					piezadomino.draw(gl,listapartida.get(posicionprimeraficha), 0,direccion);
		
					gl.glTranslatef(4.6f, 0.0f, 0f);
					float separacion;
					int giro;
					int contadorjugadas=0;
					
					if(posicionprimeraficha>0){
						for(int n=posicionprimeraficha-1;n>=0;n--){
							giro=1;
							separacion=4.6f;
							// Non-doubles advance 6.05; doubles step back 1.5 before drawing and
							// forward 4.6 after, a net 3.1.
							if(!EsDoble(listapartida.get(n))){
								separacion=6.05f;	
								// Turn 1 when the tile's valor1 equals the pip recorded for its
								// place, otherwise 2.
								if(fichas.get(listapartida.get(n)).valor1==partidavalores.get(n))
									giro=1;
								else 
									giro=2;
								
							}else{
								giro=0;
								DesplazaDireccion(gl,-1.5f,direccion);
							}
							piezadomino.draw(gl,listapartida.get(n), giro,direccion);
							DesplazaDireccion(gl,separacion,direccion);
							contadorjugadas+=1;
							// A turn needs more than six tiles, the current tile not a double and
							// the next not a double; with seven non-doubles the eighth tile goes
							// along z. Once set, direction stays 1.
							if(contadorjugadas>MAXJUGADASGIRO&&!EsDoble(listapartida.get(n))){
								if(n>0&&EsDoble(listapartida.get(n-1))){
								}else{
									// The corner offset is applied only on the first switch from x
									// to z.
									if(direccion==0)gl.glTranslatef(-1.5f, 0.0f, 1.5f);
									direccion=1;
								}
							}
						}

						// The modelview translation now marks where this arm's next tile would go.
						MaxIzquierda=DevuelvePosicion(gl);
					}
					
					direccion=0;
					gl.glLoadIdentity();
					gl.glTranslatef(-1.5f, 0.0f,2f);
					// Second anchor, 4.5 left of the opening tile; this arm runs toward -x and,
					// after its turn, toward -z.
					gl.glTranslatef(-4.5f, 0.0f, 0f);
					contadorjugadas=0;
					if(posicionprimeraficha<listapartida.size()){
						for(int n=posicionprimeraficha+1;n<listapartida.size();n++){
							separacion=-4.6f;
							giro=1;
							if(!EsDoble(listapartida.get(n))){
								separacion=-6.05f;	
								if(fichas.get(listapartida.get(n)).valor1==partidavalores.get(n))
									giro=1;
								else 
									giro=2;
								
							}else{
								giro=0;
								DesplazaDireccion(gl,1.5f,direccion);
							}
							piezadomino.draw(gl,listapartida.get(n), giro,direccion);
							DesplazaDireccion(gl,separacion,direccion);
							
							contadorjugadas+=1;
							if(contadorjugadas>MAXJUGADASGIRO&&!EsDoble(listapartida.get(n))){
								if(n+1<listapartida.size()&&EsDoble(listapartida.get(n+1))){
								}else{
									if(direccion==0)gl.glTranslatef(1.5f, 0.0f, -1.5f);
									direccion=1;
								}
							}

						}
						
						MaxDerecha=DevuelvePosicion(gl);
					}
					
					// Called after both arm ends are recorded, so throwing curves target this
					// frame's positions.
					MueveFicha(gl,activamovimiento);
				}
		}catch(Exception e){}
	}
	
	/**
	 * One frame of animation tipomov: advances valorbezficha, then draws the tile at its point on
	 * that animation's curve.
	 */
	void MueveFicha(GL10 gl,int tipomov){
			
			XYZ posfichabez;
			double nuevovalorbez;
			switch(tipomov){
				case 1:
					valorbezficha+=0.02;
					nuevovalorbez=valorbezficha;
					// Draws numerorobadas tiles on one path, each 0.04 further on, but stops
					// advancing once another step would reach 1. Example: from 0.9 with three
					// tiles they sit at 0.9, 0.94 and 0.98.
					for(int n=0;n<numerorobadas;n++){
						gl.glLoadIdentity();
						posfichabez=Curva(pbezierrobarobot, 27, nuevovalorbez);
						gl.glTranslatef(posfichabez.x, posfichabez.y, posfichabez.z);
						piezadomino.draw(gl,0, 3,0);
						if(0.04+nuevovalorbez<1)
							nuevovalorbez+=0.04;
					}
					break;
				case 2:
					valorbezficha+=0.02;
					gl.glLoadIdentity();
					// Ends the path 20 left of the active fixed camera's x, at y 0 and z -67;
					// under cameras 2 and 3 the last written value remains.
					if(numcamara==0)pbezierrobajugador[27]=pbezierEstatico[0]-20;
					if(numcamara==1)pbezierrobajugador[27]=pbezierEstaticoFP[0]-20;
					pbezierrobajugador[28]=0;
					pbezierrobajugador[29]=-67;
					posfichabez=Curva(pbezierrobajugador, 9, valorbezficha);
					gl.glTranslatef(posfichabez.x, posfichabez.y, posfichabez.z);
					piezadomino.draw(gl,fichamostrada, 3,0);
					break;
				case 3:
					// The seventh point is the curve's end at degree 6, so the tile lands on the
					// left arm's end.
					pbeziertiradaizq[18]=MaxIzquierda.x;
					pbeziertiradaizq[19]=MaxIzquierda.y;
					pbeziertiradaizq[20]=MaxIzquierda.z;
					valorbezficha+=0.025;
					gl.glLoadIdentity();
					posfichabez=Curva(pbeziertiradaizq, 6, valorbezficha);
					gl.glTranslatef(posfichabez.x, posfichabez.y, posfichabez.z);
					piezadomino.draw(gl,fichamostrada, 4,0);
					break;
				case 4:
					// Same for the right arm, shifted 10 along x.
					pbeziertiradader[18]=MaxDerecha.x+10;
					pbeziertiradader[19]=MaxDerecha.y;
					pbeziertiradader[20]=MaxDerecha.z;
					valorbezficha+=0.025;
					gl.glLoadIdentity();
					posfichabez=Curva(pbeziertiradader, 6, valorbezficha);
					gl.glTranslatef(posfichabez.x, posfichabez.y, posfichabez.z);
					piezadomino.draw(gl,fichamostrada, 4,0);
					break;
					
			}
			// Checked after drawing: steps of 0.02 or 0.025 reach it in about 49 or 40 frames,
			// then all animation state clears. With tipomov 0 the value stays 0.
			if(valorbezficha>=0.98){
				activamovimiento=0;
				valorbezficha=0;
				numerorobadas=0;
			}
			
	}
	
	/**
	 * Returns the translation column (floats 12 to 14, column-major) of the current modelview;
	 * with the camera in the projection matrix, that is the world position built since the last
	 * glLoadIdentity. A context that is not GL11 gives the origin.
	 */
	XYZ DevuelvePosicion(GL10 gl){
		XYZ Maximos=new XYZ();
		try{
			GL11 gl11 = (GL11)gl;
			float[] temp=new float[16];
			gl11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, temp, 0);
			Maximos.x=temp[12];
			Maximos.y=temp[13];
			Maximos.z=temp[14];
		}catch(Exception e){Maximos.x=0.0f;Maximos.y=0.0f;Maximos.z=0.0f;}
		return Maximos;

	}

	/**
	 * Maps a screen pixel back through the viewport, projection and modelview current at the call.
	 */
	public XYZ TransformaPosicionEn3D(GL10 gl,int x,int y){
		GL11 gl11 = (GL11)gl;
		float[] mvmatrix = new float[16];
		float[] projmatrix = new float[16];
		int[] viewport = {0, 0, width, height};
		float[] wcoord = new float[4];
		gl11.glGetIntegerv(GL11.GL_VIEWPORT, viewport,0);
		gl11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX,mvmatrix,0);
		gl11.glGetFloatv(GL11.GL_PROJECTION_MATRIX,projmatrix,0);
		
		

		// Screen y grows downward but viewport y grows upward: on a viewport 1080 high, y=100
		// becomes 980.
		int realy = viewport[3] - y;
		GLU.gluUnProject(x, realy,-1,mvmatrix,0,projmatrix,0,viewport,0,wcoord,0);
		XYZ pos3d=new XYZ();
		// Divides by w to turn the homogeneous result into a plain point.
		pos3d.x=wcoord[0] / wcoord[3];
		pos3d.y=wcoord[1] / wcoord[3];
		pos3d.z=wcoord[2] / wcoord[3];
		return pos3d;
	}
	
	/**
	 * Inner class, so each instance is tied to a renderer.
	 */
	public class XYZ{
		float x=0,y=0,z=0;
	}	
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Start time, used at the end of the frame to pace it.
		timercuenta=System.currentTimeMillis();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		switch(numcamara){
			case 0:
				// The fixed eye follows objetivo's x and sits at half its z minus 20.
				pbezierEstatico[2]=objetivo.z/2-20;
				pbezierEstatico[0]=objetivo.x;	
				// Eye height is clamped to -4..130 when Orientacion is 2, else -4..80.
				if(Orientacion==2){
					if(pbezierEstatico[1]>130)
						pbezierEstatico[1]=130;
				}else{
					if(pbezierEstatico[1]>80)
						pbezierEstatico[1]=80;
				}
				if(pbezierEstatico[1]<-4)
					pbezierEstatico[1]=-4;
				camara(gl,pbezierEstatico,0.005,1);
				
			break;
			case 1:
				pbezierEstaticoFP[2]=objetivo.z/2-35;
				pbezierEstaticoFP[0]=objetivo.x;	
				if(pbezierEstaticoFP[1]>35)
					pbezierEstaticoFP[1]=35;
				if(pbezierEstaticoFP[1]<-2)
					pbezierEstaticoFP[1]=-2;
				camara(gl,pbezierEstaticoFP,0.005,1);
			break;
			case 2:
				objetivo.z=0;
				camara(gl,pbezierVuela,0.035,70);
			break;
			case 3:
				objetivo.z=0;
				camara(gl,pbezierVuela2,0.035,100);
			break;
			
	
		}
		// Flying cameras move 0.0005 per frame; at 0.95, after 1900 frames or at least 57 seconds,
		// they restart and alternate between 2 and 3.
		if(numcamara>1){
			posbez+=0.0005;
			if(posbez>=0.95){
				posbez=0;
				numcamara++;
				if(numcamara>3)
					numcamara=2;
			
			}
		}
		PonParedes(gl);
		PonSuelo(gl);
		PonMesa(gl);
		PonFichas(gl);

		timerpasado=System.currentTimeMillis()-timercuenta;
		// A frame that already took 30 ms or more does not sleep.
		int sleepTime=(int)(FRAME_PERIOD-timerpasado);
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
		// Runs after the sleep, using the matrices left by the last drawing call.
		XYZ coords=TransformaPosicionEn3D(gl,pos2Dx,pos2Dy);
		pos3Dx=coords.x;
	}
	
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// This size feeds the viewport and aspect ratio that camara sets every frame.
		this.width=width;
		this.height=height;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The viewport starts at the display size here; onSurfaceChanged then gives it the
		// surface's own size.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width=dm.widthPixels;
		height=dm.heightPixels;
		// Meshes need the live GL context, so they are rebuilt each time the surface is created.
		piezadomino=new pieza(gl,context);
		elsuelo=new suelo(gl,context);
		lamesa=new mesa(gl,context);
		
		// Counter-clockwise triangles are front faces and back faces are culled; LEQUAL lets
		// fragments at equal depth overwrite.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);

		gl.glCullFace(GL10.GL_BACK);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(true);


		objetivo.x=0;objetivo.y=-17;objetivo.z=0;

		
	}
	
}
