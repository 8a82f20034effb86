/*
 * Stores nombre and the ganadas, perdidas and nivel counts given to the constructor.
 */
package renbeto.domino3d;

public class Jugadores {
	String nombre;
	int ganadas,perdidas,nivel;

	public Jugadores(String nom,int gan,int per,int level) {
		nombre=nom;
		ganadas=gan;
		perdidas=per;
		nivel=level;
	}
	
}
