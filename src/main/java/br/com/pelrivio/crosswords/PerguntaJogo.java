/*
 * Holds one placed answer, with its clue, answer, direction and first cell, filled by
 * ControleMatriz and read by the game panel and the tests.
 */
package br.com.pelrivio.crosswords;

public class PerguntaJogo {

	String texto;
	String respostaCerta;
	// 1: along a row, 2: down a column.
	int direcao;
	int linhaStart;
	int colunaStart;

	public PerguntaJogo(String texto, String respostaCerta, int direcao, int linhaStart, int colunaStart) {
		this.texto = texto;
		this.respostaCerta = respostaCerta;
		this.direcao = direcao;
		this.linhaStart = linhaStart;
		this.colunaStart = colunaStart;
	}

	public String getTexto() {
		return texto;
	}

	public String getRespostaCerta() {
		return respostaCerta;
	}
}
