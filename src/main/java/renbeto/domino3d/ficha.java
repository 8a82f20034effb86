package renbeto.domino3d;

public class ficha {
	/**
	 * estado starts at 0 (in the pile); numficha is the tile's index.
	 */
	int valor1,valor2,estado,numficha;
//Estados:	0=sin usar y en el monton;1=usada pos1;2=usada pos2;3 robada por jugador1;4 robada por jugador2;
public	ficha(int valorsup,int valorinf,int numeroficha){
		estado=0;numficha=-1;		
		valor1=valorsup;valor2=valorinf;
		numficha=numeroficha;
	}
	/**
	 * Changes only the two values; estado and numficha are kept.
	 */
	void asigna(int valorsup,int valorinf){
		valor1=valorsup;valor2=valorinf;
	}
}
