/*
 * Holds one blacklist entry as read from the database. The id, name and number are fixed once
 * built, while the type and the SMS-block flag have setters, so a row can be changed in place.
 */
package com.sellenor.blacklist;

/*
 * Una fila de la tabla blacklist: id, nombre, numero, tipo (1 colgar, 2 mute) y blocksms
 */
public class ObjetoListaPerso {
	private int id;
	private String nombre;
	private String numero;
	/**
	 * Kept as text, "1" or "2", the way the tests store it.
	 */
	private String tipo;
	private int blocksms;

	public ObjetoListaPerso(int id, String nombre, String numero, String tipo, int blocksms) {
		this.id = id;
		this.nombre = nombre;
		this.numero = numero;
		this.tipo = tipo;
		this.blocksms = blocksms;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getNumero() {
		return numero;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public int getBlocksms() {
		return blocksms;
	}

	public void setBlocksms(int blocksms) {
		this.blocksms = blocksms;
	}
}
