/*
 * Builds every level from 1 to 252 with one required crossing and checks the grid against
 * palavrasInseridas: the size band, letters in place, no cell shared within one direction, letters
 * touching only inside a word, one connected piece and an identical rebuild. pedacos counts the
 * pieces with the recursive flood fill in marcar.
 */
package br.com.pelrivio.crosswords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControleMatrizTest {

	@Test
	public void cadaFaseTemSuaGradeComPalavrasQueSoSeCruzam() {
		ControleMatriz controle = new ControleMatriz(1);
		for (int level = 1; level <= 252; level++) {
			char[][] matriz = controle.montarMatriz(level);
			int tamanho = level <= 63 || (level > 126 && level <= 189) ? 10 : 12;
			assertEquals(tamanho, matriz.length);
			assertEquals(tamanho, matriz[0].length);

			// Casa a casa: a direção das palavras que passam por ela (1 linha, 2 coluna, 3 cruzamento)
			int[][] direcoes = new int[tamanho][tamanho];
			for (PerguntaJogo p : controle.palavrasInseridas) {
				for (int k = 0; k < p.getRespostaCerta().length(); k++) {
					int i = p.linhaStart + (p.direcao == 2 ? k : 0);
					int j = p.colunaStart + (p.direcao == 1 ? k : 0);
					assertEquals(p.getRespostaCerta().charAt(k), matriz[i][j]);
					// A bit already set here would mean two words of one direction overlap.
					assertEquals(0, direcoes[i][j] & p.direcao);
					direcoes[i][j] |= p.direcao;
				}
			}
			for (int i = 0; i < tamanho; i++) {
				for (int j = 0; j < tamanho; j++) {
					// Letter cells and cells covered by some word must coincide exactly.
					assertEquals(matriz[i][j] == '*', direcoes[i][j] == 0);
					// Letras vizinhas só dentro da mesma palavra
					if (j + 1 < tamanho && matriz[i][j] != '*' && matriz[i][j + 1] != '*') {
						// Letters side by side must both carry the across bit; the check after it
						// does the same downward with the down bit.
						assertTrue((direcoes[i][j] & direcoes[i][j + 1] & 1) != 0);
					}
					if (i + 1 < tamanho && matriz[i][j] != '*' && matriz[i + 1][j] != '*') {
						assertTrue((direcoes[i][j] & direcoes[i + 1][j] & 2) != 0);
					}
				}
			}
			assertEquals(1, pedacos(matriz));

			// Rebuilding on the same controller must repeat the grid, since montarMatriz reseeds
			// from the level each call.
			assertArrayEquals(matriz, controle.montarMatriz(level));
		}
	}

	int pedacos(char[][] matriz) {
		int pedacos = 0;
		boolean[][] visto = new boolean[matriz.length][matriz.length];
		for (int i = 0; i < matriz.length; i++) {
			for (int j = 0; j < matriz.length; j++) {
				if (matriz[i][j] != '*' && !visto[i][j]) {
					pedacos++;
					marcar(matriz, visto, i, j);
				}
			}
		}
		return pedacos;
	}

	void marcar(char[][] matriz, boolean[][] visto, int i, int j) {
		if (i < 0 || j < 0 || i >= matriz.length || j >= matriz.length || visto[i][j] || matriz[i][j] == '*') {
			return;
		}
		visto[i][j] = true;
		marcar(matriz, visto, i + 1, j);
		marcar(matriz, visto, i - 1, j);
		marcar(matriz, visto, i, j + 1);
		marcar(matriz, visto, i, j - 1);
	}
}
