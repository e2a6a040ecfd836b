/*
 * Robolectric tests that drive the game through TelaPrincipal and its shared PnlImplementacaoTela:
 * opening at the first unscored level, the board and clue list, switching words at a crossing,
 * typing right, wrong and accented letters, erasing, restoring saved progress and finishing a
 * level. Helpers click letter buttons and on-screen keys and read back texts and the drawable each
 * background was made from.
 */
package br.com.pelrivio.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.Normalizer;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JogoTest {

	PnlImplementacaoTela painel;

	@Before
	public void limpar() {
		// Clearing the static panel makes each test build a fresh one instead of inheriting the
		// last test's level and board.
		PnlImplementacaoTela.instance = null;
	}

	ActivityController<TelaPrincipal> abrir() {
		ActivityController<TelaPrincipal> tela = Robolectric.buildActivity(TelaPrincipal.class).setup();
		painel = PnlImplementacaoTela.instance;
		return tela;
	}

	SharedPreferences preferencias() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
	}

	/**
	 * The drawable resource the cell's background came from, which is how the tests tell blocked,
	 * cursor and highlighted cells apart.
	 */
	int fundo(int i, int j) {
		return shadowOf(painel.botoesLetras[i][j].getBackground()).getCreatedFromResId();
	}

	String texto(int i, int j) {
		return painel.botoesLetras[i][j].getText().toString();
	}

	void tocar(int i, int j) {
		painel.botoesLetras[i][j].performClick();
	}

	/**
	 * Keys carry unaccented letters: NFD splits an accented letter into its base letter and a
	 * combining mark, so the first char names the key; e.g. 'Ã' becomes 'A'. The test fails when
	 * no key shows that letter.
	 */
	void teclar(char letra) {
		String tecla = Normalizer.normalize("" + letra, Normalizer.Form.NFD).substring(0, 1);
		for (int k = 0; k < painel.pnlTeclado.getChildCount(); k++) {
			View filho = painel.pnlTeclado.getChildAt(k);
			if (filho instanceof TextView && ((TextView) filho).getText().toString().equals(tecla)) {
				filho.performClick();
				return;
			}
		}
		throw new AssertionError("sem tecla " + tecla);
	}

	/**
	 * The erase key is the keyboard's last child, as inicioAbreAPrimeiraFaseSemPontuacao checks by
	 * its btn_back background.
	 */
	void apagar() {
		painel.pnlTeclado.getChildAt(painel.pnlTeclado.getChildCount() - 1).performClick();
	}

	String pergunta() {
		return ((TextView) painel.viewFlipper.getCurrentView()).getText().toString();
	}

	@Test
	public void inicioAbreAPrimeiraFaseSemPontuacao() {
		ActivityController<TelaPrincipal> tela = abrir();
		assertEquals(1, painel.level);
		assertEquals(10, painel.botoesLetras.length);
		PerguntaJogo primeira = painel.palavrasSorteadas.get(0);
		assertSame(primeira, painel.perguntaSelecionada);
		assertTrue(pergunta().startsWith("1. "));
		assertEquals(primeira.linhaStart, painel.iSelect);
		assertEquals(primeira.colunaStart, painel.jselect);
		boolean linha = primeira.direcao == 1;
		assertEquals(linha ? R.drawable.bgcursorlinha : R.drawable.bgcursorcoluna, fundo(painel.iSelect, painel.jselect));
		// The cell after the cursor along the selected word gets the row or column highlight,
		// chosen by the word's direction.
		assertEquals(linha ? R.drawable.bgfundolinha : R.drawable.bgfundocoluna,
				fundo(primeira.linhaStart + (linha ? 0 : 1), primeira.colunaStart + (linha ? 1 : 0)));
		assertEquals(R.drawable.btn_back, shadowOf(painel.pnlTeclado.getChildAt(painel.pnlTeclado.getChildCount() - 1).getBackground()).getCreatedFromResId());

		// Sair e voltar no mesmo processo mostra o jogo de novo, sem prender a tela destruída
		tela.pause().stop().destroy();
		// The panel is detached and bound to the application context, so the next activity can
		// take the same instance.
		assertNull(painel.getParent());
		assertSame(RuntimeEnvironment.getApplication(), painel.getContext());
		Robolectric.buildActivity(TelaPrincipal.class).setup();
		assertSame(painel, PnlImplementacaoTela.instance);
		assertNotNull(painel.getParent());
		assertEquals(1, painel.level);

		// Levels 1 and 2 now have scores above 0, so opening again must skip to 3, still in the
		// 10x10 band.
		preferencias().edit().putInt("1", 30).putInt("2", 12).commit();
		abrir();
		assertEquals(3, painel.level);
		assertEquals(10, painel.botoesLetras.length);
	}

	@Test
	public void tabuleiroMostraAsPalavrasDaFase() {
		abrir();
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				boolean bloqueada = painel.matrizLetras[i][j] == '*';
				assertEquals(!bloqueada, painel.botoesLetras[i][j].isEnabled());
				assertEquals(bloqueada, fundo(i, j) == R.drawable.bgpreto);
			}
		}
		for (int n = 0; n < painel.palavrasSorteadas.size(); n++) {
			PerguntaJogo p = painel.palavrasSorteadas.get(n);
			// Clue n reads "n. clue (letter count)", in the order of palavrasSorteadas.
			assertEquals((n + 1) + ". " + p.getTexto() + " (" + p.getRespostaCerta().length() + ")",
					((TextView) painel.viewFlipper.getChildAt(n)).getText().toString());
			boolean achou = false;
			for (int k = 0; k < painel.pnlBotoes.getChildCount(); k++) {
				View filho = painel.pnlBotoes.getChildAt(k);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filho.getLayoutParams();
				// The number label sits on 48-pixel cells: its left margin must be exactly column
				// * 48, while its top margin only has to fall within the word's row.
				achou |= ((TextView) filho).getText().toString().equals(" " + (n + 1))
						&& params.leftMargin == p.colunaStart * 48 && params.topMargin / 48 == p.linhaStart;
			}
			assertTrue(achou);
		}
	}

	@Test
	public void tocarDuasVezesNoCruzamentoTrocaAPalavra() {
		abrir();
		// Looks for an across word and a down word that meet at the across word's row and the down
		// word's column.
		for (PerguntaJogo linha : painel.palavrasSorteadas) {
			for (PerguntaJogo coluna : painel.palavrasSorteadas) {
				int i = linha.linhaStart;
				int j = coluna.colunaStart;
				if (linha.direcao == 1 && coluna.direcao == 2 && j >= linha.colunaStart && j < linha.colunaStart + linha.getRespostaCerta().length()
						&& i >= coluna.linhaStart && i < coluna.linhaStart + coluna.getRespostaCerta().length()) {
					tocar(i, j);
					PerguntaJogo primeira = painel.perguntaSelecionada;
					assertTrue(primeira == linha || primeira == coluna);
					assertEquals(i, painel.iSelect);
					assertEquals(j, painel.jselect);
					assertEquals(painel.palavrasSorteadas.indexOf(primeira), painel.viewFlipper.getDisplayedChild());

					tocar(i, j);
					PerguntaJogo segunda = painel.perguntaSelecionada;
					// A second tap on the same cell switches to the other word, and the cursor
					// drawable follows its direction.
					assertSame(primeira == linha ? coluna : linha, segunda);
					assertEquals(painel.palavrasSorteadas.indexOf(segunda), painel.viewFlipper.getDisplayedChild());
					assertEquals(segunda.direcao == 1 ? R.drawable.bgcursorlinha : R.drawable.bgcursorcoluna, fundo(i, j));
					return;
				}
			}
		}
		throw new AssertionError("fase sem cruzamento");
	}

	@Test
	public void letraCertaAvancaEErradaFicaVermelha() {
		abrir();
		int i = painel.iSelect;
		int j = painel.jselect;
		char certa = painel.matrizLetras[i][j];
		// Picks a wrong key: Z, or Y when the right letter is Z; the cell turns red and the cursor
		// stays.
		teclar(certa == 'Z' ? 'Y' : 'Z');
		assertEquals(Color.RED, painel.botoesLetras[i][j].getCurrentTextColor());
		assertEquals(i, painel.iSelect);
		assertEquals(j, painel.jselect);

		teclar(certa);
		assertEquals("" + certa, texto(i, j));
		assertEquals(Color.BLACK, painel.botoesLetras[i][j].getCurrentTextColor());
		// A right letter shows in black and moves the cursor one cell along the word, so row +
		// column grows by exactly 1.
		assertEquals(i + j + 1, painel.iSelect + painel.jselect);

		// Acentos: a tecla sem acento mostra a letra da grade
		for (int a = 0; a < 10; a++) {
			for (int b = 0; b < 10; b++) {
				// Takes the first cell holding a letter from this list; typing its unaccented key
				// must still show the grid's accented letter in black.
				if ("ÃÕÁÉÍÚÀÂÊÈÔÜÇÓ".indexOf(painel.matrizLetras[a][b]) >= 0) {
					tocar(a, b);
					teclar(painel.matrizLetras[a][b]);
					assertEquals("" + painel.matrizLetras[a][b], texto(a, b));
					assertEquals(Color.BLACK, painel.botoesLetras[a][b].getCurrentTextColor());
					return;
				}
			}
		}
		throw new AssertionError("fase sem acento");
	}

	@Test
	public void apagarLimpaEVoltaUmaCasa() {
		abrir();
		int i = painel.iSelect;
		int j = painel.jselect;
		teclar(painel.matrizLetras[painel.iSelect][painel.jselect]);
		teclar(painel.matrizLetras[painel.iSelect][painel.jselect]);
		// The asserts pin the states reached: after two letters, the first erase leaves the cursor
		// one cell past the start, and the later erases leave both typed cells blank with the
		// cursor back on the first cell.
		apagar();
		int i1 = painel.iSelect;
		int j1 = painel.jselect;
		assertEquals(i + j + 1, i1 + j1);
		apagar();
		assertEquals(" ", texto(i1, j1));
		assertEquals(i, painel.iSelect);
		assertEquals(j, painel.jselect);
		apagar();
		assertEquals(" ", texto(i, j));
		assertEquals(i, painel.iSelect);
		assertEquals(j, painel.jselect);
	}

	@Test
	public void progressoSalvoVoltaSemAsLetrasErradas() {
		abrir();
		int i = painel.iSelect;
		int j = painel.jselect;
		teclar(painel.matrizLetras[i][j]);
		int i1 = painel.iSelect;
		int j1 = painel.jselect;
		teclar(painel.matrizLetras[i1][j1] == 'Z' ? 'Y' : 'Z');

		// Dropping the static panel makes abrir build a new one, which must restore the right
		// letter from saved progress but not the wrong one.
		PnlImplementacaoTela.instance = null;
		abrir();
		assertEquals("" + painel.matrizLetras[i][j], texto(i, j));
		assertEquals(" ", texto(i1, j1));
	}

	@Test
	public void faseCompletaGuardaPontuacaoEAbreAProxima() {
		abrir();
		// De trás para a frente: a última palavra escolhida cobre casas bloqueadas da fase 2
		for (int i = 9; i >= 0; i--) {
			for (int j = 9; j >= 0; j--) {
				if (painel.botoesLetras[i][j].isEnabled()) {
					assertFalse(painel.completou);
					tocar(i, j);
					teclar(painel.matrizLetras[i][j]);
				}
			}
		}
		assertTrue(painel.completou);
		// Advancing the main looper one second fires the panel's tick, which saves the score,
		// plays a sound and opens level 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(preferencias().getInt("1", 0) > 0);
		assertTrue(shadowOf(painel.soundManager.soundPool).wasResourcePlayed(R.raw.som1));
		assertEquals(2, painel.level);
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				// The board is repainted for level 2, blocked exactly where the new grid has '*'.
				assertEquals(painel.matrizLetras[i][j] == '*', fundo(i, j) == R.drawable.bgpreto);
			}
		}

		// Fase resolvida sem tabuleiro salvo mostra todas as letras
		preferencias().edit().remove("savedProgress1").commit();
		painel.level = 1;
		// The check below covers '*' cells too, whose text must be the '*' itself.
		painel.atualizarImplementacaoFase();
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				assertEquals("" + painel.matrizLetras[i][j], texto(i, j));
			}
		}
	}
}
