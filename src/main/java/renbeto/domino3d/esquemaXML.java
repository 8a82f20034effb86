/*
 * Holds the one tipopubli string that XMLParser sets while parsing; null until set.
 */
package renbeto.domino3d;

public class esquemaXML {
	private String tipopubli;
	
	public String getTipoPubli() {
		return (tipopubli);
	}

	public void setTipoPubli(String t) {
		tipopubli = t;
	}

}
